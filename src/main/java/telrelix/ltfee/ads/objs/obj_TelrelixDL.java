/*
 * Download handler that sends users to an app store page and reports when the target app is
 * installed. initFree registers a package-added receiver, checks a pipe-separated list of apps,
 * and reports each one as installed or not. doFree remembers which ad id asked for which package,
 * then opens the store page. When the system later announces that package, the receiver reports
 * SUCCESS with that id.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.helper;

public class obj_TelrelixDL extends AdFreeImp {

	// 每个广告一个单例子类。
	private static obj_TelrelixDL ad = null;
	// SDK的版本号
	public static String version = "1.00";
	Context ctx = null; // 初始化的当前Context
	AdInnerCb callback = null; // majiaCallBack

	private String storePackage = "";
	private String targetPackage = "";

	// 存放对应的APKname，和对应的广告ID,以此用于回调
	private Map<String, String> nameAndIdMap = null;

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "myReceiver receive :" + intent.getDataString(), Toast.LENGTH_SHORT).show();
			helper.logE("install-receive :" + intent.getDataString());

			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// Data looks like "package:com.example.app". Dropping the 8 characters of
				// "package:" leaves the bare name to look up.
				String data = intent.getDataString().substring(8);
				// Only packages requested through doFree are reported; other installs are ignored.
				if (nameAndIdMap.containsKey(data)) {
					callback.InnerResult(AdResultCode.SUCCESS, helper.getList(String.valueOf(nameAndIdMap.get(data)),
							"package:" + data + " --> success"));
				}
			}
		};
	};

	private obj_TelrelixDL() {
	}

	/**
	 * 获取实例对象
	 * 
	 * @return 单例实例
	 */
	protected static obj_TelrelixDL getIns() {
		if (ad == null) {
			ad = new obj_TelrelixDL();
			helper.logE("create a ad obj! name = " + ad.getClass().getSimpleName());
		}
		return ad;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result) {
		helper.logI("telrelixDL:initFree , params:" + params);
		this.ctx = ctx;
		this.callback = result;

		// A fresh map on each initFree drops any pending requests from before.
		nameAndIdMap = new HashMap<String, String>();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		ctx.registerReceiver(myReceiver, filter);
		helper.logE("接收的参数：" + params.toString());
		// Names and ids pair by position. With lostAppsName "a|b" and lostAppsId "7|9", id 7 is
		// reported for a and id 9 for b. Each is reported as SUCCESS if installed, else FAIL,
		// before this method returns.
		String[] lostAppsName = params.get("lostAppsName").toString().split("\\|");
		String[] lostAppsId = params.get("lostAppsId").toString().split("\\|");
		if (lostAppsName.length != lostAppsId.length) {
			throw new IllegalArgumentException("appname与appid的参数不匹配！");
		}
		for (int i = 0; i < lostAppsName.length; i++) {
			if (helper.hasPackage(ctx, lostAppsName[i])) {
				result.InnerResult(AdResultCode.SUCCESS, helper.getList(lostAppsId[i],
						"package:" + lostAppsName[i] + " --> success"));
			} else {
				result.InnerResult(AdResultCode.FAIL, helper.getList(lostAppsId[i],
						"package:" + lostAppsName[i] + " --> failed"));
			}
		}
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct, Map<String, Object> params) {
		if (ctx == null || callback == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		// Uses the first installed store from the pipe-separated stores list, or "" when none is
		// installed.
		storePackage = getExistStore(ctx, helper.all2Str(params.get("stores")));
		targetPackage = helper.all2Str(params.get("packageName"));
		helper.logI("jomengDL:doFree-" + adid);
		this.adid = adid;

		// Recorded before opening the store so the receiver can match the later install to this
		// id. A second request for the same package replaces the earlier id.
		nameAndIdMap.put(targetPackage, adid);
		Uri uri = Uri.parse("market://details?id=" + targetPackage);
		try {
			helper.startIntent(showAct, uri, storePackage);
		} catch (ActivityNotFoundException e) { // no app store on the device
			callback.InnerResult(AdResultCode.FAIL, helper.getList(adid, "package:" + targetPackage + " --> failed"));
		}
	}

	@Override
	public void doDestroy() {
		helper.logI("jomengDL:doDestory-" + adid);
		// Uses the context saved by initFree, where the receiver was registered, so initFree must
		// have run first.
		ctx.unregisterReceiver(myReceiver);
	}

	private String getExistStore(Context ctx, String stores) {
		String[] packages = stores.split("\\|");
		if (packages != null) {
			for (int i = 0; i < packages.length; i++) {
				if (helper.hasPackage(ctx, packages[i])) {
					return packages[i];
				}
			}
		}
		return "";
	}

}
