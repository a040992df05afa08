/*
 * Logs under the tag "fullAd". Debug output, and stack traces printed elsewhere, depend on the
 * debug flag.
 */
package com.pritenix.pluginSdk.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public final class Logger {
	
	private static final String TAG = "fullAd";
	
	/**
	 * 调试开关：打开时打印异常堆栈和调试日志
	 */
	public static boolean DEBUG = true;
	/**
	 * Copied from DEBUG once at class init, so only debug itself controls logging afterwards.
	 */
	public static boolean debug = DEBUG;
	
	public static void debug(String msg) {
		if(debug) Log.d(TAG, msg);
	}
	
	public static void info(String msg) {
		Log.i(TAG, msg);
	}
	
	/**
	 * info and warn ignore the flag and always log.
	 */
	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
	
	public static void log(String msg) {
		log(TAG, msg);
	}
	
	public static void log(String tag, String msg) {
		if(debug) Log.d(tag, msg);
	}
	
	public static void d(String msg) {
		debug(msg);
	}
	
	public static void logDebug(String msg) {
		debug(msg);
	}
}
