/*
 * Click listener that closes the FlingAppearance overlay window through FlingOverlay.removeView,
 * whichever view was clicked.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

/**
 * 关闭悬浮的翻页广告
 */
final class FlingPageCallback implements View.OnClickListener {
    final FlingAppearance owner;

    FlingPageCallback(FlingAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        FlingOverlay.removeView();
    }
}
