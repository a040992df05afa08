package net.frederico.showtipsview;

import android.app.Activity;
import android.view.View;

/**
 * Replacement for the showtipsview library (not served by a registry): builds a ShowTipsView.
 */
public class ShowTipsBuilder {

    private final ShowTipsView showTipsView;

    public ShowTipsBuilder(Activity activity) {
        showTipsView = new ShowTipsView(activity);
    }

    public ShowTipsBuilder setTarget(View target) {
        showTipsView.target = target;
        return this;
    }

    public ShowTipsBuilder setTitle(String title) {
        showTipsView.titleView.setText(title);
        return this;
    }

    public ShowTipsBuilder setDescription(String description) {
        showTipsView.descriptionView.setText(description);
        return this;
    }

    public ShowTipsBuilder setButtonText(String text) {
        showTipsView.button.setText(text);
        return this;
    }

    public ShowTipsBuilder setDelay(int delayMs) {
        showTipsView.delayMs = delayMs;
        return this;
    }

    public ShowTipsView build() {
        return showTipsView;
    }
}
