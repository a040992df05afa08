/*
 * Reports per-package view statistics to the count endpoint by POST. getCountProperties lists
 * entries in the SDK user-data folder, skipping the save-data file and any entry that
 * PropertyUtil.isEmptyProperty accepts. For each entry, getRequestCountData reads the recorded
 * view names and their SHOW and CLICK counters through PreferenceUtil and encodes them.
 * getRequestData then appends that text to the common RequestParams string. The instance keeps the
 * first context it was given.
 */
package com.telrelix.PaymentSdkV2.server.count;

import android.content.Context;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.BaseRequestServer;
import com.telrelix.PaymentSdkV2.server.RequestParams;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.HttpUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.util.ArrayList;

/**
 * 向服务器获取到游戏的软件打包情况
 * 
 */
public class CountRequestServer extends BaseRequestServer {
	private static CountRequestServer mInstance = null;
	private Context mContext;

	public CountRequestServer(Context context) {
		mContext = context;
	}

	public static CountRequestServer getInstance(Context context) {
		if (mInstance == null)
			mInstance = new CountRequestServer(context);
		return mInstance;
	}

	@Override
	public String sendPostToServer() {
		return HttpUtil.sendPost(getRequestUrl(), getRequestData());
	}

	@Override
	protected String getRequestUrl() {
		return RequestParams.REQUEST_COUNT_URL;
	}

	@Override
	protected String getRequestData() {
		String dataValue = getRequestCountData();
		return RequestParams.initRequestParams(mContext, dataValue);
	}

	/**
	 * Example: with entries "a.txt" and "b.txt", where only a has view "v1" with 3 shows and 1
	 * click, the result is "&data_packages=a,b&values[]=v1,3,1,0".
	 */
	private String getRequestCountData() {
		StringBuilder packagesName_Builder = new StringBuilder();
		StringBuilder countBuilder = new StringBuilder();
		ArrayList<String> packageList = getCountProperties();
		if (packageList == null || packageList.isEmpty())
			return "";
		packagesName_Builder.append("&data_packages=");
		// The index i, not the name, ties each values[] entry to its package in data_packages, so
		// both must follow the same list order.
		for (int i = 0; i < packageList.size(); i++) {
			String packageName = packageList.get(i);
			String path = FileUtil.getExternalStorageDirectory()
					+ Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/" + packageName;
			// Drops everything from the last dot onward, so "a.txt" becomes "a".
			String packageName_ = packageName.substring(0,
					packageName.lastIndexOf("."));
			packagesName_Builder.append(packageName_ + ",");
			ArrayList<String> viewNames = PreferenceUtil.getInstance(
					mContext).getListCountViews(path);
			// Packages with no recorded views still appear in data_packages.
			if (viewNames == null || viewNames.isEmpty())
				continue;
			for (int j = 0; j < viewNames.size(); j++) {
				String viewName = viewNames.get(j);
				int showValue = PreferenceUtil.getInstance(mContext)
						.getIntPrefValue("SHOW" + viewName, path);
				int clickValue = PreferenceUtil.getInstance(mContext)
						.getIntPrefValue("CLICK" + viewName, path);
				countBuilder.append("&values[]=" + viewName + "," + showValue
						+ "," + clickValue + "," + i);
			}
		}
		String data = countBuilder.toString();
		// Removes the trailing comma left by the loop; the list is non-empty here, so a comma
		// always exists.
		String allData = packagesName_Builder.substring(0,
				packagesName_Builder.lastIndexOf(","))
				+ data;
		return allData;
	}

	private ArrayList<String> getCountProperties() {
		ArrayList<String> packageList = new ArrayList<String>();
		String[] list = FileUtil
				.getDirectoryFiles(Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER);
		if (list == null || list.length <= 0)
			return packageList;
		for (int i = 0; i < list.length; i++) {
			String packageName = list[i];
			String path = FileUtil.getExternalStorageDirectory()
					+ Constant.CachePaths.JOY_SDK_USER_DATA_FOLDER + "/" + packageName;
			// The save-data file sits in the same folder but is not a package entry.
			if (packageName.equals(Constant.SAVE_DATA_FILE_NAME))
				continue;
			if (PropertyUtil.isEmptyProperty(path))
				continue;
			packageList.add(packageName);
		}
		return packageList;
	}

	@Override
	public String sendGetToServer() {
		return null;
	}

}
