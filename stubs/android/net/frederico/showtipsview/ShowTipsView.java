package net.frederico.showtipsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement for the showtipsview library (not served by a registry): a dimmed overlay over the
 * activity's window with a title, a description and a button, shown after the delay below the target
 * view. The button removes the overlay and calls the callback's gotItClicked.
 */
public class ShowTipsView extends FrameLayout {

    View target;
    int delayMs;
    final TextView titleView;
    final TextView descriptionView;
    final Button button;
    private ShowTipsViewInterface callback;

    ShowTipsView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        button = new Button(context);
        button.setText("Got it");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ShowTipsView.this);
                if (callback != null) callback.gotItClicked();
            }
        });
        box.addView(titleView);
        box.addView(descriptionView);
        box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    /**
     * Unlike the library, which leaves a lit circle around the target in the dimmed layer, this
     * stub dims the whole window and only places its box below the target.
     */
    public void show(final Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                // the tip box goes just below the target view
                View box = getChildAt(0);
                LayoutParams params = (LayoutParams) box.getLayoutParams();
                if (target != null) {
                    int[] location = new int[2];
                    target.getLocationInWindow(location);
                    params.topMargin = location[1] + target.getHeight();
                } else {
                    params.gravity = Gravity.CENTER;
                }
                decor.addView(ShowTipsView.this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, delayMs);
    }
}
