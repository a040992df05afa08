/*
 * Reads the analytics app id and an on/off switch from ltconfig/umeng.txt and wraps the
 * MobclickAgent calls so each runs only while the switch is on.
 */
package com.pritenix.pluginSdk.fullAd_core.cofig;

import android.content.Context;

import com.pritenix.pluginSdk.utils.IoUtils;
import com.pritenix.pluginSdk.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

public final class UmengConfig {

	
	private String appId = "";
	private boolean enabled = false;
	
	
	public UmengConfig(Context context){
		Properties prop = IoUtils.readProperties("ltconfig/umeng.txt", context);
		this.appId = prop.getProperty("umeng_appid", "");
		// Boolean.valueOf yields true only for the text true in any letter case; anything else,
		// including a missing key, leaves statistics off.
		this.enabled = Boolean.valueOf(prop.getProperty("open", "false"));
		
		Logger.logDebug("umengConfing create : " + toString());
	}
	
	public final String getAppId(){
		return this.appId;
	}
	
	/***
	 * 统计页面呈现
	 */
	public final void resumeStats(Context context){
		if(this.enabled){
			MobclickAgent.onResume(context);
			Logger.logDebug("onResume()");
		}
	}
	
	/***
	 * 统计页面隐藏
	 */
	public final void pauseStats(Context context){
		if(this.enabled){
			MobclickAgent.onPause(context);
			Logger.logDebug("onPause()");
		}
	}
	
	/***
	 * 初始化(渠道id+appid确定一个key)
	 */
	public final void init(String appId,String channelMark,Context context){
		if(this.enabled){
			// Uses the appId argument rather than the one read from the file; debug mode is turned
			// on only when Logger.debug is set.
			MobclickAgent.onResume(context,appId,channelMark);
			Logger.logDebug("UMeng init()" + appId);
			if(Logger.debug){
				Logger.logDebug("open umeng debug！");
				MobclickAgent.setDebugMode(true);
			}
		}
	}
	
	@Override
	public final String toString(){
		return getClass().getName() + "@" + "[" + 
				"appid=" + this.appId + ","
				+ "isOpen=" + this.enabled + "]";
	}
}
