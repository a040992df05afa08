/*
 * Keeps one process-wide wrapper around the app's default SharedPreferences, created from the
 * first non-null Context passed to getInstance.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefUtil {

	private static final String ERROR_ARG_NULL = "\"%s\" argument must be not null";
	private static SharePrefUtil mInstance = null;
	private SharedPreferences mPreferences = null;

	public SharePrefUtil(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharePrefUtil getInstance(Context context) {
		// Later calls return that first instance and ignore their context, so a null context
		// throws only before the instance exists.
		if (mInstance == null) {
			if (context == null) {
				throw new IllegalArgumentException(String.format(ERROR_ARG_NULL, "Context"));
			}

			mInstance = new SharePrefUtil(context);
		}

		return mInstance;
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}
}
