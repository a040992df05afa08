/*
 * Click handler for the grid's main picture. It starts the game through the owning
 * GridAppearance's manager and swallows any exception, printing it only when debug logging is on.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

import com.pritenix.pluginSdk.utils.Logger;

final class SafeCloseClickListener implements View.OnClickListener {
    final GridAppearance owner;

    SafeCloseClickListener(GridAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            owner.adCore.startGame();
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }
    }
}
