/*
 * Sends blocking HTTP requests through HttpURLConnection with 10-second connect and read timeouts,
 * and returns the response body decoded as UTF-8. sendPost writes data as a form-encoded body,
 * while sendGet appends it to the URL. Every failure becomes an empty string, so callers cannot
 * tell it apart from an empty reply. Failures include a bad URL, a timeout, an HTTP error status
 * (getInputStream throws for 4xx and 5xx) and, on Android's main thread,
 * NetworkOnMainThreadException.
 */
package com.telrelix.PaymentSdkV2.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求工具类
 */
public class HttpUtil {
	private static final String TAG = HttpUtil.class.getSimpleName();
	private static final int TIMEOUT = 10000;

	/**
	 * 发送POST请求
	 * @param data 表单数据 a=1&b=2
	 * @return 返回的内容，失败时为空串
	 */
	public static String sendPost(String url, String data) {
		return send(url, "POST", data);
	}

	/**
	 * 发送GET请求，数据拼接在url后
	 * @return 返回的内容，失败时为空串
	 */
	public static String sendGet(String url, String data) {
		return send(data == null || data.equals("") ? url : url + "?" + data, "GET", null);
	}

	private static String send(String url, String method, String data) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			// Only POST supplies data; GET passes null, so it sends no body and no Content-Type.
			if (data != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, method + " " + url + " failed : " + e);
			return "";
		} finally {
			// Runs on both the success and failure paths, so each call releases its connection.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
