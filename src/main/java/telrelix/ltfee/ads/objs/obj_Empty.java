/*
 * No-op handler that AdManager uses for any type constant it doesn't recognise; its methods only
 * log.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.utils.helper;

public class obj_Empty extends AdFreeImp {

	// 每个广告一个单例子类。
	private static obj_Empty ad = null;

	private obj_Empty() {
	}

	/**
	 * 获取实例对象
	 * 
	 * @return 单例实例
	 */
	protected static obj_Empty getIns() {
		// Created lazily and shared by every unrecognised type.
		if (ad == null) {
			ad = new obj_Empty();
			helper.logE("create a ad obj! name = " + ad.getClass().getSimpleName());
		}
		return ad;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result) {
		helper.logE("obj_Empty init()!");
		// False means no network request was made, so the caller gets no callback from this
		// handler.
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct, Map<String, Object> params) {
		helper.logE("obj_Empty doFree()!");
	}
}
