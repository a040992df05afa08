/*
 * Routes game payment requests to a screen chosen by the charge point's line type, and reports
 * results to the game's PaymentCb. init must come first: it stores the activity and callback in
 * static fields and loads the charge point config. It then initialises the check-out and free
 * payment lines with this object as their inner callback. The lines report back through
 * InnerResult, where a successful free payment deducts diamonds locally and starts a server sync.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentManager;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.activity.CheckOutActivity;
import com.telrelix.PaymentSdkV2.activity.ExchangeActivity;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.PaymentResultCode;
import com.telrelix.PaymentSdkV2.server.diamond.DiamondRequestServer;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 付费逻辑：按付费点的支付线类型分发，并接收各支付线的付费结果回调给游戏
 */
public class PaymentLogic implements PaymentInnerCb {

	private static final String 	TAG 		= PaymentLogic.class.getSimpleName();
	private static PaymentLogic 	mInstance 	= null;
	/**
	 * Used for every startActivity and preference access, so init must set it before doPay or
	 * doCharge.
	 */
	private static Activity 		mActivity 	= null;
	private static PaymentCb 		mPaymentCb 	= null;

	/**
	 * 读取付费点配置并初始化两条支付线
	 */
	public static void init(Activity activity, PaymentCb cb) {
		mActivity = activity;
		mPaymentCb = cb;
		if (mInstance == null) {
			mInstance = new PaymentLogic();
		}
		PaymentConfig config = PaymentConfig.getInstance();
		// If loading fails, the lines get null app id and key on first use, and later lookups find
		// no charge point.
		config.requestConfigData(activity);
		PaymentManager.getInstance().getGivenPay(Constant.LineType.LINE_CHECK_OUT_PAYMENT)
				.initPay(activity, config.getAppId(), config.getAppKey(), mInstance);
		PaymentManager.getInstance().getGivenPay(Constant.LineType.LINE_FREE_PAYMENT)
				.initPay(activity, config.getAppId(), config.getAppKey(), mInstance);
	}

	public static PaymentCb getPaymentCb() {
		return mPaymentCb;
	}

	/**
	 * @return 付费点价格（钻石数量）
	 */
	public static int getChgPtPrice(int chgPt) {
		// Precondition: the charge point must exist, because the lookup result is dereferenced
		// directly.
		return PaymentConfig.getInstance().getChargePoint(chgPt).price;
	}

	/**
	 * 按付费点的支付线类型打开相应界面：0 结账，1 广告墙，2 兑换
	 */
	public static void doPay(int chgPt) {
		PaymentCfgData.ChargePoint chargePoint = PaymentConfig.getInstance().getChargePoint(chgPt);
		if (chargePoint == null) {
			Log.e(TAG, "unknown charge point : " + chgPt);
			// The game still gets a callback for an unknown point: PAYMENT_FAILED, the point as
			// text and a message.
			doCallBack(PaymentResultCode.PAYMENT_FAILED, String.valueOf(chgPt), "Unknown Charge Point!");
			return;
		}
		Intent intent = null;
		switch (chargePoint.lineType) {
		case Constant.LineType.LINE_CHECK_OUT_PAYMENT:
			intent = new Intent(mActivity, CheckOutActivity.class);
			intent.putExtra(CheckOutActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, chgPt);
			break;
		case Constant.LineType.LINE_FREE_PAYMENT:
			intent = new Intent(mActivity, AdWallActivity.class);
			intent.putExtra(AdWallActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, chgPt);
			break;
		case Constant.LineType.LINE_FREE_CDKEY:
			intent = new Intent(mActivity, ExchangeActivity.class);
			intent.putExtra(ExchangeActivity.EXTRA_EXCHANGE_OF_CHARGE_POINT, chgPt);
			break;
		// Any other line type starts nothing and sends no callback.
		default:
			return;
		}
		mActivity.startActivity(intent);
	}

	/**
	 * 用钻石购买付费点（广告墙的购买按钮）
	 */
	public static void doCharge(int chgPt) {
		// Pays through the free line with the charge point and its price as a string. A point
		// priced 50 diamonds sends (chgPt, "50"), and the result comes back through InnerResult.
		PaymentManager.getInstance().getGivenPay(Constant.LineType.LINE_FREE_PAYMENT)
				.Pay(mActivity, chgPt, String.valueOf(getChgPtPrice(chgPt)));
	}

	@Override
	public void InnerResult(int result, int payType, ArrayList<String> paramList) {
		if (Constant.isDebug) Log.e(TAG, "InnerResult >>> result : " + result + " , payType : " + payType + " , params : " + paramList);
		// Element 0 is the charge point; for free payments element 1 is the diamond amount to
		// deduct.
		String chgPt = paramList.get(0);
		// Only a successful free payment touches diamonds; check-out results are just forwarded.
		if (result == 1 && payType == Constant.LineType.LINE_FREE_PAYMENT) {
			// 扣除钻石并同步到服务器
			PreferenceUtil.getInstance(mActivity).minDiamondNum(Integer.valueOf(paramList.get(1)));
			doRequestServer();
		}
		// Result 1 is passed on with an empty message, and anything else with "Payment Failed!".
		doCallBack(result, chgPt, result == 1 ? "" : "Payment Failed!");
	}

	private static void doCallBack(int result, String chgPt, String message) {
		// With no callback registered, results are dropped.
		if (mPaymentCb != null) {
			mPaymentCb.PaymentResult(result, new String[]{chgPt, message});
		}
	}

	/**
	 * 在子线程中向服务器同步钻石数据,并更新本地的钻石数量
	 */
	private static void doRequestServer() {
		// Runs on its own thread because the server request does network I/O.
		new Thread() {
			public void run() {
				String jsonData = DiamondRequestServer.getInstance(mActivity).sendPostToServer();
				try {
					// A null or malformed answer throws and is only printed, so the local count
					// stays as deducted.
					JSONObject object = new JSONObject(jsonData);
					int totalNum = Integer.valueOf(object.getString("diamond_num"));
					if (Constant.isDebug) Log.e(TAG, "diamond request result : status > " + object.getString("diamond_status") + " , totalNum > " + totalNum);
					// Local tags are cleared and the count replaced by the server total only after
					// both fields parse.
					PreferenceUtil.getInstance(mActivity).removeTagFromProperties();
					PreferenceUtil.getInstance(mActivity).updateDiamondNum(totalNum);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
