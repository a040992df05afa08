package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final GridAppearance owner;

    CloseClickListener(GridAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.adCore.startGame();
    }
}
