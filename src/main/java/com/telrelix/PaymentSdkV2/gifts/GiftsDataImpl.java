/*
 * Base for strategies that fetch and build GiftsData from a context.
 */
package com.telrelix.PaymentSdkV2.gifts;

import android.content.Context;

public abstract class GiftsDataImpl {
	public abstract GiftsData requestDatas(Context context);
}
