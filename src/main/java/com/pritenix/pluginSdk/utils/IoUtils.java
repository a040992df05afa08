/*
 * Resolves storage paths, loads properties from assets and copies streams.
 */
package com.pritenix.pluginSdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 读写工具类
 */
public final class IoUtils {

	/**
	 * 获取存储目录（有SD卡时在SD卡上，否则在应用目录下）
	 * @param dir 相对目录
	 * @return 以"/"结尾的绝对路径
	 */
	public static String getStoragePath(final Context context, final String dir) {
		String root;
		// Uses external storage only when it is mounted; otherwise the app's internal files
		// directory.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			root = context.getFilesDir().getAbsolutePath();
		}
		// For dir "ltfullad/Cache" this gives root + "/ltfullad/Cache/", so callers append a bare
		// file name.
		return root + "/" + dir + "/";
	}
	
	/**
	 * 读取assets目录下的配置文件
	 * @param assetPath assets下的路径
	 * @return 配置，读取失败时为空
	 */
	public static Properties readProperties(final String assetPath, final Context context) {
		Properties prop = new Properties();
		InputStream is = null;
		try {
			is = context.getAssets().open(assetPath);
			// On a missing or malformed asset the Properties comes back empty or partly filled,
			// never null, so callers' getProperty defaults apply.
			prop.load(is);
		} catch (Exception e) {
			if(Logger.debug)e.printStackTrace();
		} finally {
			try {
				if(is != null) is.close();
			} catch (IOException e) { }
		}
		return prop;
	}
	
	/**
	 * 把输入流全部写到输出流
	 */
	public static void copy(final InputStream is, final OutputStream os) throws IOException {
		byte[] buffer = new byte[4096];
		int len;
		// Reads 4 KB at a time until end of stream. Neither stream is closed here; that is left to
		// the caller.
		while((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		os.flush();
	}
}
