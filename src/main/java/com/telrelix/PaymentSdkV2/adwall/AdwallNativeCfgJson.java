/*
 * Loads the ad wall configuration from a JSON asset bundled with the app and turns it into an
 * AdwallCfgData. The whole asset is read into memory, its "items" array is walked in order, and
 * each entry becomes an AdItem stored under a position-based key. Any read or parse error returns
 * null rather than partial data.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地json广告配置实现
 */
public class AdwallNativeCfgJson extends AdwallCfgImpl {

	private static final String TAG = AdwallNativeCfgJson.class.getSimpleName();

	@Override
	public AdwallCfgData requestCfgData(Context context) {
		AdwallCfgData cfgData = new AdwallCfgData();
		try {
			InputStream inStream = context.getAssets().open(Constant.AD_WALL_NATIVE_CFG_FILE);
			// The buffer is sized from available() and filled by one read(), so the asset's
			// remaining byte count is taken as its whole content.
			int count = inStream.available();
			byte[] inBuf = new byte[count];
			inStream.read(inBuf);
			inStream.close();
			// Bytes are decoded with the platform default charset.
			String jsonString = new String(inBuf);
			JSONObject obj = new JSONObject(jsonString.trim());
			// The array is fetched as text and parsed again into a JSONArray; a missing "items"
			// key throws, and the method returns null.
			String items = obj.getString("items");
			JSONArray itemJsonArray = new JSONArray(items);
			cfgData.adItemNum = itemJsonArray.length();
			for (int i = 0; i < cfgData.adItemNum; i++) {
				AdwallCfgData.AdItem adItem = new AdwallCfgData.AdItem();
				JSONObject tmpObjAdItem = itemJsonArray.getJSONObject(i);
				adItem.adId = tmpObjAdItem.getString("ad_id");
				adItem.itemPkgName = tmpObjAdItem.getString("package_name");
				// Numeric fields go through getString and then Integer.valueOf, so either "3" or 3
				// in the JSON gives 3, but "3.5" or a missing key throws and the whole config is
				// dropped.
				adItem.actionType = Integer.valueOf(tmpObjAdItem.getString("action_type"));
				adItem.showType = Integer.valueOf(tmpObjAdItem.getString("show_type"));
				adItem.price = Integer.valueOf(tmpObjAdItem.getString("price"));
				adItem.bannerUrl = tmpObjAdItem.getString("banner_url");
				adItem.bannerWidth = tmpObjAdItem.getString("banner_width");
				adItem.bannerHeight = tmpObjAdItem.getString("banner_height");
				adItem.iconUrl = tmpObjAdItem.getString("icon_url");
				adItem.iconTitle = tmpObjAdItem.getString("icon_title");
				adItem.iconDesc = tmpObjAdItem.getString("icon_desc");
				adItem.marketUrl = tmpObjAdItem.getString("market_url");
				adItem.absUrl = tmpObjAdItem.getString("abs_url");
				adItem.share = tmpObjAdItem.getString("share");
				adItem.pricePosition = Integer.valueOf(tmpObjAdItem.getString("price_position"));

				// Keys are 1-based, so the first entry is "ad_item1"; AdwallNativeConfig rebuilds
				// these same keys for lookups, so both must change together.
				cfgData.adItems.put("ad_item" + (i + 1), adItem);
			}
			return cfgData;
		} catch (Exception e) {
			e.printStackTrace();
			if (Constant.isDebug)
				Log.e(TAG, " requestNativeCfgData failed !");
		}
		// Reached only after an exception; callers treat null as a failed load.
		return null;
	}

}
