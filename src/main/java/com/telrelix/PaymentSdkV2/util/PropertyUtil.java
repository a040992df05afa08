/*
 * Reads and writes key/value settings kept in Java properties files, either bundled in the app's
 * assets or at a file system path. Asset files are parsed once and held in a static map of soft
 * references keyed by path, so the collector may drop them under memory pressure and the next
 * lookup parses them again. The file-backed calls reread the whole file through
 * readPropertyFromSdcard, change the Properties in memory, and rewrite the whole file through
 * savePropertyToSdcard. Every method is static synchronized on the class, so these
 * read-modify-write sequences do not interleave within one process.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Properties;

public class PropertyUtil {

	/**
	 * Keyed by asset path and created lazily on the first asset lookup.
	 */
	private static HashMap<String, SoftReference<Properties>> mPropertyMap;
	private static final String TAG = "Joy_PropertiesUtil";

	public static synchronized String getPropertyFromAssets(Context context, String key, String defaultValue, String filePath) {
		if (null == mPropertyMap) mPropertyMap = new HashMap<String, SoftReference<Properties>>();
		SoftReference<Properties> softRef = mPropertyMap.get(filePath);
		// Parse again when the path was never cached or its Properties has been reclaimed.
		if (null == softRef || null == softRef.get()) {
			Properties property = null;
			try {
				property = new Properties();
				InputStream in = context.getAssets().open(filePath);
				try {
					property.load(in);
				} finally {
					in.close();
				}
				softRef = new SoftReference<Properties>(property);
				mPropertyMap.put(filePath, softRef);
			} catch (Exception e) {
				Log.e(TAG, "Exception:" + e.getMessage());
			}
		}
		Properties loaded = softRef == null ? null : softRef.get();
		// When the asset is missing or unreadable, the caller's default comes back untrimmed.
		if (loaded == null)
			return defaultValue;
		// Stored values are trimmed of surrounding whitespace, and so is the default when the key
		// is absent.
		return loaded.getProperty(key, defaultValue).trim();
	}

	public static synchronized String getProperty(String key, String defaultValue, String filePath) {
		Properties readPro = PropertyUtil.readPropertyFromSdcard(filePath);
		// A missing, unreadable or empty file all yield the default.
		if (readPro == null || readPro.isEmpty())
			return defaultValue;
		return readPro.getProperty(key, defaultValue).trim();
	}
	
	public static synchronized boolean saveProperty(Object key, Object value, String filePath){
		Properties readPro = PropertyUtil.readPropertyFromSdcard(filePath);
		if(readPro == null && new File(filePath).exists()) return false; // unreadable: not written over
		// Only a file that does not exist gets here, and the write below creates it.
		if(readPro == null) readPro = new Properties();
		readPro.put(key, value);
		boolean result = PropertyUtil.savePropertyToSdcard(readPro,filePath);
		return result;
	}

	public static synchronized boolean removeProperty(Object key, String filePath){
		Properties readPro = PropertyUtil.readPropertyFromSdcard(filePath);
		// A missing or unreadable file is taken as already lacking the key, so nothing is written.
		if(readPro == null) return true;
		readPro.remove(key);
		boolean result = PropertyUtil.savePropertyToSdcard(readPro,filePath);
		return result;
	}
	
	
	public static synchronized boolean saveProperty(HashMap<Object, Object> source , String filePath){
		Properties readPro = PropertyUtil.readPropertyFromSdcard(filePath);
		if(readPro == null && new File(filePath).exists()) return false; // unreadable: not written over
		if(readPro == null) readPro = new Properties();
		// A null or empty map still rewrites the file with its current contents.
		if (source != null && !source.isEmpty()) {
			readPro.putAll(source);
		}
		boolean result = PropertyUtil.savePropertyToSdcard(readPro, filePath);
		return result;
	}
	
	
	private static synchronized Properties readPropertyFromSdcard(String filePath) {
		Properties property = new Properties();
		try {
			InputStream in = new FileInputStream(filePath);
			try {
				property.load(in);
			} finally {
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Null means the file could not be read, which differs from an empty file, where an
			// empty Properties is returned.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return property;
	}
	
	private static synchronized boolean savePropertyToSdcard(Properties property, String filePath) {
		OutputStream out;
		try {
			// Opening the stream truncates any existing file before the new contents are stored.
			out = new FileOutputStream(filePath);
			try {
				property.store(out, "");
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public static synchronized boolean clearProperty(String filePath){
		Properties property = PropertyUtil.readPropertyFromSdcard(filePath);
		// This always ends by writing an empty file, and creates it if it was absent.
		if (property == null) property = new Properties();
		if (!property.isEmpty()) {
			property.clear();
		}
		boolean result = PropertyUtil.savePropertyToSdcard(property,filePath);
		return result;
	}
	
	public static synchronized boolean isEmptyProperty(String filePath){
		Properties property = PropertyUtil.readPropertyFromSdcard(filePath);
		// Absent and unreadable files both count as empty.
		if (property == null || property.isEmpty()){
			return true;
		}else {
			return false;
		}		
	}
}
