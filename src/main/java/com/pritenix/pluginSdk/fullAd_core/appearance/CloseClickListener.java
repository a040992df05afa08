/*
 * Click handler for the grid's close button; it ends the ad by asking the manager to start the
 * game.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;

final class CloseClickListener implements View.OnClickListener {
    final FullAdManager adCore;

    CloseClickListener(FullAdManager adCore) {
        this.adCore = adCore;
    }

    @Override
    public final void onClick(View v) {
        adCore.startGame();
    }
}
