/*
 * Starts a purchase for one charge point from an activity whose only content is an empty text
 * view, and finishes once the billing result comes back. On first creation it reads the charge
 * point id and checkout key from the intent, looks up the charge point's product id and limited
 * flag, and passes them to the pay adapter at index 0 with ACTIVITY_REQUEST_CODE. onActivityResult
 * hands the result to the in-app billing helper and then closes.
 */
package com.telrelix.PaymentSdkV2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Adapter.PaymentManager;
import com.telrelix.PaymentSdkV2.CheckOut.PaymentCheckOut;
import com.telrelix.PaymentSdkV2.Logic.PaymentCfgData;
import com.telrelix.PaymentSdkV2.Logic.PaymentConfig;

public class CheckOutActivity extends Activity{
	private static final String TAG=CheckOutActivity.class.getSimpleName();
	
	public static final String EXTRA_OF_PAY_PARAM_CHARGE_POINT="extra_of_pay_param_charge_point";
	public static final String EXTRA_OF_CHECK_OUT_KEY="extra_of_check_out_key";
	public static final int ACTIVITY_REQUEST_CODE=0x0010;
	
	private int mChgPt;
	private String mCheckOutKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		TextView mTextView=new TextView(this);
		mTextView.setLayoutParams(params);
		setContentView(mTextView);
		if (savedInstanceState == null) initArgs(); // a screen made again (rotation) keeps the purchase already started
	}
	
	private void initArgs(){
		mChgPt=getIntent().getIntExtra(EXTRA_OF_PAY_PARAM_CHARGE_POINT, -1);
		mCheckOutKey=getIntent().getStringExtra(EXTRA_OF_CHECK_OUT_KEY);
		PaymentCfgData.ChargePoint mChargePoint=PaymentConfig.getInstance().getChargePoint(mChgPt);
		// The request code given here is the one the billing result is later delivered with.
		PaymentManager.getInstance().getGivenPay(0).Pay(this, mChgPt, mChargePoint.productId, mChargePoint.limited, ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult : "+requestCode+","+resultCode+","+data);
		// super runs only when a helper exists and declines the result; finish runs in every case,
		// so the activity handles a single result.
		if(PaymentCheckOut.getIabHelper()!=null&&!PaymentCheckOut.getIabHelper().handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}else{
			Log.e(TAG, "onActivityResult handled by IABUtil.");
		}
		finish();
	}
	
}
