/*
 * Builds files and lists directories under the external storage root by plain string
 * concatenation. relPath must therefore begin with a separator, as in the /.joysdk/data example.
 * createFile makes any missing parent directories and an empty file, and returns an existing file
 * untouched.
 */
package com.telrelix.PaymentSdkV2.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的文件工具类
 */
public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	/**
	 * @return 外部存储的根目录
	 */
	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 在外部存储下创建文件（含上级目录），已存在时直接返回
	 * @param relPath 相对外部存储的路径，如 /.joysdk/data/user.properties
	 * @return 文件，创建失败时为null
	 */
	public static File createFile(String relPath) {
		File file = new File(getExternalStorageDirectory() + relPath);
		try {
			// The mkdirs result is not checked; if the parent cannot be made, createNewFile throws
			// IOException and the method returns null.
			file.getParentFile().mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (IOException e) {
			Log.e(TAG, "createFile failed : " + file);
			return null;
		}
	}

	/**
	 * @param relDir 相对外部存储的目录
	 * @return 目录下的文件名，目录不存在时为null
	 */
	public static String[] getDirectoryFiles(String relDir) {
		// list returns null when the path does not exist or is not a directory.
		return new File(getExternalStorageDirectory() + relDir).list();
	}
}
