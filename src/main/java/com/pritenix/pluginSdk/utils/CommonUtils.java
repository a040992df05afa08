/*
 * Static helpers for hour-of-day checks, device identifiers, defensive JSON and number parsing,
 * and query-string building. Several catch their own exceptions and return a fallback value, so
 * callers must check for that fallback. The hour helpers read the device's local clock through
 * Calendar.
 */
package com.pritenix.pluginSdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 封装了一些常用的方法。
 */
public final class CommonUtils {

	/**
	 * 与数字串进行逐个比较，返回与当前小时之后的数量
	 * @param hours 数字串
	 * @return 同当前小时之后的数量
	 */
	public static int countUpcomingHours(final String ...hours) {
		// parse hours
		int[] hs = new int[hours.length];
		for(int i=0; i<hours.length; i++){
			// Every string must parse as an int or NumberFormatException is thrown.
			hs[i] = Integer.parseInt(hours[i]);
		}
		// count upcoming hours
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int count = 0;
		// The current hour itself counts: at 14:30, hours 8, 14 and 20 give 2.
		for(int i=0; i<hs.length; i++) if (hs[i] >= currentHour) count++;
		return count;
	}
	
	/**
	 * 获取确定的唯一设备号
	 * @param context Context 
	 * @return 设备号
	 */
	public static String getDeviceUuid(final Context context){
		String uuid = "00000000-0000-0000-ffff-000000000000";
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with an empty string turns a null identifier into the text null, so
			// its hash still feeds the UUID.
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// The most significant 64 bits come from the Android ID hash; the least significant
			// are the device ID hash shifted up 32 bits and ORed with the SIM serial hash.
			uuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()).toString();
		} catch(Exception e){}
		return uuid;
	}
	
	/**
	 * 从json对象中读取key对应的String值。
	 * @param json JSONObject类型的数据
	 * @param key json对象中的key
	 * @param defVal 默认字符串
	 * @return 返回对应的String值
	 */
	public static String optString(final JSONObject json, final String key, final String defVal){
		String val = defVal;
		try {
			// A missing key, an empty value, a null json or any lookup error all yield defVal.
			if(json.has(key) && !json.getString(key).equals("")){
				val = json.getString(key);
			}
		} catch (Exception e) { }
		return val;
	}
	
	/**
	 * 构造QueryString参数字符串
	 * @param data map格式的参数
	 * @param charset 编码字符串
	 * @return 适用于GET/POST方式的Url参数字符串
	 */
	public static StringBuffer buildQueryString(final Map data, final String charset) {
		StringBuffer qs = new StringBuffer();
		try{
			Iterator iterator = data.entrySet().iterator();
			Map.Entry entry;
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				// Keys are appended as given and only values are URL-encoded, so a value a b with
				// UTF-8 becomes q=a+b; keys and values must be Strings.
				qs.append((String) entry.getKey()).append("=");
				qs.append(URLEncoder.encode((String) entry.getValue(), charset)).append("&");
			}
			// Removes the trailing &; on an empty map this throws, is caught, and an empty buffer
			// is returned. An exception partway through the loop returns what was built so far.
			qs.deleteCharAt(qs.length()-1);
		} catch(Exception e){
			if (Logger.debug)e.printStackTrace();
		}
		return qs;
	}
	
	/**
	 * 判断当前字符串是否是一个数组中的任何一个元素。
	 * @param value 要比较的字符串
	 * @param values 数组参数
	 * @return 如果任一元素相等或字符串为null，则返回true，否则，返回false
	 */
	public static boolean equalsAny(final String value, final String ...values){
		// A null value counts as a match; a null values array is caught and gives false.
		if(value == null) return true;
		try {
			for(int i=0, len=values.length; i<len; i++) {
				if(value.equals(values[i]))return true;
			}
		} catch (Exception e) {
			if (Logger.debug)e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断当前小时是否在一个整型数组中
	 * @param values 整型数组
	 * @return 如果两者有相等的小时，则返回true，否则，返回false
	 */
	public static boolean isCurrentHourIn(final int ...values){
		boolean flag = false;
		Calendar cal = Calendar.getInstance();
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		for(int value : values){
			if(value == currentHour){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 拿一组禁用和在线广告位进行比较，是否有相同的ID
	 * @param denys 一组禁用的广告位
	 * @param toLoads  一组要比较的在线广告位
	 * @return 如果是禁用的广告位，则返回true，否则返回false 
	 */
	public static boolean anyMatch(final String[] denys, final String ...toLoads){
		for(int i=0, len1=denys.length; i<len1; i++){
			for(int j=0, len2=toLoads.length; j<len2; j++){
				// Stops at the first shared string; a null element in denys throws
				// NullPointerException.
				if(denys[i].equals(toLoads[j]))
					return true;
			}
		}
		return false;
	}	
	
	/**
	 * 返回距离下一个指定小时还剩多少时间
	 * @param hours 一组小时
	 * @return 返回剩下多少毫秒
	 */
	public static long millisUntilNextHour(final int ...hours){
		long millis = 0;
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nearestHour = 0;
		// Sorts the caller's array in place so the first later hour found is the nearest.
		Arrays.sort(hours);
		
		for(int hour : hours){
			// Only hours strictly after the current hour qualify, and nearestHour 0 means none was
			// found, so the result is 0 once every hour has passed.
			if(hour - currentHour > 0){
				nearestHour = hour;
				break;
			}
		}
		if(nearestHour != 0){
			long beforeMillis = calendar.getTimeInMillis();
			// Example at 14:25:10 with hours 9, 18 and 20: 18 is chosen, adding 4 hours gives
			// 18:25:10, zeroing the rest gives 18:00:00, so the result is 12,890,000 ms.
			calendar.add(Calendar.HOUR, nearestHour - currentHour);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long afterMillis = calendar.getTimeInMillis();
			millis = afterMillis - beforeMillis;
		}
		return millis;
	}
	
	/**
	 * 判断字符串是否不为数字"-1"
	 * @param value 要比较的字符串
	 * @return 不等于-1， 返回true；否则，返回false
	 */
	public static boolean isNotMinusOne(final String value){
		try {
			// A null value throws inside the try and yields false.
			return !value.equals("-1");
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 逐个解析字符串作为整型数据
	 * @param values 字符串
	 * @return 整型数组
	 */
	public static int[] parseAllInts(final String... values) {
		int[] ints = new int[values.length];
		for(int i=0, len=values.length; i<len; i++){
			// Any unparsable string throws NumberFormatException.
			ints[i] = Integer.parseInt(values[i]);
		}
		return ints;
	}  

	/**
	 * 安全地解析int格式的字符串
	 * @param str 要转换的整型字符串
	 * @return 如果解析出错， 则返回0
	 */
	public static int parseIntSafe(final String str) {
		int val = 0;
		// Null, empty and unparsable strings all give 0, which cannot be told apart from a real 0.
		if(str == null || str.equals("")) return val;
		try {
			val = Integer.parseInt(str);
		} catch (Exception e) { }
		return val;
	}
	
	/**
	 * 安全地解析成JSON对象
	 * @param str JSON字符串
	 * @return 解析成功的JSON对象，否则，返回null
	 */
	public static JSONObject parseJson(final String str){
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (Exception e) {
			if(Logger.debug)e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 计算指定时间与今天在月份日期上的差值
	 * @param milliseconds 毫秒
	 * @return 日期差值
	 */
	public static int dayDiff(final long milliseconds) {
		Calendar calToday = Calendar.getInstance();
		int today = calToday.get(Calendar.DAY_OF_MONTH);
		Calendar calLast = Calendar.getInstance();
		calLast.setTimeInMillis(milliseconds);
		int last = calLast.get(Calendar.DAY_OF_MONTH);
		// Only the day of month is compared, ignoring month and year: a time on the 30th of last
		// month, checked on the 2nd, gives 28.
		return last - today;
	}
	
	/**
	 * 获取当前小时
	 * @return 当前小时
	 */
	public static int currentHour() {
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		return currentHour;
	}

	/**
	 * 获取本地的Mac地址
	 * @param context Context
	 * @return 设备Mac地址
	 */
	public static String getMacAddress(final Context context){
		String mac = "";
		try {
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A failed lookup or a null address gives an empty string.
			if (info.getMacAddress() != null)
				mac = info.getMacAddress();
		} catch (Exception e) {
			mac = "";
		}
		return mac;
	}
}
