/*
 * Plain data holding the app id, app key and charge points keyed by charge point number.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.util.HashMap;

/**
 * 付费点配置数据（joy_line.chg）
 */
public class PaymentCfgData {

	public String 							appId 			;	// 付费线的应用id
	public String 							appKey 			;	// 付费线的应用key
	/**
	 * Keys equal each ChargePoint's chgPt, so a duplicate number in the file replaces the earlier
	 * entry.
	 */
	public HashMap<Integer, ChargePoint> 	chargePoints 	= new HashMap<Integer, ChargePoint>();

	public static class ChargePoint {
		public int 		chgPt		;	// 付费点
		public int 		lineType	;	// 支付线类型，见Constant.LineType
		public String 	productId	;	// 商品ID（Google Play）
		public String 	limited		;	// 是否限量，"true"或"false"
		public int 		price		;	// 价格（钻石数量）
	}
}
