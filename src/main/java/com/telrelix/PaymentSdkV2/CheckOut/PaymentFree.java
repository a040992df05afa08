/*
 * Handles a free payment channel: Pay compares the diamond count read through PreferenceUtil with
 * the price it is given and reports the outcome synchronously with payType 1. initPay only keeps
 * the callback and the activity as context, so it must run before Pay; the lifecycle methods just
 * log.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Adapter.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.Adapter.PaymentPayImp;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class PaymentFree extends PaymentPayImp {
    private  final static String TAG = PaymentFree.class.getSimpleName();
    private Context mContext;
    private PaymentInnerCb mInnerCb;

    @Override
    public boolean initPay(Activity activity,String appId, String appKey, PaymentInnerCb result) {
        //保存回调和上下文
        this.mInnerCb       = result;
        // PreferenceUtil in Pay reads from this context, so it is null if Pay runs first.
        this.mContext       = activity;
        return true;
    }

    //在该条目中的付费逻辑不再调用真实的付费流程，而是比较免费付费点的限值和玩家的实际拥有数量
    //若玩家的钻石数量不小于付费点的限值，则表明付费成功，否则表明付费失败，前提是付费点传过来的是统一的钻石数量,
    //所以付费的参数应带有两个参数，一个是客户自定义的付费点，另一个是该付费点的钻石限度
    @Override
    public void Pay(Activity activity, Object... objects) {
        // With null or fewer than two arguments, Pay returns without a callback.
        if (objects!=null && objects.length>=2) {

            final int    chargePt = (Integer) objects[0];
            // objects[1] must be a String holding an integer; otherwise Integer.valueOf throws
            // NumberFormatException, which is not caught here.
            final int    price    = Integer.valueOf((String)objects[1]);

            if(Constant.isDebug )Log.e(TAG, " PaymentFree Pay >>>  chargePt : " + chargePt + " , price : " + price);

            PreferenceUtil shrPre   = PreferenceUtil.getInstance(mContext);
            int            total    = shrPre.getDiamondNum();
            ArrayList<String> paramList=new ArrayList<>();
            paramList.add(String.valueOf(chargePt));
            paramList.add(String.valueOf(price));

            // Equality counts as success: total 50 and price 50 give code 1, total 49 gives code
            // 2; the stored count is not reduced here.
            if(total>=price)
                mInnerCb.InnerResult(1, 1,paramList);
            else
                mInnerCb.InnerResult(2, 1,paramList);
        }
    }

    @Override
    public void Final() {
        if(Constant.isDebug) Log.e(TAG, " PaymentFree Final ");
    }

    @Override
    public void doStart() {
        if(Constant.isDebug) Log.e(TAG, " PaymentFree doStart ");
    }

    @Override
    public void doStop() {
        if(Constant.isDebug) Log.e(TAG, " PaymentFree doStop ");
    }

    @Override
    public void doDestroy() {
        if(Constant.isDebug) Log.e(TAG, " PaymentFree doDestroy ");
    }
}
