/*
 * Keeps a row of indicator buttons in step with a ViewPager: when a page is selected, every
 * indicator gets the off image and the one at that page's index gets the on image.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import java.util.List;

final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    private final List indicators;
    final FlingPage page;

    IndicatorPageListener(FlingPage page, List indicators) {
        this.page = page;
        this.indicators = indicators;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageSelected(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            ((ImageButton) indicators.get(i))
                    .setBackgroundResource(android.R.drawable.button_onoff_indicator_off);
        }
        ((ImageButton) indicators.get(position))
                .setBackgroundResource(android.R.drawable.button_onoff_indicator_on);
    }
}
