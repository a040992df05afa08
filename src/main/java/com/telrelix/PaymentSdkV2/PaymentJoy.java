/*
 * Sets up the payment SDK from the game's main Activity and forwards pay requests. init stores the
 * Activity class name in shared preferences and passes the Activity and callback to PaymentLogic.
 * It then delivers a stored exchange result once if its flag was cleared, prepares the shared
 * ImageLoader and requests the native adwall config. A background thread then requests the adwall
 * config and initializes AdManager: with download and share parameters on success, or with only
 * the Activity on failure. pay and getCallBack just delegate to PaymentLogic.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.PaymentResultCode;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.objs.AdManager;
import telrelix.ltfee.ads.utils.Cts;

/**
 * 游戏调用的付费接口
 */
public class PaymentJoy {

	private static final String TAG = PaymentJoy.class.getSimpleName();

	/**
	 * 初始化付费SDK，在游戏的主Activity启动时调用
	 * @param activity 游戏的Activity
	 * @param cb       付费结果回调
	 */
	public static void init(final Activity activity, PaymentCb cb) {
		SharedPreferences preferences = SharePrefUtil.getInstance(activity).getPreferences();
		// commit writes synchronously, so the class name is stored before init continues.
		preferences.edit().putString(Constant.SharePrefKey.SHARE_PREF_KEY_GAME_ACTIVITY, activity.getClass().getName()).commit();

		PaymentLogic.init(activity, cb);

		// 游戏没运行时兑换成功的结果，在此回调给游戏（只回调一次）
		if (!preferences.getBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_DO_OTHER_GAME_CALLBACK, true)) {
			// The flag is set back to true before the callback runs, so the result is delivered
			// once even if PaymentResult throws.
			preferences.edit().putBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_DO_OTHER_GAME_CALLBACK, true).commit();
			// Missing values fall back to charge point "-1", an empty message and, for the code,
			// PAYMENT_FAILED.
			String[] result = new String[]{
					preferences.getString(Constant.SharePrefKey.SHARE_PREF_KEY_EXCHANGE_CHARGE_POINT, "-1"),
					preferences.getString(Constant.SharePrefKey.SHARE_PREF_KEY_EXCHANGE_RESULT_MESSAGE, "")};
			cb.PaymentResult(preferences.getInt(Constant.SharePrefKey.SHARE_PREF_KEY_EXCHANGE_RESULT_CODE, PaymentResultCode.PAYMENT_FAILED), result);
		}

		// The guard leaves any ImageLoader configuration made earlier in the process in place.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		}
		AdwallNativeConfig.getInstance().requestConfigData(activity);

		// 子线程中请求广告墙配置，之后初始化下载和分享广告
		new Thread() {
			public void run() {
				boolean result = AdwallConfig.getInstance().requestConfigData(activity);
				if (Constant.isDebug) Log.e(TAG, "request adwall config : " + result);
				if (result) {
					PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(activity);
					Map<String, Object> dlParams = new HashMap<String, Object>();
					dlParams.put("lostAppsName", preferenceUtil.getLoadingPkgs());
					dlParams.put("lostAppsId", preferenceUtil.getLoadingIds());
					Map<String, Object> shareParams = new HashMap<String, Object>();
					shareParams.put("openFacebook", Constant.isFacebookUseOurs);
					ArrayList<Map<String, Object>> params = new ArrayList<Map<String, Object>>();
					params.add(dlParams);
					params.add(shareParams);
					AdManager.getInstance().init(activity, AdwallConfig.getInstance(), params, Cts.TELRELIX_DL, Cts.SHARE);
				} else {
					AdManager.getInstance().init(activity);
				}
			}
		}.start();
	}

	/**
	 * 付费
	 * @param chgPt 付费点，见joy_line.chg
	 */
	public static void pay(int chgPt) {
		PaymentLogic.doPay(chgPt);
	}

	public static PaymentCb getCallBack() {
		return PaymentLogic.getPaymentCb();
	}
}
