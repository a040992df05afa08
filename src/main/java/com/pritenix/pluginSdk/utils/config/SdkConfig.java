/*
 * Singleton holding the SDK server URL, read once from the asset config's server_url key.
 */
package com.pritenix.pluginSdk.utils.config;

import android.content.Context;

import com.pritenix.pluginSdk.utils.IoUtils;

/**
 * SDK服务器配置
 */
public final class SdkConfig {

	private static SdkConfig instance = null;
	private String serverUrl = "";
	
	public static SdkConfig getInstance(Context context) {
		if(instance == null) {
			instance = new SdkConfig(context);
		}
		return instance;
	}
	
	private SdkConfig(Context context) {
		// Empty when the key or file is missing; HttpUtils.post then fails to build a URL and
		// returns null.
		this.serverUrl = IoUtils.readProperties(AppConfig.CONFIG_FILE, context).getProperty("server_url", "");
	}
	
	public final String getServerUrl() {
		return this.serverUrl;
	}
}
