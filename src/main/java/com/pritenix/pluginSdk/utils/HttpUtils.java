/*
 * Sends form-encoded POST requests and returns the response body as text.
 */
package com.pritenix.pluginSdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP请求工具类
 */
public final class HttpUtils {

	/**
	 * 以POST方式提交参数
	 * @param data 参数
	 * @param charset 编码
	 * @param url 地址
	 * @return 服务器的应答，失败时返回null
	 */
	public static String post(final Map data, final String charset, final String url) {
		HttpURLConnection conn = null;
		try {
			// The body is built from the map by CommonUtils.buildQueryString and encoded in the
			// same charset that Content-Type declares.
			byte[] body = CommonUtils.buildQueryString(data, charset).toString().getBytes(charset);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// setDoOutput must be set before getOutputStream, or the connection will not send a
			// body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// Any status other than 200, including other 2xx codes, is logged and treated as
			// failure.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.warn("post " + url + " : " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			IoUtils.copy(is, bos);
			is.close();
			// Decoded with the request charset, whatever the server's response headers say.
			return bos.toString(charset);
		} catch (Exception e) {
			if(Logger.debug)e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the null returns.
			if(conn != null) conn.disconnect();
		}
	}
}
