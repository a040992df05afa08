/*
 * Builds the common query string sent with server requests and holds the endpoint URLs.
 * initRequestParams joins device identifiers, locale, package name and the asset-configured
 * channel, game and version values as key=value pairs separated by "&". It then appends the
 * caller's extra data.
 */
package com.telrelix.PaymentSdkV2.server;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.util.Locale;

/**
 * 请求参数
 * 
 */
public class RequestParams {
	/**
	 * 获取更新钻石参数url接口
	 */
	public static final String REQUEST_DIAMOND_URL = "http://ad.sdk-server.example/wall/diamond";
	/**
	 * 获取游戏的软件数据统计的值url接口
	 */
	public static final String REQUEST_COUNT_URL = "http://ad.sdk-server.example/wall/data";
	/**
	 * 获取CDKEY码的url接口
	 */
	public static final String REQUEST_CDKEY_URL = "https://market.sdk-server.example/BundleGift/verfilyCode";

	/**
	 * 获取游戏的礼包码列表url接口
	 */
	public static final String REQUEST_GIFTS_URL = "http://play.sdk-server.example/Apps_Gifts/localGiftDetail";

	/**
	 * 初始化请求参数, 包括IMEI, IMSI, androidId, pkgName, language, country,
	 * channelId, gameId, versionCode, dataValue
	 */
	public static String initRequestParams(Context context, String dataValue) {
		// The result has this fixed order:
		// imei=..&imsi=..&androidId=..&packageName=..&language=..&country=..&channelId=..&appId=..&version=..,
		// followed directly by dataValue.
		StringBuilder paramsBuilder = new StringBuilder();
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String imsi = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		String androidId = Settings.System.getString(
				context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		String pkgName = context.getPackageName();
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();

		paramsBuilder.append("imei=" + imei);
		paramsBuilder.append("&");
		paramsBuilder.append("imsi=" + imsi);
		paramsBuilder.append("&");
		paramsBuilder.append("androidId=" + androidId);
		paramsBuilder.append("&");
		paramsBuilder.append("packageName=" + pkgName);
		paramsBuilder.append("&");
		paramsBuilder.append("language=" + language);
		paramsBuilder.append("&");
		paramsBuilder.append("country=" + country);
		paramsBuilder.append("&");
		paramsBuilder.append("channelId=" + getChannelId(context));
		paramsBuilder.append("&");
		paramsBuilder.append("appId=" + getGameId(context));
		paramsBuilder.append("&");
		paramsBuilder.append("version=" + getVersionCode(context));

		// Logs the extra data only in debug builds and only when it is not blank.
		if (dataValue != null && !dataValue.trim().equals("") && Constant.isDebug) {
			Log.e("test", dataValue);
		}

		// No separator is added here, so dataValue must begin with "&". CountRequestServer's data
		// starts with "&data_packages=", and an empty string adds nothing.
		paramsBuilder.append(dataValue);

		return paramsBuilder.toString();
	}

	/**
	 * Reads "channelId" through PropertyUtil from the asset file "cha.txt", passing "-1" with the
	 * key.
	 */
	private static String getChannelId(Context context) {
		return PropertyUtil.getPropertyFromAssets(context, "channelId", "-1",
				"cha.txt");
	}

	/**
	 * Uses the same asset file as getChannelId with the key "gameId"; the value is sent under the
	 * name appId.
	 */
	private static String getGameId(Context context) {
		return PropertyUtil.getPropertyFromAssets(context, "gameId", "-1",
				"cha.txt");
	}

	/**
	 * Read from "joy_sdk.chg" with "1.0.0" passed along, and sent under the name version.
	 */
	private static String getVersionCode(Context context) {
		return PropertyUtil.getPropertyFromAssets(context, "version", "1.0.0",
				"joy_sdk.chg");
	}

}
