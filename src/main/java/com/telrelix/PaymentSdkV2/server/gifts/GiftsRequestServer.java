/*
 * Fetches the gift list for the host app with a GET request whose query carries the app's package
 * name and the device's default language code. getInstance keeps one lazily created instance bound
 * to the first Context. sendGetToServer passes getRequestUrl and getRequestData to
 * HttpUtil.sendGet, while the POST path just returns null.
 */
package com.telrelix.PaymentSdkV2.server.gifts;

import android.content.Context;

import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.HttpUtil;

import java.util.Locale;

public class GiftsRequestServer extends BaseRequestServer {
    
    private static GiftsRequestServer mInstance = null;
    private Context context;
    
    public GiftsRequestServer(Context context) {
        this.context = context;
    }

    public static GiftsRequestServer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GiftsRequestServer(context);
        }
        return mInstance;
    }

    @Override
    public String sendPostToServer() {
        return null;
    }
    
    @Override
    public String sendGetToServer() {
        return HttpUtil.sendGet(getRequestUrl(), getRequestData());
    }


    @Override
    protected String getRequestUrl() {
        return RequestParams.REQUEST_GIFTS_URL;
    }


    @Override
    protected String getRequestData() {
        StringBuilder builder = new StringBuilder();
        // 参数一
        String data1 = "packageName=" + context.getPackageName();
        // 参数二
        String data2 = "language=" + Locale.getDefault().getLanguage();
        builder.append(data1);
        builder.append("&");
        builder.append(data2);
        // For package com.example.game under an English default locale the result is
        // packageName=com.example.game&language=en.
        return builder.toString();
    }

}
