/*
 * Declares the two operations for updating and clearing stored diamond records.
 */
package com.telrelix.PaymentSdkV2.data;

public interface JoyDiamondDataInterface {

	// 更新钻石记录
	public void updateDiamondRecord();

	// 清除钻石数据
	public void clearDiamondRecord();

}
