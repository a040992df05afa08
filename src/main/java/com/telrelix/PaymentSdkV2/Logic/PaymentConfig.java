/*
 * Singleton that parses the charge point JSON asset into PaymentCfgData and answers lookups by
 * charge point number. requestConfigData builds a fresh data object and swaps it in only after the
 * whole file parses. A failed read therefore leaves the previous data in place, which is empty on
 * first use.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 付费点配置，读取assets中的Constant.PAYMENT_CFG_FILE
 */
public class PaymentConfig {

	private static final String 	TAG 		= PaymentConfig.class.getSimpleName();
	private static PaymentConfig 	mInstance 	= null;
	private PaymentCfgData 			mConfigData = new PaymentCfgData();

	public static PaymentConfig getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentConfig();
		}
		return mInstance;
	}

	/**
	 * 读取付费点配置文件
	 */
	public boolean requestConfigData(Context context) {
		try {
			InputStream inStream = context.getAssets().open(Constant.PAYMENT_CFG_FILE);
			// The whole asset is read in a single read into a buffer sized by available().
			byte[] inBuf = new byte[inStream.available()];
			inStream.read(inBuf);
			inStream.close();
			JSONObject obj = new JSONObject(new String(inBuf, "UTF-8").trim());
			PaymentCfgData cfgData = new PaymentCfgData();
			cfgData.appId = obj.getString("app_id");
			cfgData.appKey = obj.getString("app_key");
			JSONArray points = obj.getJSONArray("charge_points");
			for (int i = 0; i < points.length(); i++) {
				JSONObject point = points.getJSONObject(i);
				PaymentCfgData.ChargePoint chargePoint = new PaymentCfgData.ChargePoint();
				// Numbers are stored as strings in the file; a non-numeric value throws and fails
				// the whole load.
				chargePoint.chgPt = Integer.valueOf(point.getString("chgpt"));
				chargePoint.lineType = Integer.valueOf(point.getString("line_type"));
				chargePoint.productId = point.getString("product_id");
				chargePoint.limited = point.getString("limited");
				chargePoint.price = Integer.valueOf(point.getString("price"));
				cfgData.chargePoints.put(chargePoint.chgPt, chargePoint);
			}
			// Assigned last, so lookups never see half-filled data.
			mConfigData = cfgData;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (Constant.isDebug) Log.e(TAG, " requestConfigData failed !");
		}
		return false;
	}

	public String getAppId() {
		return mConfigData.appId;
	}

	public String getAppKey() {
		return mConfigData.appKey;
	}

	/**
	 * @return 付费点的配置，没有时为null
	 */
	public PaymentCfgData.ChargePoint getChargePoint(int chgPt) {
		// Null for an unknown charge point, or before any successful load.
		return mConfigData.chargePoints.get(chgPt);
	}
}
