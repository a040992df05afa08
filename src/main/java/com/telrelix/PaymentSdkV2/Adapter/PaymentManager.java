/*
 * Lazily creates and caches one payment line implementation per line type.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentFree;
import com.telrelix.PaymentSdkV2.common.Constant;

import java.util.HashMap;

/**
 * 付费线管理类，每种支付线类型一个实例
 */
public class PaymentManager {

	private static PaymentManager 				mInstance 	= null;
	private HashMap<Integer, PaymentPayImp> 	mPays 		= new HashMap<Integer, PaymentPayImp>();

	public static PaymentManager getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentManager();
		}
		return mInstance;
	}

	/**
	 * @param lineType 支付线类型，见Constant.LineType
	 * @return 0：PaymentCheckOut，1：PaymentFree，其他：null
	 */
	public PaymentPayImp getGivenPay(int lineType) {
		// A cache hit returns the same instance on every call, so state set by initPay in
		// PaymentLogic.init is kept.
		PaymentPayImp pay = mPays.get(lineType);
		if (pay == null) {
			switch (lineType) {
			case Constant.LineType.LINE_CHECK_OUT_PAYMENT:
				pay = new PaymentCheckOut();
				break;
			case Constant.LineType.LINE_FREE_PAYMENT:
				pay = new PaymentFree();
				break;
			default:
				// Unknown types return null without caching. One example is LINE_FREE_CDKEY, which
				// PaymentLogic handles with an activity instead.
				return null;
			}
			mPays.put(lineType, pay);
		}
		return pay;
	}
}
