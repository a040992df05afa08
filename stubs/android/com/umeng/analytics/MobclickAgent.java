package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics service (not rebuilt): it logs what it is told, under the tag
 * "MobclickAgent".
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
        Log.i(TAG, "setDebugMode " + debugMode);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onResume(Context context, String appId, String channel) {
        Log.i(TAG, "onResume " + context.getClass().getName() + " appId=" + appId + " channel=" + channel);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }

    /**
     * Only logged; Umeng's agent counts and uploads the event. Debug here just adds the caller's
     * class.
     */
    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event + (debug ? " from " + context.getClass().getName() : ""));
    }
}
