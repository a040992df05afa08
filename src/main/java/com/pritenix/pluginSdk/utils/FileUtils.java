/*
 * Reads a whole file into a string as UTF-8.
 */
package com.pritenix.pluginSdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

	/**
	 * 以UTF-8读取整个文件
	 * @param path 文件路径
	 * @return 文件内容，读取失败时返回null
	 */
	public static String readString(final String path) {
		InputStream is = null;
		try {
			is = new FileInputStream(path);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			IoUtils.copy(is, bos);
			return bos.toString("UTF-8");
		} catch (Exception e) {
			// Any failure, including a missing file, yields null. The stream is closed in finally
			// either way, and close errors are ignored.
			if(Logger.debug)e.printStackTrace();
			return null;
		} finally {
			try {
				if(is != null) is.close();
			} catch (Exception e) { }
		}
	}
}
