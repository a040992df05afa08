/*
 * Shows one large game button with a close button as a floating system window. createView builds
 * the layout and removes a previous overlay that is still attached. It caches the application
 * WindowManager and the window layout in SingleOverlay's static fields, binds the first ad game to
 * the button, and adds the layout to the window; the caller receives null.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.AppUtils;

import java.util.List;

/**
 * 悬浮大按钮广告
 *
 */
public final class SingleAppearance implements Appearance {
    private FullAdManager adCore = null;
    private ImageButton gameButton;
    /**
     * Passed to GameClickListener, which runs it before handling the game tap.
     */
    Runnable clickCallback = new SingleClickCallback(this);


    public SingleAppearance(FullAdManager adCore) {
        this.adCore = adCore;
    }

    @Override
    public final View createView(Context context) {
        gameButton = new ImageButton(context);

        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rl.addView(gameButton, lp1);

        ImageButton closeBtn = new ImageButton(context);
        closeBtn.setBackgroundDrawable(context.getResources().getDrawable(
                android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtn.setOnClickListener(new SingleCloseListener(this));
        rl.addView(closeBtn, lp2);

        // Only a previous view still attached to a window is removed.
        if (SingleOverlay.view != null && SingleOverlay.view.getParent() != null) {
            SingleOverlay.removeView();
        }

        //获取Application的WindowManager
        if (SingleOverlay.windowManager == null) {
            // The application context supplies the WindowManager, so the cached manager does not
            // depend on the context passed to this call.
            SingleOverlay.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }

        //获取第一个广告游戏
        List games = adCore.getAdGames();
        // The manager's game list must be non-null and non-empty; a null first entry leaves the
        // button blank and without a click handler.
        AdGame ag = (AdGame) games.get(0);
        if (ag != null) {
            gameButton.setBackgroundDrawable(ag.getDrawable());
            gameButton.setOnClickListener(new GameClickListener(gameButton, ag, clickCallback));
        }

        // Created once and reused, so the size is fixed by the first call's screen width, with
        // both sides 0.8 of it, e.g. 1080 px wide gives an 864 by 864 square. TYPE_SYSTEM_ALERT
        // needs the overlay permission, and FLAG_NOT_TOUCH_MODAL lets touches outside this window
        // reach the windows behind.
        if (SingleOverlay.layoutParams == null) {
            SingleOverlay.layoutParams = new LayoutParams();
            SingleOverlay.layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            SingleOverlay.layoutParams.format = PixelFormat.RGBA_8888;
            SingleOverlay.layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
            SingleOverlay.layoutParams.gravity = Gravity.CENTER;
            SingleOverlay.layoutParams.width = (int) (AppUtils.getScreenWidth(context) * 0.8f);
            SingleOverlay.layoutParams.height = (int) (AppUtils.getScreenWidth(context) * 0.8f);
        }

        SingleOverlay.view = rl;
        SingleOverlay.windowManager.addView(SingleOverlay.view, SingleOverlay.layoutParams);
        return null;
    }

}
