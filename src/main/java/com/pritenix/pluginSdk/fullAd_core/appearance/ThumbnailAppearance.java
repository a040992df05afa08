/*
 * Builds the single-thumbnail ad page: the first ad game as a centred square button half the
 * screen wide, with a close button in the top right corner. The static helpers games and
 * addCloseButton are also used by GalleryAppearance, so any change to them affects both pages.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.AppUtils;

import java.util.List;

/**
 * 缩略图广告 (一个广告)
 *
 */
public final class ThumbnailAppearance implements Appearance {
    FullAdManager adCore = null;

    public ThumbnailAppearance(FullAdManager adCore) {
        this.adCore = adCore;
    }

    @Override
    public final View createView(Context context) {
        RelativeLayout rl = new RelativeLayout(context);

        // Precondition: the game list must hold at least one entry, since only element 0 is taken.
        AdGame game = (AdGame) games(adCore).get(0);
        ImageButton gameButton = new ImageButton(context);
        gameButton.setBackgroundDrawable(game.getDrawable());
        gameButton.setOnClickListener(new GameClickListener(gameButton, game, null));
        // On a 720 px wide screen the button is 360 px square.
        int size = AppUtils.getScreenWidth(context) / 2;
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(size, size);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(gameButton, lp1);
        addCloseButton(rl, context, adCore);
        return rl;
    }

    /** 网络获取的广告，没有时用预置广告 */
    static List games(FullAdManager adCore) {
        // Network ads from the manager win. The preset list from the ad config is used only when
        // that result is null, not when it is empty.
        List games = adCore.getAdGames();
        if (games == null) {
            games = adCore.getAdConfig().getAdGames();
        }
        return games;
    }

    /** 右上角的关闭按钮：进入游戏 */
    static void addCloseButton(RelativeLayout rl, Context context, FullAdManager adCore) {
        ImageButton closeBtn = new ImageButton(context);
        closeBtn.setBackgroundDrawable(context.getResources().getDrawable(
                android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both rules together pin the button to the top right corner, above the centred content.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtn.setOnClickListener(new CloseClickListener(adCore));
        rl.addView(closeBtn, lp2);
    }
}
