/*
 * Sends a CD key with the app's package name to the CD-key endpoint and returns the reply text.
 * The shared instance keeps the context from its first creation, while each getInstance call
 * replaces the key.
 */
package com.telrelix.PaymentSdkV2.server.cdkey;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.HttpUtil;

/**
 * 向服务器请求cdkey参数
 * 
 */
public class CDKeyRequestServer extends BaseRequestServer {
	private static CDKeyRequestServer mInstance = null;
	private Context context;
	private String cdkey;
	public CDKeyRequestServer(Context ctx, String code) {
		context = ctx;
		cdkey = code;
	}

	public static CDKeyRequestServer getInstance(Context context, String code) {
		if (mInstance == null)
			mInstance = new CDKeyRequestServer(context, code);
		// Runs on every call, so the next request uses the newest code even though the instance is
		// reused.
		mInstance.cdkey = code;
		return mInstance;
	}

	@Override
	public String sendPostToServer() {
		if (Constant.isDebug)
			Log.e("test", "CDkey ----> url:" + getRequestUrl() + ", data:"
					+ getRequestData());
		return new String(HttpUtil.sendPost(getRequestUrl(), getRequestData()));
	}

	@Override
	protected String getRequestUrl() {
		return RequestParams.REQUEST_CDKEY_URL;
	}

	@Override
	protected String getRequestData() {
		StringBuilder stringBuilder = new StringBuilder();
		// The body is only packagename=<package>&key=<code>, without the device parameters from
		// RequestParams.
		stringBuilder.append("packagename=" + context.getPackageName());
		stringBuilder.append("&key=" + cdkey);
		return stringBuilder.toString();
	}

	@Override
	public String sendGetToServer() {
		// Sends the same URL and parameters as the POST path, but by GET.
		return HttpUtil.sendGet(getRequestUrl(), getRequestData());
	}

}
