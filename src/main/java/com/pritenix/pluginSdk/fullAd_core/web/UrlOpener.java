/*
 * Opens ad links in an external app through an ACTION_VIEW intent.
 */
package com.pritenix.pluginSdk.fullAd_core.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用浏览器打开广告链接
 */
public final class UrlOpener
{
	private static UrlOpener instance = null;
	
	public static UrlOpener getInstance()
	{
		if (instance == null)
		{
			instance = new UrlOpener();
		}
		return instance;
	}
	
	public static void open(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity context start the activity. startActivity throws
		// ActivityNotFoundException when no app handles the URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
