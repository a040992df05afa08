/*
 * Fetches the gift list by GET and parses the JSON reply into a GiftsData. requestDatas gets the
 * raw text through a RequestServerInterface. It reads the app icon and name from the "data"
 * object, then builds one GiftItem per element of its "gifts" array. Any exception while parsing
 * discards all partial results and returns null, which GiftsDataConfig treats as a failed request.
 */
package com.telrelix.PaymentSdkV2.gifts;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.RequestServerInterface;
import com.telrelix.PaymentSdkV2.server.gifts.GiftsRequestServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class GifsDataJson extends GiftsDataImpl {
	private static final String TAG = GifsDataJson.class.getSimpleName();

	@Override
	public GiftsData requestDatas(Context context) {
		GiftsData giftData = new GiftsData();
		String data = doRequestServer(GiftsRequestServer.getInstance(context));
		if (Constant.isDebug) {
			Log.e("test", "Json:" + data);
		}
		try {
			JSONObject responseJson = new JSONObject(data);
			// Reading "data" as a string and parsing it again accepts either a nested object or a
			// JSON-encoded string, because org.json's getString turns an object into its text.
			String dataJson = responseJson.getString("data");
			JSONObject dataObj = new JSONObject(dataJson);
			giftData.iconUrl = dataObj.getString("app_icon");
			giftData.gameName = dataObj.getString("app_name");
			String giftsJson = dataObj.getString("gifts");
			JSONArray giftsArray = new JSONArray(giftsJson);
			int len = giftsArray.length();
			for (int i = 0; i < len; i++) {
				GiftsData.GiftItem giftItem = new GiftsData.GiftItem();
				JSONObject giftObj = giftsArray.getJSONObject(i);
				// Server keys differ from field names: "chargePoint" fills chargPt and
				// "updateTime" fills giftDate. A missing key throws and fails the whole list.
				giftItem.giftName = giftObj.getString("giftName");
				giftItem.giftId = giftObj.getString("giftId");
				giftItem.chargPt = giftObj.getString("chargePoint");
				giftItem.giftDate = giftObj.getString("updateTime");
				giftItem.giftDesc = giftObj.getString("giftDesc");
				giftData.giftList.add(giftItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (Constant.isDebug) {
				Log.e(TAG, " requestGiftData failed !");
			}
			return null;
		}
		return giftData;
	}

	private static String doRequestServer(RequestServerInterface requestServer) {
		return requestServer.sendGetToServer();
	}

}
