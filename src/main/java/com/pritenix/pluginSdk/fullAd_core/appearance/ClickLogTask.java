/*
 * Runnable that posts one ad click record to the SDK server URL in UTF-8 and logs the server's
 * reply. GameClickListener builds the parameter map and submits this task to the manager's
 * executor, so the HTTP call runs away from the click handler.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.utils.HttpUtils;
import com.pritenix.pluginSdk.utils.Logger;
import com.pritenix.pluginSdk.utils.config.SdkConfig;

import java.util.Map;

final class ClickLogTask implements Runnable {
    private final Map params;
    final GameClickListener owner;
    private final FullAdManager adCore;

    ClickLogTask(GameClickListener owner, Map params, FullAdManager adCore) {
        this.owner = owner;
        this.params = params;
        this.adCore = adCore;
    }

    @Override
    public final void run() {
        Logger.d(
                "fullAd_commitLog4 click:"
                        + HttpUtils.post(params, "UTF-8",
                        SdkConfig.getInstance(adCore.getContext()).getServerUrl()));
    }
}
