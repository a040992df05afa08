package com.pritenix.pluginSdk.fullAd_core.appearance;

import android.content.Context;
import android.view.View;

/**
 * 广告页的外观. createView 返回 null 时不显示广告页，直接进入游戏.
 */
public interface Appearance {
    /**
     * The implementations here build a new view tree on every call.
     */
    View createView(Context context);
}
