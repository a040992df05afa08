/*
 * Lazily created singleton that runs the gift request on each call to requestGiftsData and caches
 * the result for the getters. Until a request yields non-null data, the getters return "" or null.
 */
package com.telrelix.PaymentSdkV2.gifts;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.util.ArrayList;

public class GiftsDataConfig {
	private static GiftsDataConfig mInstance = null;
	/**
	 * This flag is static and is set before the request, so it stays true even when the request
	 * fails; success also requires non-null mGiftsData.
	 */
	private static boolean hasRequestServer = false;
	private GiftsData mGiftsData;
	private GiftsDataImpl mGiftsImpl = new GifsDataJson();

	public static GiftsDataConfig getInstance() {
		if (mInstance == null) {
			mInstance = new GiftsDataConfig();
		}
		return mInstance;
	}

	public boolean requestGiftsData(Context context) {
		if (Constant.isDebug) {
			Log.e("test", "start request for gift data");
		}
		hasRequestServer = true;
		// A failed parse stores null here, replacing any earlier successful data.
		mGiftsData = mGiftsImpl.requestDatas(context);
		return requestResult();
	}

	private boolean requestResult() {
		if (Constant.isDebug) {
			Log.e("test", " has request server for gift data: "
					+ hasRequestServer);
		}
		return hasRequestServer && mGiftsData != null;
	}

	public boolean hasRequestServer() {
		return hasRequestServer;
	}

	public String getIconUrl() {
		return requestResult() ? mGiftsData.iconUrl : "";
	}

	public String getGameName() {
		return requestResult() ? mGiftsData.gameName : "";
	}

	public ArrayList<GiftsData.GiftItem> getGiftList() {
		// Returns the cached list itself, so changes made by callers show up in later reads.
		return requestResult() ? mGiftsData.giftList : null;
	}

}
