/*
 * Accumulates foreground milliseconds across resume/pause pairs in static fields shared by the
 * whole process. start resets the total, resume stamps the time, and pause adds the elapsed span.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.app.Activity;

import com.pritenix.pluginSdk.utils.Logger;

/**
 * 记录广告页在前台停留的时间
 */
final class SessionTracker
{
	private static long startTime = 0;
	private static long resumeTime = 0;
	private static long foregroundTime = 0;
	
	static void start()
	{
		startTime = System.currentTimeMillis();
		foregroundTime = 0;
		Logger.debug("session start: " + startTime);
	}
	
	static void resume(Activity activity)
	{
		resumeTime = System.currentTimeMillis();
		Logger.debug("session resume: " + activity.getClass().getName());
	}
	
	static void pause()
	{
		// A resumeTime of 0 means no open span, so a pause without a resume, or a second pause,
		// adds nothing.
		if (resumeTime > 0)
		{
			foregroundTime += System.currentTimeMillis() - resumeTime;
			resumeTime = 0;
		}
		Logger.debug("session pause, foreground " + foregroundTime + "ms");
	}
}
