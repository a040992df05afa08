package app.launcher.appearance;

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

import app.launcher.AppController;
import app.launcher.model.PageItem;
import zuse.android.support.v4.view.ViewPager;

public final class FlingPage implements ViewFactory {

    AppController                controller          = null;
    private View.OnClickListener clickListener       = null;
    private Runnable             callback            = null;
    private ImageButton          dotButton1;
    private ImageButton          dotButton2;
    private ImageButton          dotButton3;
    private ImageButton          dotButton4;

    public FlingPage(AppController controller) {
        this.controller = controller;
    }

    protected FlingPage(AppController controller, View.OnClickListener listener, Runnable callback) {
        this.callback = callback;
        this.clickListener = listener;
        this.controller = controller;
    }

    private void bindDots() {

        // 动态控制的图片处理
        List<PageItem> items = (List<PageItem>) controller.getItems();
        List<ImageButton> views = new ArrayList<ImageButton>();
        views.add(dotButton1);
        views.add(dotButton2);
        views.add(dotButton3);
        views.add(dotButton4);

        if (items == null) {
            List<PageItem> defalutItems = controller.getPageConfig().getPages();
            for (int i = 0; i < defalutItems.size(); i++) {
                views.get(i).setBackgroundDrawable(defalutItems.get(i).getBackground());
                views.get(i).setOnClickListener(new PageClickListener(views.get(i), defalutItems.get(i), callback));
            }
        }
        else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    views.get(i).setBackgroundDrawable(items.get(i).getBackground());
                    views.get(i).setOnClickListener(new PageClickListener(views.get(i), items.get(i), callback));
                }
                else
                    views.get(i).setBackgroundColor(Color.BLACK);
            }

        }

    }

    @Override
    public final View createView(Context context) {
        dotButton1 = new ImageButton(context);
        dotButton2 = new ImageButton(context);
        dotButton3 = new ImageButton(context);
        dotButton4 = new ImageButton(context);
        final List<ImageButton> views = new ArrayList<ImageButton>();
        views.add(dotButton1);
        views.add(dotButton2);
        views.add(dotButton3);
        views.add(dotButton4);

        RelativeLayout relativeLayout = new RelativeLayout(context);

        ImageButton btn = new ImageButton(context);
        btn.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        RelativeLayout.LayoutParams params_blank = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_blank.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_blank.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (clickListener == null) {
            clickListener = new CloseListener(FlingPage.this);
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
            if (Build.VERSION.SDK_INT >= 11) {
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

        pager.setAdapter(new FlingPage$MyAdapter(this, views));
        pager.setOnPageChangeListener(new PageChangeListener(this, dots));

        relativeLayout.addView(pager, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        relativeLayout.addView(btn, params_blank);
        relativeLayout.addView(linearLayout, params_dot);

        bindDots();
        return relativeLayout;
    }

}
