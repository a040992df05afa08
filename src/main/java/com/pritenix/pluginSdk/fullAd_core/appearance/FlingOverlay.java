/*
 * Static holder for the FlingAppearance overlay view, its window manager and its layout params.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;
import android.view.WindowManager;

/**
 * FlingAppearance 悬浮在游戏上的窗口
 */
final class FlingOverlay {
    static View view = null;
    static WindowManager windowManager = null;
    static WindowManager.LayoutParams layoutParams = null;

    static void removeView() {
        // Removing only an attached view avoids WindowManager throwing for a view it does not
        // hold.
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
