/*
 * Shows a FlingPage as a floating system window instead of returning a view. Any earlier overlay
 * still attached is removed first. The application's WindowManager and the window layout are
 * cached in FlingOverlay's static fields, and the new page view is added to that window.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.utils.AppUtils;

/**
 * 贴图广告 (整个贴图广告)
 *
 */
public final class FlingAppearance implements Appearance {
    FullAdManager adCore = null;
    Runnable clickCallback = new FlingClickCallback(this);

    public FlingAppearance(FullAdManager adCore) {
        this.adCore = adCore;
    }

    public final View createView(Context context) {
        // Checking getParent means only a view still attached to a window gets removed.
        if (FlingOverlay.view != null && FlingOverlay.view.getParent() != null) {
            FlingOverlay.removeView();
        }

        //获取Application的WindowManager
        if (FlingOverlay.windowManager == null) {
            FlingOverlay.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        // Built once and reused, so the size comes from the first call's screen width; both sides
        // use width, e.g. 1080 px wide gives an 864 by 864 square.
        if (FlingOverlay.layoutParams == null) {
            int width = (int) (AppUtils.getScreenWidth(context) * 0.8f);
            int height = (int) (AppUtils.getScreenWidth(context) * 0.8f);
            FlingOverlay.layoutParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.RGBA_8888);
            FlingOverlay.layoutParams.gravity = Gravity.CENTER;
        }

        FlingPage view = new FlingPage(adCore, new FlingPageCallback(this), clickCallback);
        FlingOverlay.view = view.createView(context);
        FlingOverlay.windowManager.addView(FlingOverlay.view, FlingOverlay.layoutParams);
        // The caller gets null; the ad is visible only through the window added above.
        return null;
    }
}
