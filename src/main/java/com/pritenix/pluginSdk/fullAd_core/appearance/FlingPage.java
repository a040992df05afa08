/*
 * Builds a full-screen swipeable page of four game buttons, with a close button in the top right
 * corner and a row of dot indicators along the bottom. createView creates the buttons, puts them
 * into a ViewPager through MyAdapter and wires an IndicatorPageListener to the dots. It then calls
 * bindGameButtons, which gives each button its picture and click listener from the controller's
 * game list, or from the ad config's list when that is null. The buttons are fields shared by both
 * methods, so bindGameButtons needs createView to have created them first.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;

public final class FlingPage implements Appearance {

    FullAdManager                controller          = null;
    private View.OnClickListener clickListener       = null;
    private Runnable             callback            = null;
    private ImageButton          gameButton1;
    private ImageButton          gameButton2;
    private ImageButton          gameButton3;
    private ImageButton          gameButton4;

    public FlingPage(FullAdManager controller) {
        this.controller = controller;
    }

    /**
     * Lets a caller supply the close-button listener and a callback that is handed to each
     * GameClickListener. The public constructor leaves both null, so the close button falls back
     * to a CloseClickListener on the controller.
     */
    protected FlingPage(FullAdManager controller, View.OnClickListener listener, Runnable callback) {
        this.callback = callback;
        this.clickListener = listener;
        this.controller = controller;
    }

    /**
     * Buttons are matched to games by index, so game i goes on button i; there are four buttons,
     * and each loop runs over the game list's size.
     */
    private void bindGameButtons() {

        // 动态控制的图片处理
        List<AdGame> items = (List<AdGame>) controller.getAdGames();
        List<ImageButton> views = new ArrayList<ImageButton>();
        views.add(gameButton1);
        views.add(gameButton2);
        views.add(gameButton3);
        views.add(gameButton4);

        // With no controller list, the ad config's games are used and no entry is checked for
        // null.
        if (items == null) {
            List<AdGame> defaultItems = controller.getAdConfig().getAdGames();
            for (int i = 0; i < defaultItems.size(); i++) {
                views.get(i).setBackgroundDrawable(defaultItems.get(i).getDrawable());
                views.get(i).setOnClickListener(new GameClickListener(views.get(i), defaultItems.get(i), callback));
            }
        }
        else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    views.get(i).setBackgroundDrawable(items.get(i).getDrawable());
                    views.get(i).setOnClickListener(new GameClickListener(views.get(i), items.get(i), callback));
                }
                else
                    views.get(i).setBackgroundColor(Color.BLACK);
            }

        }

    }

    @Override
    public final View createView(Context context) {
        gameButton1 = new ImageButton(context);
        gameButton2 = new ImageButton(context);
        gameButton3 = new ImageButton(context);
        gameButton4 = new ImageButton(context);
        final List<ImageButton> views = new ArrayList<ImageButton>();
        views.add(gameButton1);
        views.add(gameButton2);
        views.add(gameButton3);
        views.add(gameButton4);

        RelativeLayout relativeLayout = new RelativeLayout(context);

        ImageButton btn = new ImageButton(context);
        btn.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams params_blank = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_blank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_blank.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The fallback listener is created only once, so a later createView call reuses the
        // listener from the first.
        if (clickListener == null) {
            clickListener = new CloseClickListener(controller);
        }
        btn.setOnClickListener(clickListener);

        final ViewPager pager = new ViewPager(context);

        // 添加底部小点容器
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final List<ImageButton> dots = new ArrayList<ImageButton>();

        // 添加底部小点,数量根据传入的view的list长度来决定
        for (int i = 0; i < views.size(); i++) {
            ImageButton imageView = new ImageButton(context);
            imageView.setBackgroundResource(android.R.drawable.button_onoff_indicator_off);
            linearLayout.addView(imageView);
            // setScaleY exists only from API 11, so older devices keep the dots at full height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imageView.setScaleY(0.5f);
            }
            dots.add(imageView);
        }

        // 设置当前显示的小点
        dots.get(0).setBackgroundResource(android.R.drawable.button_onoff_indicator_on);

        RelativeLayout.LayoutParams params_dot = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_dot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_dot.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The pager's pages are the game buttons themselves.
        pager.setAdapter(new MyAdapter(this, views));
        pager.setOnPageChangeListener(new IndicatorPageListener(this, dots));

        relativeLayout.addView(pager, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        relativeLayout.addView(btn, params_blank);
        relativeLayout.addView(linearLayout, params_dot);

        // Bound last, after the buttons exist; this sets their backgrounds and click listeners.
        bindGameButtons();
        return relativeLayout;
    }

    /**
     * Adapter over a fixed list of views in which each view is its own page key. instantiateItem
     * adds the view at a position to the pager and returns it, and destroyItem removes it again.
     */
    public static class MyAdapter extends PagerAdapter {
        List items = null;
        final FlingPage owner;


        public MyAdapter(FlingPage owner,List items) {
            this.owner = owner;
            this.items = items;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)items.get(position));

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView((View)items.get(position));
            return items.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when both are the same view object, since
            // instantiateItem returns the view itself.
            return view==object;
        }
    }
}
