/*
 * Process-wide singleton over the private "fullad_prefs" SharedPreferences. It holds the server
 * status, mode and code written by SdkInitializer, plus the ad JSON and ad type. Getters return
 * "-1", 0, "", "" and 0 when a key was never written.
 */
package com.pritenix.pluginSdk.fullAd_core.cofig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储：服务器下发的状态、模式、代码，以及广告数据和类型
 */
public final class AdPreferences {

	private static AdPreferences instance = null;
	private SharedPreferences prefs = null;
	
	public static AdPreferences getInstance(Context context){
		if(instance == null){
			instance = new AdPreferences(context);
		}
		return instance;
	}
	
	private AdPreferences(Context context){
		// Uses the application context, so the singleton does not hold on to an Activity.
		this.prefs = context.getApplicationContext().getSharedPreferences("fullad_prefs", Context.MODE_PRIVATE);
	}
	
	public final SharedPreferences getPrefs(){
		return this.prefs;
	}
	
	/** 服务器状态码，"0" 表示显示广告页 */
	public final String getStatus(){
		return this.prefs.getString("status", "-1");
	}
	
	public final int getMode(){
		return this.prefs.getInt("mode", 0);
	}
	
	public final String getCode(){
		return this.prefs.getString("code", "");
	}
	
	public final String getAdJson(){
		return this.prefs.getString("ad_json", "");
	}
	
	public final void setAdJson(String json){
		// commit writes synchronously and blocks the caller until the disk write finishes.
		this.prefs.edit().putString("ad_json", json).commit();
	}
	
	public final int getAdType(){
		return this.prefs.getInt("ad_type", 0);
	}
	
	public final void setAdType(int adType){
		this.prefs.edit().putInt("ad_type", adType).commit();
	}
}
