/*
 * Appearance whose createView always returns null, so no ad page is shown.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.view.View;

/**
 * 默认外观：没有广告页，直接进入游戏
 */
public final class FallbackAppearance implements Appearance {

    public FallbackAppearance() {
    }

    @Override
    public final View createView(Context context) {
        return null;
    }
}
