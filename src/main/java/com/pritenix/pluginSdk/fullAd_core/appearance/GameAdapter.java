/*
 * Adapter over a list whose entries are already Views, handed out as they are to the gallery.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pritenix.pluginSdk.utils.AppUtils;

import java.util.List;

/**
 * BaseAdapter for Gallery
 *
 */
public final class GameAdapter extends BaseAdapter {
    final GalleryAppearance owner;
    private List items;
    private Context mContext;

    public GameAdapter(GalleryAppearance owner, Context context,
                       List items) {
        this.owner = owner;
        mContext = context;
        this.items = items;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored and the stored view itself is returned, given a minimum height of a
     * quarter of the screen, e.g. 320 px on a 1280 px tall screen. Every item must be a View or
     * the cast fails.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = (View) items.get(position);
        view.setMinimumHeight(AppUtils.getScreenHeight(mContext) / 4);
        return view;
    }
}
