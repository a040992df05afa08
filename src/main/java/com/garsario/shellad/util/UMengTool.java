/*
 * Keeps one instance holding the first Context it is given and forwards session starts and named
 * events to Umeng's MobclickAgent, logging each call.
 */
package com.garsario.shellad.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMengTool
{
	private static UMengTool instance = null;
	private Context context = null;
	
	public static UMengTool getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new UMengTool(context);
		}
		return instance;
	}
	
	private UMengTool(Context context)
	{
		this.context = context;		
	}
	
	public void init(String appId, String channel)
	{		
		// Reports a session resume with the given app key and channel.
		MobclickAgent.onResume(context, appId, channel);
		Log.i("UMeng init()", appId);
	}
	
	public void onClickEvent(String strEvent)
	{
		MobclickAgent.onEvent(context, strEvent);
		Log.i("UMeng onClickEvent()", strEvent);		
	}
}
