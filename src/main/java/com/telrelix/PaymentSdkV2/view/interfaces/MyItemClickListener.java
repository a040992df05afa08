/*
 * Callback for a tapped item, passing its view and its position in the list.
 */
package com.telrelix.PaymentSdkV2.view.interfaces;

import android.view.View;

public interface MyItemClickListener {
    void onItemClickListener(View v, int position);
}
