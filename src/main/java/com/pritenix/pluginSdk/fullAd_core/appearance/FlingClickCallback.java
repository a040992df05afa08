/*
 * Runnable that closes the FlingAppearance overlay window through FlingOverlay.removeView when
 * run.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

/**
 * 点击了悬浮窗里的广告：关闭悬浮窗
 */
final class FlingClickCallback implements Runnable {
    final FlingAppearance owner;

    FlingClickCallback(FlingAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FlingOverlay.removeView();
    }
}
