/*
 * Runnable that closes the SingleAppearance overlay window through SingleOverlay.removeView when
 * run.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

/**
 * 点击了悬浮窗里的广告：关闭悬浮窗
 */
final class SingleClickCallback implements Runnable {
    final SingleAppearance owner;

    SingleClickCallback(SingleAppearance owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SingleOverlay.removeView();
    }
}
