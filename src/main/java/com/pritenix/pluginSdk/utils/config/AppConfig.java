/*
 * Singleton holding the version and directory name read from the asset config file; both stay
 * empty until load is called.
 */
package com.pritenix.pluginSdk.utils.config;

import android.content.Context;

import com.pritenix.pluginSdk.utils.IoUtils;

import java.util.Properties;

/**
 * SDK的基本配置（assets/ltconfig/ltsdk.txt）
 */
public final class AppConfig {

	/**
	 * CacheConfig and SdkConfig also read this same file directly.
	 */
	public static final String CONFIG_FILE = "ltconfig/ltsdk.txt";
	
	private static AppConfig instance = null;
	private Context context = null;
	private String version = "";
	private String dirName = "";
	
	public static AppConfig getInstance(Context context) {
		if(instance == null) {
			instance = new AppConfig(context);
		}
		return instance;
	}
	
	private AppConfig(Context context) {
		// Keeps only the application context, so the singleton cannot pin an Activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * 读取配置文件
	 */
	public final void load() {
		Properties prop = IoUtils.readProperties(CONFIG_FILE, context);
		this.version = prop.getProperty("version", "");
		// Defaults to "ltfullad" when the key is absent, the same default CacheConfig uses.
		this.dirName = prop.getProperty("dir_name", "ltfullad");
	}
	
	public final String getVersion() {
		return this.version;
	}
	
	public final String getDirName() {
		return this.dirName;
	}
}
