package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.view.View;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class FlingPage$MyAdapter extends PagerAdapter {
    List items = null;
    final FlingPage owner;


    public FlingPage$MyAdapter(FlingPage owner,List items) {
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
        return view==object;
    }
}
