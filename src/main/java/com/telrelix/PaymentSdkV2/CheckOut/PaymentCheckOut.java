/*
 * Runs a Google Play in-app billing purchase through IabHelper and reports its outcome to a
 * PaymentInnerCb. initPay stores the callback, builds a static helper from appKey and starts
 * asynchronous setup, which sets billingIsOk only on success. Pay unpacks its arguments into
 * mParamList and launches the purchase flow only when setup has succeeded; otherwise it reports
 * failure at once. The purchase listener either consumes the purchase and lets the consume
 * listener report, or reports a limited item directly, with code 1 on success paths, 2 on failure
 * paths and payType always 0. doDestroy disposes the shared helper and clears the flag, so Pay
 * fails until initPay runs again.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.common.Constant;

import java.util.ArrayList;

public class PaymentCheckOut extends PaymentPayImp {
    private static final String TAG = PaymentCheckOut.class.getSimpleName();
    /**
     * Static, so every instance shares one helper; getIabHelper exposes it to other code.
     */
    private static       IabHelper mHelper;
    /**
     * Set only by a successful setup callback and cleared by doDestroy.
     */
    private static       boolean            billingIsOk    = false;//标记谷歌服务初始化程度是否正常
    /**
     * Static guard that keeps alert from stacking dialogs across all instances.
     */
    private static       boolean            isShowDialog   = false;
    private              PaymentInnerCb     mInnerCb;
    private              Activity           mCheckOutActivity;
    /**
     * Holds the charge point and product id of the latest Pay; while it is null or empty, the
     * listeners send no callback.
     */
    private              ArrayList<String>  mParamList     = null;    //付费结果回调所需的参数列表
    /**
     * Taken from the latest Pay and read later by the purchase listener, so a second Pay before a
     * purchase finishes overrides it.
     */
    private              boolean            isLimited      = false;

    public static IabHelper getIabHelper(){
        // Null before initPay and after doDestroy.
        return mHelper!=null?mHelper:null;
    }

    @Override
    public boolean initPay(Activity activity, String appId, String appKey, PaymentInnerCb result) {
        //初始化内购服务

        this.mInnerCb         = result;

        if(Constant.isDebug) Log.e(TAG, " PaymentCheckOut initPay  >>>  appId : " + appId + " ,appKey : " + appKey);

        // appKey serves as the base64 public key handed to the helper; appId is only logged.
        String base64EncodedPublicKey = appKey;

        mHelper = new IabHelper(activity, base64EncodedPublicKey);

        mHelper.enableDebugLogging(Constant.isDebug);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");

        // Setup is asynchronous and initPay returns true regardless, so a Pay made before this
        // callback fires sees billingIsOk false and fails.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (result.isSuccess()) {
                    billingIsOk = true;
                    Log.d(TAG, "Setup successful. Querying inventory.");
                } else {
                    // Oh noes, there was a problem.
                    complain(null,"Problem setting up in-app billing: " + result);
                }
            }
        });

        return true;
    }

    @Override
    public void Pay(Activity activity, Object... objects) {
        // 参数依次为：付费点、商品ID、是否限量、请求码
        if (objects!=null && objects.length>=4) {

            // The casts throw ClassCastException unless objects[0] and objects[3] are Integer and
            // objects[1] is a String.
            final int           chgPt          = (Integer)objects[0];
            final String        productId      = (String) objects[1];

            try {
                // Boolean.valueOf yields true only for "true" in any case, so "TRUE" gives true
                // and "1" gives false; a non-String argument is caught and isLimited keeps its
                // previous value.
                isLimited = Boolean.valueOf((String) objects[2]);
            } catch (Exception e) {
                Log.e(TAG,"param limited is wrong!");
                e.printStackTrace();
            }

            final int           requestCode    = (Integer)objects[3];

            // A new list per call, e.g. chgPt 5 and productId "gem" give ["5", "gem"].
            mParamList=new ArrayList<>();
            mParamList.add(String.valueOf(chgPt));
            mParamList.add(productId);

            if(Constant.isDebug )Log.e(TAG, " PaymentCheckOut Pay >>>  chargePt : " + chgPt + " , limited : " + isLimited
                    +" , productId : " + productId + " , requestCode : " + requestCode);

            // Kept so the listeners can show dialogs on this activity and finish it.
            mCheckOutActivity=activity;

            if(billingIsOk){
                mHelper.launchPurchaseFlow(activity, productId, requestCode, mIabPurchaseFinishedListener);
            }else{
                if(mParamList!=null && !mParamList.isEmpty() ){
                    // Failure is reported before the dialog, whose OK button then finishes the
                    // activity.
                    mInnerCb.InnerResult(2, 0, mParamList);
                }
                complain(mCheckOutActivity,"Failed to initiate the Google Play, please help to double check if your area support Google Play or please try to restart the game.");
            }
        }
    }

    @Override
    public void Final() {
        if(Constant.isDebug) Log.e(TAG, " PaymentCheckOut Final ");
    }

    @Override
    public void doStart() {
        if(Constant.isDebug) Log.e(TAG, " PaymentCheckOut doStart ");
    }

    @Override
    public void doStop() {
        if(Constant.isDebug) Log.e(TAG, " PaymentCheckOut doStop ");
    }

    @Override
    public void doDestroy() {
        if(Constant.isDebug) Log.e(TAG, " PaymentCheckOut doDestroy ");
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
        // Clearing the flag makes a later Pay report failure instead of touching the null helper.
        billingIsOk = false;
    }

    private IabHelper.OnIabPurchaseFinishedListener mIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if(Constant.isDebug) Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {

                // A failed purchase reports code 2 and shows the error only when a Pay has filled
                // mParamList.
                if(mParamList!=null && !mParamList.isEmpty() ) {
                    mInnerCb.InnerResult(2, 0, mParamList);
                    //因为没有经过服务器启动付费流程，所以弹出提示框直接提醒
                    complain(mCheckOutActivity, "Error purchasing: " + result);
                }
                return;
            }

            // 如果是限量物品则不需要消耗其付费凭证
            if(!isLimited) {
                // consume the non-limited product
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }else{
                //成功购买限量商品之后，直接回调成功结果并关闭界面
                if(mParamList!=null && !mParamList.isEmpty() ) {
                    mInnerCb.InnerResult(1, 0, mParamList);
                    if(Constant.isDebug)   Log.e(TAG,"\u6210\u529f\u8d2d\u4e70\u53d7\u9650\u5546\u54c1!");
                    // The activity is closed after a successful limited purchase.
                    mCheckOutActivity.finish();
                }
            }
        }
    };

    //消费商品事件回调
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if(Constant.isDebug) Log.e(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Consume success reports code 1 and finishes the activity; failure reports code 2 and
            // shows an error.
            if (result.isSuccess()) {
                if(mParamList!=null && !mParamList.isEmpty() ) {
                    mInnerCb.InnerResult(1, 0, mParamList);
                    if(Constant.isDebug)   Log.e(TAG,"\u591f\u4e70\u975e\u53d7\u9650\u4ea7\u54c1\u6210\u529f");
                    mCheckOutActivity.finish();
                }
            }
            else {
                if(mParamList!=null && !mParamList.isEmpty() ) {
                    mInnerCb.InnerResult(2, 0, mParamList);
                    complain(mCheckOutActivity,"Error while consuming: " + result);
                }
            }
        }
    };

    /**
     * Does nothing when activity is null, which is how the setup failure stays silent.
     */
    void complain(final Activity activity,String message) {
        if(activity!=null) {
            alert(activity,"Error: " + message);
        }
    }

    void alert(final Activity activity,String message) {
        // The dialog is built inside runOnUiThread, since Android dialogs belong on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(activity);
                bld.setMessage(message);
                bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resetting the guard lets the next alert show; pressing OK also finishes
                        // the activity.
                        isShowDialog=false;
                        activity.finish();
                    }
                });

                // While a dialog is up, later messages are dropped rather than queued.
                if(!isShowDialog) {
                    bld.create().show();
                    isShowDialog = true;
                }

            }
        });

    }
}
