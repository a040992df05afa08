/*
 * Base type for any source that produces an AdwallCfgData from a Context.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.content.Context;

public abstract class AdwallCfgImpl {
	
	public abstract AdwallCfgData requestCfgData(Context ctx);
}
