/*
 * Builds the gallery ad page: one square button per ad game, a third of the screen width on a
 * side, in a centred horizontal Gallery. The shared close button sits in the top right corner.
 * Games come from ThumbnailAppearance.games, so network ads take priority over preset ones.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊广告 (最多十个广告)
 *
 */
public final class GalleryAppearance implements Appearance {
    FullAdManager adCore = null;

    public GalleryAppearance(FullAdManager adCore) {
        this.adCore = adCore;
    }

    @Override
    public final View createView(Context context) {
        RelativeLayout rl = new RelativeLayout(context);

        List games = ThumbnailAppearance.games(adCore);
        // On a 1080 px wide screen each button is 360 px square, so about three fit across.
        int size = AppUtils.getScreenWidth(context) / 3;
        List buttons = new ArrayList();
        // An empty game list gives an empty gallery with only the close button.
        for (int i = 0; i < games.size(); i++) {
            AdGame game = (AdGame) games.get(i);
            ImageButton gameButton = new ImageButton(context);
            gameButton.setLayoutParams(new Gallery.LayoutParams(size, size));
            // The game drawable is set as the background, so it is stretched to fill the square.
            gameButton.setBackgroundDrawable(game.getDrawable());
            gameButton.setOnClickListener(new GameClickListener(gameButton, game, null));
            buttons.add(gameButton);
        }

        Gallery gallery = new Gallery(context);
        gallery.setAdapter(new GameAdapter(this, context, buttons));
        // Full width and wrap-content height, centred both ways in the page.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(gallery, lp1);

        ThumbnailAppearance.addCloseButton(rl, context, adCore);
        return rl;
    }
}
