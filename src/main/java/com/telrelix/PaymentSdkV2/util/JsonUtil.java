/*
 * Keeps activation codes in one JSON file. The file is an array whose elements each map one
 * package name to an object of gift ids to code arrays, shaped like [{pkg: {g1: [k1, k2]}}].
 * getInstance sets the file path once. getJsonList parses the whole file into GiftJson objects and
 * listToJson serialises them back. The add and remove methods read the list, change the current
 * package's entry and rewrite the whole file. Reading returns null on any failure, and
 * addItemIntoJson then writes nothing.
 */
package com.telrelix.PaymentSdkV2.util;

import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.gifts.GiftJson;
import com.telrelix.PaymentSdkV2.gifts.GiftsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	private static final String ERROR_ARG_NULL = "\"%s\" argument must be not null";
	private static JsonUtil mInstance = null;
	/**
	 * Absolute path of the data file, set by the first getInstance call; it stays empty if the
	 * file could not be created.
	 */
	public static String JsonDataAbsPath = "";

	private static final String JSON_DATA_FILE_PATH = "/.joysdk/json/";

	private Context context;

	public JsonUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance whatever context
	 * they pass.
	 */
	public static JsonUtil getInstance(Context context) {
		if(mInstance == null){
			mInstance = new JsonUtil(context);
			if (context == null) {
				throw new IllegalArgumentException(String.format(
						ERROR_ARG_NULL, "Context"));
			}
			// FileUtil creates the file under this relative path, and its absolute path becomes
			// the target of every read and write.
			File jsonDataFile = FileUtil.createFile(JSON_DATA_FILE_PATH + "json.data");
			if (null != jsonDataFile) {
				JsonDataAbsPath = jsonDataFile.getAbsolutePath();
			}
		}
		return mInstance;
	}

	/**
	 * Adds cdKey under item.giftId for the current package. An existing package entry gets the key
	 * appended, unless it is already there, in which case nothing is written. Otherwise a new
	 * entry is added. Either way the whole list is serialised and written over the file.
	 */
	public void addItemIntoJson(GiftsData.GiftItem item, String cdKey) {
		ArrayList<GiftJson> jsons = getJsonList();
		if (null == jsons) return; // the saved keys can't be read: keep them, rather than write over them
		if (null != jsons && !jsons.isEmpty()) {
			for (int i = 0; i < jsons.size(); i++) {
				GiftJson json = jsons.get(i);
				// Only the first entry whose package name matches the current one is changed, and
				// the method returns after writing it.
				if (json.packageName.equals(context.getPackageName())) {
					Map<String, ArrayList<String>> map = json.keyMap;
					if (map.keySet().contains(item.giftId)) {
						ArrayList<String> list = map.get(item.giftId);
						if (list.contains(cdKey)) {
							return;
						} else {
							list.add(cdKey);
						}
					} else {
						ArrayList<String> list = new ArrayList<String>();
						list.add(cdKey);
						map.put(item.giftId, list);
					}
					json.keyMap = map;
					try {
						String str = listToJson(jsons);
						if (Constant.isDebug)
							Log.e("test", str);
						writeFileSdcardFile(JsonDataAbsPath, str);
						return;
					} catch (IOException e) {
						if (Constant.isDebug)
							Log.e("test", "addItemIntoJson  old item is wrong!");
						e.printStackTrace();
						return;
					}
				}
			}
		}

		GiftJson json = new GiftJson();
		json.packageName = context.getPackageName();
		Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		ArrayList<String> list = new ArrayList<String>();
		list.add(cdKey);
		map.put(item.giftId, list);
		json.keyMap = map;

		// Reached when no entry matched, including when the file is empty, so the file gains one
		// element for this package.
		jsons.add(json);
		try {
			String str = listToJson(jsons);
			writeFileSdcardFile(JsonDataAbsPath, str);
		} catch (Exception e) {
			if (Constant.isDebug)
				Log.e("test", "addItemIntoJson new item is wrong!");
			e.printStackTrace();
		}
	}

	/**
	 * Drops the current package's entry and rewrites the file with whatever entries remain.
	 */
	public void removeItemFromJson() {
		ArrayList<GiftJson> jsons = getJsonList();
		if (null != jsons && !jsons.isEmpty()) {
			for (int i = 0; i < jsons.size(); i++) {
				GiftJson json = jsons.get(i);
				if (json.packageName.equals(context.getPackageName())) {
					jsons.remove(i);
					try {
						String str = listToJson(jsons);
						writeFileSdcardFile(JsonDataAbsPath, str);
					} catch (Exception e) {
						if (Constant.isDebug)
							Log.e("test", "removeItemFromJson new item is wrong!");
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Rebuilds every element from the file. An empty or whitespace-only file yields an empty list,
	 * and any read or parse error yields null.
	 */
	public ArrayList<GiftJson> getJsonList() {
		ArrayList<GiftJson> jsons = new ArrayList<GiftJson>();
		try {
			String strJson = readFileSdcardFile(JsonDataAbsPath);
			if (strJson.trim().equals("")) return jsons; // a new file
			JSONArray jsonArray = new JSONArray(strJson);
			int size = jsonArray.length();
			String value;
			for (int i = 0; i < size; i++) {
				GiftJson json = new GiftJson();
				JSONObject elm = jsonArray.getJSONObject(i);
				Iterator<String> it = elm.keys();
				// Each element is expected to hold one package key; with several, the last key the
				// iterator returns is used.
				while (it.hasNext()) {
					json.packageName = it.next();
				}
				value = elm.getString(json.packageName);
				JSONObject giftJson = new JSONObject(value);
				Iterator<String> gIt = giftJson.keys();
				while (gIt.hasNext()) {
					String giftId = gIt.next();
					String keyArrayString = giftJson.getString(giftId);
					// Each code array is fetched in its string form and parsed again into a
					// JSONArray.
					JSONArray jsonKeyArray = new JSONArray(keyArrayString);
					ArrayList<String> keyArray = new ArrayList<String>();
					for (int j = 0; j < jsonKeyArray.length(); j++) {
						keyArray.add(jsonKeyArray.getString(j));
					}
					json.keyMap.put(giftId, keyArray);
				}
				jsons.add(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return jsons;
	}

	/**
	 * Returns an empty string for a null or empty list, which getJsonList reads back as an empty
	 * list. An exception while building is printed, and the array built so far is still returned.
	 */
	public String listToJson(List<GiftJson> jsons) {
		String result = "";
		if (null != jsons && !jsons.isEmpty()) {
			JSONArray jsonArray = new JSONArray();
			try {
				for (int i = 0; i < jsons.size(); i++) {
					GiftJson json = jsons.get(i);
					JSONObject ob = new JSONObject();
					JSONObject sub = new JSONObject();
					Set<String> keys = json.keyMap.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						JSONArray keyValue = new JSONArray();
						String giftId = it.next();
						ArrayList<String> value = json.keyMap.get(giftId);
						for (int m = 0; m < value.size(); m++) {
							keyValue.put(value.get(m));
						}
						sub.put(giftId, keyValue);
					}

					ob.put(json.packageName, sub);
					jsonArray.put(ob);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = jsonArray.toString();
		}
		return result;
	}

	/*** 写入文件 **/
	public void writeFileSdcardFile(String fileName, String write_str)
			throws IOException {
		try {

			// FileOutputStream truncates the file, so each write replaces all earlier contents.
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = write_str.getBytes();

			try {
				fout.write(bytes);
			} finally {
				fout.close();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public String readFileSdcardFile(String fileName) throws IOException {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);

			try {
				// The whole file is read into a buffer sized by available() and decoded as UTF-8.
				int length = fin.available();

				byte[] buffer = new byte[length];
				fin.read(buffer);

				res = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and then rethrown, so getJsonList turns them into a null result.
			throw e;
		}
		return res;
	}

}
