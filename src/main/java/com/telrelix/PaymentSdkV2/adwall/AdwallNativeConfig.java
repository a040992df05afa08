/*
 * Holds one process-wide ad wall configuration, loaded from the bundled JSON asset, and answers
 * lookups over it. requestConfigData must succeed before any getter runs, because the getters read
 * mConfigData directly. It also keeps the Activity, which the ad list filter later uses to read
 * the download and share id sets.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;

import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 本地广告配置信息操作类
 */
public class AdwallNativeConfig {

	/**
	 * TAG
	 */
	private static final String TAG = AdwallNativeConfig.class.getSimpleName();
	
	/**
	 * 实例
	 */
	private static AdwallNativeConfig mInstance = null;

	/**
	 * 广告配置实现
	 */
	private AdwallCfgImpl mConfigRdImp = new AdwallNativeCfgJson();
	
	/**
	 * 广告配置数据
	 */
	private AdwallCfgData mConfigData;
	
	
	/**
	 * 活动
	 */
	private static Activity mActivity = null;

	/**
	 * 主构造函数
	 */
	private AdwallNativeConfig() {
	}

	/**
	 * 获取实例
	 * 
	 * @return AdwallNativeConfig
	 */
	public static AdwallNativeConfig getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallNativeConfig();
		}
		return mInstance;
	}
	
	/**
	 * 读取adwall广告配置文件
	 */
	public boolean requestConfigData(Activity activity) {
		mActivity = activity;
		mConfigData = mConfigRdImp.requestCfgData(activity);
		return (mConfigData != null);
	}

	/**
	 * 根据传进来的adID，获取相应的广告对象<br>
	 * null表示不存在
	 */
	public AdwallCfgData.AdItem getNativeAdItemByAdId(String adID) {
		// Scans positions 1 to adItemNum in order, so the first item with a matching adId wins
		// when ids repeat; an unknown or null adID gives null.
		HashMap<String, AdwallCfgData.AdItem> adItems = mConfigData.adItems;
		if (adItems != null && !adItems.isEmpty()) {
			for (int i = 0; i < mConfigData.adItemNum; i++) {
				AdwallCfgData.AdItem item = adItems.get("ad_item" + (i + 1));
				if (item.adId.equals(adID))
					return item;
			}
		}
		return null;
	}

	/**
	 * 获取本地广告数据<br>
	 * 跳过同时记录在已下载和已分享中的广告
	 */
	public ArrayList<AdwallCfgData.AdItem> getNativeAdwallItems() {
		ArrayList<AdwallCfgData.AdItem> returnArr = new ArrayList<AdwallCfgData.AdItem>();
		HashMap<String, AdwallCfgData.AdItem> adItems = mConfigData.adItems;
		if (adItems == null || adItems.isEmpty()) {
			return returnArr;
		}
		Set<String> downloadIdSets = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
		Set<String> shareIdSets = PreferenceUtil.getInstance(mActivity).getShareSetIds();
		for (int i = 0; i < mConfigData.adItemNum; i++) {
			AdwallCfgData.AdItem item = adItems.get("ad_item" + (i + 1));
			// An ad is dropped only when its id is in both the download set and the share set; for
			// example, an ad downloaded but never shared still appears.
			if (!downloadIdSets.contains(item.adId) || !shareIdSets.contains(item.adId)) {
				returnArr.add(item);
			} 
		}
		return returnArr;
	}
}
