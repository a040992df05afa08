/*
 * Click listener that closes the SingleAppearance overlay window through SingleOverlay.removeView,
 * whichever view was clicked.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

/**
 * 关闭悬浮的大按钮广告
 */
final class SingleCloseListener implements View.OnClickListener {
    final SingleAppearance owner;

    SingleCloseListener(SingleAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SingleOverlay.removeView();
    }
}
