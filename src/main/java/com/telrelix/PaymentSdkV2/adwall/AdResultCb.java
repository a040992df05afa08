/*
 * Callback interface that receives a result code and string parameters from ad actions.
 */
package com.telrelix.PaymentSdkV2.adwall;

import java.util.ArrayList;

public interface AdResultCb {
	void FreeResult(int cbResult, ArrayList<String> cbParam); 
}
