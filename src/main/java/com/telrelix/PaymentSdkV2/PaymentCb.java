package com.telrelix.PaymentSdkV2;

/**
 * 游戏的付费回调
 */
public interface PaymentCb {

	/**
	 * @param resultCode 结果码，见PaymentResultCode（1：成功，2：失败）
	 * @param result     result[0]：付费点，result[1]：信息
	 */
	void PaymentResult(int resultCode, String[] result);
}
