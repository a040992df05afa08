/*
 * Keeps one shared registry of ad handlers keyed by type constant and drives them. init(ctx)
 * creates the map and reads the log and debug switches from an assets properties file. The longer
 * init then picks a handler for each type through getOneAd and hands it its parameter map and the
 * callback. The lifecycle methods forward to every registered handler; they and getOneAd throw
 * unless init has created the map first.
 */
package telrelix.ltfee.ads.objs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.Cts;
import telrelix.ltfee.ads.utils.helper;

public class AdManager {
	// 单例模式
	private static AdManager mInstance = null;
	// 该集合存放了当前运行的广告管理对象。
	private HashMap<Integer, AdFreeImp> mAds;

	@SuppressLint("UseSparseArrays")
	private AdManager() {
	}

	/**
	 * 获取该类的实例。
	 * 
	 * @return 该类实例
	 */
	public static AdManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdManager();
		}
		return mInstance;
	}

	/**
	 * 初始化当前游戏所需要的广告平台，包括一次性传递给个别SDK所需要的参数，以及在广告平台完成之后需要广告平台返回的信息内容。
	 * 
	 * @param result
	 *            广告平台返回接口 params 参数map集合数组。 ads 多个广告类型常量标识 init处理： 1.处理额外参数。
	 *            2.如果是网络联网请求，则该方法理论上没有回调，否则在init所在的此线程中执行
	 */
	public void init(Context ctx, AdInnerCb result, ArrayList<Map<String, Object>> params, int... ads) {
		// Runs first so the map exists before getOneAd below needs it, and reloads the switches.
		this.init(ctx);
		helper.logI("manage init(): params:" + params + "ads:" + ads.length);
		// Parameter maps pair with types by index. For ads (TELRELIX_DL, SHARE), params.get(0)
		// goes to the download handler and params.get(1) goes to sharing. A null list or a size
		// mismatch aborts before any handler is set up.
		if (params == null || params.size() != ads.length) {
			throw new IllegalArgumentException("不匹配的参数类型，参数和广告需要一一对应。");
		}
		for (int i = 0; i < ads.length; i++) {
			// A handler that reports through result during initFree calls back on this thread
			// before init returns. The download handler does this for each app it lists.
			getOneAd(ads[i]).initFree(ctx, params.get(i), result);
		}
	}

	public void init(Context ctx) {
		// An existing map is kept, so calling init again does not drop handlers already
		// registered.
		if (mAds == null) {
			mAds = new HashMap<Integer, AdFreeImp>();
		}
		Properties properties = helper.readAssetsProperty("joymengadswitch", ctx);
		// Missing keys fall back to logging and debug off and version "-1.00". Any value other
		// than "true" (in any case) also counts as off.
		Cts.outlog = Boolean.parseBoolean(properties.getProperty("outlog", "false"));
		Cts.adDebug = Boolean.parseBoolean(properties.getProperty("adDebug", "false"));
		Cts.JomengAdsVersion = properties.getProperty("version", "-1.00");

		Log.e("", "begin outLog = " + Cts.outlog + ",adDebug=" + Cts.adDebug + ",version = "
				+ Cts.JomengAdsVersion);
	}

	public Map<Integer, AdFreeImp> getAds() {
		return mAds;
	}

	/**
	 * @param type
	 * @return 根据所传递的标识获取一个该类型广告数据管理对象，并放入到当前管理对象中
	 */
	public AdFreeImp getOneAd(int type) {
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		AdFreeImp adIns;

		// An unknown type constant gets the no-op obj_Empty handler rather than an error.
		switch (type) {
		case Cts.TELRELIX_DL: // 下载广告
			adIns = obj_TelrelixDL.getIns();
			break;
		case Cts.SHARE: // 分享
			adIns = obj_Share.getIns();
			break;

		default:
			adIns = obj_Empty.getIns();
		}
		// Each type maps to a process-wide singleton, so requesting a type twice stores the same
		// object again.
		if (adIns != null) {
			mAds.put(type, adIns);
		}
		return adIns;
	}

	/**
	 * 游戏恢复
	 */
	public void onResume() {
		helper.logE("manager.onResume()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		// HashMap order is unspecified, so handlers are visited in no fixed order here and in the
		// other lifecycle methods.
		Iterator<Integer> iter = mAds.keySet().iterator();
		while (iter.hasNext()) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doResume();
			}
		}
	}

	/**
	 * 游戏开始
	 */
	public void onStart() {
		helper.logE("manager.onStart()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		while (iter.hasNext()) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doStart();
			}
		}
	}

	/**
	 * 游戏暂停
	 */
	public void onPause() {
		helper.logE("manager.onPause()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		while (iter.hasNext()) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doPause();
			}
		}
	}

	/**
	 * 游戏停止
	 */
	public void onStop() {
		helper.logE("manager.onStop()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		while (iter.hasNext()) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doStop();
			}
		}
	}

	/**
	 * 游戏资源销毁
	 */
	public void onDestroy() {
		helper.logE("manager.onDestory()");
		if (mAds == null) {
			throw new IllegalArgumentException("请先调用manager.init()");
		}
		Iterator<Integer> iter = mAds.keySet().iterator();
		while (iter.hasNext()) {
			AdFreeImp imp = mAds.get(iter.next());
			if (imp != null) {
				imp.doDestroy();
			}
		}
	}
}
