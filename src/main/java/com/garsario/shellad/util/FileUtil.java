/*
 * Helpers for download file names, the picture save directory and key=value settings read from
 * assets.
 */
package com.garsario.shellad.util;

import android.content.Context;
import android.os.Environment;

import com.garsario.shellad.config.Constants;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileUtil
{
	public static String getFileNameFromDownloadUrl(String url)
	{
		// Takes everything after the last slash, so "a/b/c.png" gives "c.png"; with no slash
		// lastIndexOf is -1 and the whole string is returned.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * 图片保存目录，以 / 结尾
	 */
	public static String getSavePath(Context context)
	{
		// Falls back to the app's internal files directory when SystemUtil reports no SD card.
		String root = SystemUtil.hasSdCard() ? Environment.getExternalStorageDirectory().getPath()
				: context.getFilesDir().getPath();
		return root + "/" + Constants.PIC_FILE;
	}

	/**
	 * 读取assets中 key=value 格式的umeng配置
	 */
	public static Map<String, String> readUMengTxt(Context context, String assetPath)
	{
		Map<String, String> map = new HashMap<String, String>();
		try
		{
			InputStream is = context.getAssets().open(assetPath);
			Properties properties = new Properties();
			try
			{
				properties.load(is);
			} finally
			{
				is.close();
			}
			// Each value is trimmed. A missing or unreadable asset is only printed and yields an
			// empty map, not null.
			for (String key : properties.stringPropertyNames())
			{
				map.put(key, properties.getProperty(key).trim());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}
}
