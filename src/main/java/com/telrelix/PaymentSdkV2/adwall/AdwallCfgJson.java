/*
 * Fetches the ad-wall configuration with one blocking server POST and parses the JSON reply into
 * an AdwallCfgData. It returns null if anything throws. Before the item list is parsed, it stores
 * the diamond total in preferences, clears cached count files, saves the gift flag to shared
 * preferences and sets a static share flag in Constant. A failure later in parsing therefore
 * leaves those effects applied while the method returns null.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.RequestServerInterface;
import com.telrelix.PaymentSdkV2.server.count.CountRequestServer;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdwallCfgJson extends AdwallCfgImpl {
	
	private static final String TAG = AdwallCfgJson.class.getSimpleName();
	@Override
	public AdwallCfgData requestCfgData(Context ctx) {
		AdwallCfgData cfgData  = new AdwallCfgData();
		
		try {

			// Runs synchronously on the calling thread. The reply must be one JSON object; any
			// parse or missing-key error falls to the catch below.
			String 				jsonString 		= doRequestServer(CountRequestServer.getInstance(ctx));
			JSONObject 			jsonObjAll 		= new JSONObject(jsonString) ;
			
			// 有关游戏数据
			cfgData.diamondNum 	= Integer.valueOf(jsonObjAll.getString("diamond_num")) ;	// 设置钻石总数
			// Saved before the remaining fields are parsed, so the stored total survives even if a
			// later key is missing and null is returned.
			PreferenceUtil.getInstance(ctx).updateDiamondNum(cfgData.diamondNum);
			clearCountProperties(ctx);
			cfgData.freeType 	= Integer.valueOf(jsonObjAll.getString("free_type")) ; 	// 设置免费类型
			cfgData.gameShare 	= jsonObjAll.getString("game_share");					// 设置分享的内容
			cfgData.gameUrl 	= jsonObjAll.getString("game_url");						// 设置分享的链接
			int  res 			= jsonObjAll.getInt("gift");							// 游戏有无礼包
			// Any gift value other than 1, for example 0 or 2, is saved as false.
			if (res == 1) {
				SharePrefUtil.getInstance(ctx).getPreferences().edit().putBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_GAME_HAS_GIFT, true).commit();
				if(Constant.isDebug) Log.e("test", "this game is has gift ->true");
			} else {
				SharePrefUtil.getInstance(ctx).getPreferences().edit().putBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_GAME_HAS_GIFT, false).commit();
				if(Constant.isDebug) Log.e("test", "this game is has gift ->false " + ", gift:" + res);
			}
			
			// Same rule as the gift flag: only 1 sets the flag. It is a static field in Constant,
			// so it is shared by all callers.
			int  isFacebookUseOurs = jsonObjAll.getInt("facebook");									// facebook分享时使用自己的分享内容
			if (isFacebookUseOurs == 1) {
				Constant.isFacebookUseOurs = true;
				if(Constant.isDebug) Log.e("test", "facebook use ours share content ->true");	
			} else {
				Constant.isFacebookUseOurs = false;
				if(Constant.isDebug) Log.e("test", "facebook use ours share content ->false" + " facebook:" + isFacebookUseOurs);
			}
			
			
			
			// 有关广告条目数据
			String 				items 			= jsonObjAll.getString("items");											// 解析items
			// The items value is read as a string and then parsed as an array. An empty array
			// gives adItemNum 0 and an empty map.
			JSONArray 			itemJsonArray 	= new JSONArray(items);														// items数组

			cfgData.adItemNum 	= itemJsonArray.length();
			for (int i = 0; i < cfgData.adItemNum; i++) {														// 遍历， 放入 HashMap 中
				AdwallCfgData.AdItem 	adItem 			= new AdwallCfgData.AdItem();
				JSONObject 		tmpObjAdItem    = itemJsonArray.getJSONObject(i);

				adItem.adId 					= tmpObjAdItem.getString("ad_id");
				adItem.itemPkgName 				= tmpObjAdItem.getString("package_name");
				// Numeric fields arrive as strings and are converted. A non-numeric value throws
				// NumberFormatException, and the whole request then returns null.
				adItem.actionType 				= Integer.valueOf(tmpObjAdItem.getString("action_type"));				// int
				adItem.showType 				= Integer.valueOf(tmpObjAdItem.getString("show_type"));					// int
				adItem.price 					= Integer.valueOf(tmpObjAdItem.getString("price"));						// int
				adItem.absUrl 					= tmpObjAdItem.getString("abs_url");
				// The full URL is abs_url with banner_url appended. For example, abs_url "cdn/"
				// and banner_url "a_640x320.png" give "cdn/a_640x320.png".
				adItem.bannerUrl 				= tmpObjAdItem.getString("abs_url") + tmpObjAdItem.getString("banner_url");	// string
				// 优先从banner 图片路径中算出长宽，算不出时再读取配置中的长宽
				String[] bAndH = getBannerWidthHeight(tmpObjAdItem.getString("banner_url"));								
				// The size is taken from the relative banner_url. When that yields null,
				// banner_width and banner_height are read from the JSON, and those keys must then
				// exist.
				if (bAndH != null) {
					adItem.bannerWidth 			= bAndH[0];
					adItem.bannerHeight 		= bAndH[1];
				} else {
					adItem.bannerWidth 			= tmpObjAdItem.getString("banner_width");
					adItem.bannerHeight 		= tmpObjAdItem.getString("banner_height");
				}
				adItem.iconUrl 					= tmpObjAdItem.getString("abs_url") + tmpObjAdItem.getString("icon_url");	// string
				adItem.iconTitle 				= tmpObjAdItem.getString("icon_title");
				adItem.iconDesc 				= tmpObjAdItem.getString("icon_desc");
				adItem.marketUrl 				= tmpObjAdItem.getString("market_url");
				adItem.absUrl 					= tmpObjAdItem.getString("abs_url");
				adItem.share 					= tmpObjAdItem.getString("share");
				adItem.pricePosition	 		= Integer.valueOf(tmpObjAdItem.getString("price_position"));
				
				// 1-based key. AdwallConfig finds items by rebuilding this same key from an index.
				String adKey 					= "ad_item" + (i+1);
				cfgData.adItems.put(adKey, adItem);
			}
			
			return cfgData;
		} catch (Exception e) {
			e.printStackTrace();
			if(Constant.isDebug) Log.e(TAG, " requestCfgData failed !");
		}
		
		return null;
				
	}

	private String doRequestServer(RequestServerInterface requestServer) {
		return requestServer.sendPostToServer();
	}
	
	/**
	 * Takes the text between the last '_' and the last '.' and splits it on lowercase x, then on
	 * uppercase X. For example, "b_640x320.png" gives ["640","320"], while "b.png" or "b_640.png"
	 * gives null. The two parts are not checked to be numbers.
	 */
	private static String[] getBannerWidthHeight(String imgUrl) {
		// 文件名形如 ..._1080X720.png 或 ..._1080x720.png
		if (!imgUrl.trim().equals("")) {
			int _Index = imgUrl.lastIndexOf("_");
			int pointIndex = imgUrl.lastIndexOf(".");
			if (_Index != -1 && pointIndex != -1) {
				String tmp = imgUrl.substring(_Index + 1, pointIndex);
				if(tmp.split("x").length == 2) {
					return tmp.split("x");
				} else if (tmp.split("X").length == 2) {
					return tmp.split("X");
				}
			} 
		}
		return null;
	}
	
	/**
	 * Lists the files in the user-data folder. For each file other than the save-data file, if
	 * PropertyUtil does not report its property file as empty, it clears the stored view counts
	 * through PreferenceUtil.
	 */
	private static void clearCountProperties(Context ctx) {
		String[] properties = FileUtil.getDirectoryFiles(Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER);
		if (properties != null && properties.length > 0) {
			for (int i = 0; i < properties.length; i++) {
				String property = properties[i];
				String path = FileUtil.getExternalStorageDirectory() + Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/" + property;
				if(!property.equals(Constant.SAVE_DATA_FILE_NAME) && (!PropertyUtil.isEmptyProperty(path))) PreferenceUtil.getInstance(ctx).clearCountViews(path);
			}
		}
	}
}
