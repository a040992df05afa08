/*
 * Gives no-op defaults for both diamond-record operations of the interface.
 */
package com.telrelix.PaymentSdkV2.data;

public abstract class BaseDiamondData implements JoyDiamondDataInterface {

	@Override
	public void updateDiamondRecord() {
	}

	@Override
	public void clearDiamondRecord() {

	}

}
