/*
 * Builds the grid-style ad screen: a large main game picture above a thin star strip and a block
 * of one to four game buttons, with a close button pinned top-right. createView assembles the
 * layouts and chooses which game buttons are placed from the config's ad type. It then calls
 * bindGameButtons to give each button its picture and click handler, and animates the four game
 * buttons on Honeycomb and later. Tapping the main picture or the close button starts the game;
 * tapping a game button goes through GameClickListener.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritenix.pluginSdk.fullAd_core.ButtonAnimator;
import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class GridAppearance implements Appearance {
    FullAdManager adCore = null;
    /**
     * These buttons are created by createView and read by bindGameButtons, so binding must follow
     * view creation.
     */
    private ImageButton mainButton;
    private ImageButton gameButton1;
    private ImageButton gameButton2;
    private ImageButton gameButton3;
    private ImageButton gameButton4;

    protected GridAppearance(FullAdManager adCore) {
        this.adCore = adCore;
    }

    /**
     * Pairs games with buttons by index: game i goes to button i, whether or not that button was
     * placed in the layout.
     */
    private void bindGameButtons() {
        mainButton.setOnClickListener(new SafeCloseClickListener(this));

        List list = adCore.getAdGames();
        List buttonList = new ArrayList();
        buttonList.add(gameButton1);
        buttonList.add(gameButton2);
        buttonList.add(gameButton3);
        buttonList.add(gameButton4);

        // Without a game list from the manager, the config's list is used and every entry must be
        // non-null. Either list may hold at most four games, since only four buttons exist.
        // Buttons past the list's length get no picture or handler.
        if (list == null) {
            List adGames = adCore.getAdConfig().getAdGames();

            for (int i = 0; i < adGames.size(); i++) {
                ((ImageButton) buttonList.get(i))
                        .setBackgroundDrawable(((AdGame) adGames.get(i)).getDrawable());
                ((ImageButton) buttonList.get(i))
                        .setOnClickListener(new GameClickListener(
                                (ImageButton) buttonList.get(i),
                                (AdGame) adGames.get(i), null));
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                AdGame adGame = (AdGame) list.get(i);
                if (adGame != null) {
                    ((ImageButton) buttonList.get(i))
                            .setBackgroundDrawable(adGame.getDrawable());
                    ((ImageButton) buttonList.get(i))
                            .setOnClickListener(new GameClickListener(
                                    (ImageButton) buttonList.get(i), adGame, null));
                } else {
                    ((ImageButton) buttonList.get(i)).setBackgroundColor(Color.BLACK);
                }
            }
        }
    }

    public final View createView(Context context) {
        RelativeLayout rl = new RelativeLayout(context);

        LinearLayout ly = new LinearLayout(context);
        ly.setOrientation(android.widget.LinearLayout.VERTICAL);
        BitmapDrawable texDrawable = adCore.getAdLoader()
                .loadAssetDrawable("ltconfig/background_texture.png");
        // The texture repeats on both axes to fill the whole background; the star image below
        // repeats only horizontally.
        texDrawable.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        texDrawable.setDither(true);
        ly.setBackgroundDrawable(texDrawable);

        // The star strip is 8/240, one thirtieth, of the screen height, e.g. 64 px on a 1920 px
        // tall screen.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                AppUtils.getScreenHeight(context) * 8 / 240);

        LinearLayout ly1 = new LinearLayout(context);
        ly1.setLayoutParams(layoutParams1);
        ly1.setGravity(Gravity.CENTER);


        BitmapDrawable iconDrawable = adCore.getAdLoader().loadAssetDrawable("ltconfig/star.png");
        iconDrawable.setTileModeX(Shader.TileMode.REPEAT);
        iconDrawable.setDither(true);

        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        ImageView iv = new ImageView(context);
        iv.setLayoutParams(layoutParams6);
        iv.setBackgroundDrawable(iconDrawable);
        ly1.addView(iv);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // layoutParams2 is shared by appLayout1 and appLayout2; with equal weight 1.0 the main
        // picture and the button block split the height left beside the strip.
        layoutParams2.weight = 1.0f;

        LinearLayout appLayout1 = new LinearLayout(context);
        appLayout1.setLayoutParams(layoutParams2);

        LinearLayout appLayout2 = new LinearLayout(context);
        appLayout2.setOrientation(android.widget.LinearLayout.VERTICAL);
        appLayout2.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // appLayout3 and appLayout4 are the upper and lower rows of the button block, weighted
        // equally.
        layoutParams3.weight = 1.0f;
        LinearLayout appLayout3 = new LinearLayout(context);
        appLayout3.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        appLayout3.setLayoutParams(layoutParams3);
        LinearLayout appLayout4 = new LinearLayout(context);
        appLayout4.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        appLayout4.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // appLayout5 to appLayout8 are equal-weight cells, each holding at most one game button.
        layoutParams4.weight = 1.0f;
        LinearLayout appLayout5 = new LinearLayout(context);
        appLayout5.setLayoutParams(layoutParams4);
        LinearLayout appLayout6 = new LinearLayout(context);
        appLayout6.setLayoutParams(layoutParams4);
        LinearLayout appLayout7 = new LinearLayout(context);
        appLayout7.setLayoutParams(layoutParams4);
        LinearLayout appLayout8 = new LinearLayout(context);
        appLayout8.setLayoutParams(layoutParams4);

        mainButton = new ImageButton(context);
        mainButton.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        // The main button shows the config's game picture; its click handler is set later in
        // bindGameButtons.
        mainButton.setBackgroundDrawable(adCore.getAdLoader()
                .loadAssetDrawable(adCore.getAdConfig().getGamePic()));

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // The 1 px margins leave thin gaps between neighbouring game buttons.
        layoutParams5.setMargins(1, 1, 1, 1);
        gameButton1 = new ImageButton(context);
        gameButton1.setLayoutParams(layoutParams5);
        gameButton2 = new ImageButton(context);
        gameButton2.setLayoutParams(layoutParams5);
        gameButton3 = new ImageButton(context);
        gameButton3.setLayoutParams(layoutParams5);
        gameButton4 = new ImageButton(context);
        gameButton4.setLayoutParams(layoutParams5);

        // gameButton1 always fills the first cell of the upper row; the switch below adds the
        // rest.
        appLayout1.addView(mainButton);
        appLayout5.addView(gameButton1);
        appLayout3.addView(appLayout5);
        appLayout2.addView(appLayout3);

        // Ad type sets the block: 0 gives two rows of two; 1 only button 1; 2 buttons 1 and 2
        // stacked; 3 buttons 1 and 2 side by side; 4 button 1 above buttons 2 and 3; 5 buttons 1
        // and 2 above button 3. Any other value gives only button 1, as 1 does. The lower row is
        // added only when it holds buttons.
        switch (adCore.getAdConfig().getAdType()) {
            case 0:
                appLayout6.addView(gameButton2);
                appLayout7.addView(gameButton3);
                appLayout8.addView(gameButton4);
                appLayout3.addView(appLayout6);
                appLayout4.addView(appLayout7);
                appLayout4.addView(appLayout8);
                appLayout2.addView(appLayout4);
                break;
            case 1:
                break;
            case 2:
                appLayout7.addView(gameButton2);
                appLayout4.addView(appLayout7);
                appLayout2.addView(appLayout4);
                break;
            case 3:
                appLayout6.addView(gameButton2);
                appLayout3.addView(appLayout6);
                break;
            case 4:
                appLayout7.addView(gameButton2);
                appLayout8.addView(gameButton3);
                appLayout4.addView(appLayout7);
                appLayout4.addView(appLayout8);
                appLayout2.addView(appLayout4);
                break;
            case 5:
                appLayout6.addView(gameButton2);
                appLayout7.addView(gameButton3);
                appLayout3.addView(appLayout6);
                appLayout4.addView(appLayout7);
                appLayout2.addView(appLayout4);
                break;
        }
        // Added top to bottom: main picture, star strip, button block.
        ly.addView(appLayout1);
        ly.addView(ly1);
        ly.addView(appLayout2);

        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        // The close button is added after the content, so it is drawn over it, in the top-right
        // corner.
        rl.addView(ly, layoutParams7);
        ImageButton closeBtn = new ImageButton(context);
        closeBtn.setBackgroundDrawable(context.getResources()
                .getDrawable(
                        android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeBtn.setOnClickListener(new CloseClickListener(adCore));
        rl.addView(closeBtn, layoutParams8);
        // Binding runs only once every button exists, since bindGameButtons dereferences them.
        bindGameButtons();

        // ButtonAnimator is called only on API 11 and later; earlier devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ButtonAnimator.animate(gameButton1, gameButton2, gameButton3, gameButton4);
        }

        return rl;
    }
}
