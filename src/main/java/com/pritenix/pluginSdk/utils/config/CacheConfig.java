/*
 * Singleton that resolves the ad data cache file path once, on first use, from the asset config.
 */
package com.pritenix.pluginSdk.utils.config;

import android.content.Context;

import com.pritenix.pluginSdk.utils.IoUtils;

import java.util.Properties;

/**
 * 缓存配置：广告数据的缓存文件
 */
public final class CacheConfig {

	private static CacheConfig instance = null;
	private String adDataPath = "";
	
	public static CacheConfig getInstance(Context context) {
		if(instance == null) {
			instance = new CacheConfig(context);
		}
		return instance;
	}
	
	private CacheConfig(Context context) {
		Properties prop = IoUtils.readProperties(AppConfig.CONFIG_FILE, context);
		// With defaults this is the storage root + "/ltfullad/Cache/ad_data.json". The root is
		// chosen when the singleton is created and not re-checked later.
		this.adDataPath = IoUtils.getStoragePath(context, prop.getProperty("dir_name", "ltfullad") + "/Cache")
				+ prop.getProperty("ad_data", "ad_data.json");
	}
	
	/**
	 * @return 广告数据缓存文件的路径
	 */
	public final String getAdDataPath() {
		return this.adDataPath;
	}
}
