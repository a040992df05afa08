/*
 * Builds the pending diamond balance changes and posts them to the diamond endpoint. getInstance
 * keeps one instance bound to the first Context passed in. sendPostToServer joins getRequestUrl
 * and getRequestData, and getRequestData wraps the diamond fields through
 * RequestParams.initRequestParams. The fields are the net increment as val, then one
 * diamond_data[] entry for each recorded addition and each recorded deduction, found through the
 * tag lists kept by PreferenceUtil.
 */
package com.telrelix.PaymentSdkV2.server.diamond;

import android.content.Context;

import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.HttpUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;

public class DiamondRequestServer extends BaseRequestServer{
    private static DiamondRequestServer mInstance = null;
    private Context mContext;

    public DiamondRequestServer(Context context) {
        mContext = context;
    }

    /**
     * Creates the shared instance lazily on the first call; later calls ignore their context
     * argument and return the instance bound to the first one.
     */
    public static DiamondRequestServer getInstance(Context context){
        if (mInstance == null) {
            mInstance = new DiamondRequestServer(context);
        }
        return mInstance;
    }

    /**
     * post request to server
     */
    @Override
    public String sendPostToServer() {
        return new String(HttpUtil.sendPost(getRequestUrl(),getRequestData()));
    }

    /**
     * get the request URL
     */
    @Override
    protected String getRequestUrl() {
        String url = RequestParams.REQUEST_DIAMOND_URL;
        return url;
    }

    /**
     * get the request data
     */
    @Override
    protected String getRequestData() {
        StringBuilder data = new StringBuilder();
        data.append(RequestParams.initRequestParams(mContext, getRequestDiamondData()));
        return data.toString();
    }

    /**
     * Request the diamond data
     */
    private String getRequestDiamondData() {
        //钻石数量为+是取ADD_TAG下的数据
        ArrayList<String> addTagList = PreferenceUtil.getInstance(mContext).getAddTagList();
        //钻石数量为-是取MIN_TAG下的数据
        ArrayList<String> minTagList = PreferenceUtil.getInstance(mContext).getMinTagList();
        // Per-tag amounts and details are read from this path under the external storage
        // directory, which is built here rather than taken from the path PreferenceUtil resolves
        // for itself.
        String userFile = FileUtil.getExternalStorageDirectory() + "/.joysdk/data/user.properties";
        StringBuilder builder = new StringBuilder();
        //广告收到钻石总数
        builder.append("&val=" + PreferenceUtil.getInstance(mContext).getDiamondIncrement());
        if(addTagList != null && !addTagList.isEmpty()){
            for(int i = 0;i < addTagList.size();i++){
                int addNum = PreferenceUtil.getInstance(mContext).getEncryptPrefValue("ADD_NUM"+addTagList.get(i), userFile);
                String data = PreferenceUtil.getInstance(mContext).getStringPrefValue("ADD_TYPE_TIME"+addTagList.get(i), userFile);
                builder.append("&diamond_data[]=");
                // The stored ADD_TYPE_TIME value already holds adId,actionType,time, so prefixing
                // the amount gives one four-field entry; for example amount 5 with 12,3,<time>
                // yields diamond_data[]=5,12,3,<time>.
                builder.append(addNum+","+data);
            }
        }

        //扣减记录上传的diamond_data里ad_id为-1，action_type为-1
        if (minTagList != null && !minTagList.isEmpty()) {
            for(int i = 0;i < minTagList.size();i++){
                int minNum = PreferenceUtil.getInstance(mContext).getEncryptPrefValue("MIN_NUM"+minTagList.get(i), userFile);
                String data = PreferenceUtil.getInstance(mContext).getStringPrefValue("MIN_TYPE_TIME"+minTagList.get(i), userFile);
                builder.append("&diamond_data[]=");
                // Unary minus binds to minNum before string concatenation, so a stored deduction
                // of 2 is sent as -2,-1,-1,<time>; a missing MIN_NUM value decodes to 0 and is
                // sent as 0.
                builder.append(-minNum+","+data);// 需要转化为负数
            }
        }

        return builder.toString();
    }

    @Override
    public String sendGetToServer() {
        // Always returns null; only the POST path sends diamond data.
        return  null;
    }
}
