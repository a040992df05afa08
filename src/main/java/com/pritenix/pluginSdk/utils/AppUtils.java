/*
 * Static helpers for package presence, network connectivity and screen size in pixels.
 */
package com.pritenix.pluginSdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用和设备相关的工具类
 */
public final class AppUtils {

	/**
	 * 判断应用是否已安装
	 * @param packageName 包名
	 */
	public static boolean isInstalled(final Context context, final String packageName) {
		// A null or empty name returns false without asking PackageManager.
		if(packageName == null || packageName.equals("")) return false;
		try {
			// Flags 0 requests no extra package details; only whether the lookup succeeds matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
	
	public static int getScreenWidth(final Context context) {
		// Width in the current orientation, so it swaps with height on rotation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getScreenHeight(final Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
