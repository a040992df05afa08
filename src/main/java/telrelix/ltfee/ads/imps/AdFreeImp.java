/*
 * Base type for each ad or share handler that AdManager keeps. initFree sets it up with a
 * parameter map and a result callback, doFree runs one action for an ad id, and the do* hooks
 * receive the lifecycle calls AdManager forwards.
 */
package telrelix.ltfee.ads.imps;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import telrelix.ltfee.ads.utils.helper;

public abstract class AdFreeImp {
	/**
	 * Holds "-1" until a subclass's doFree stores the id it is working on.
	 */
	protected String adid = "-1";
	/**
	 * 
	 * @return
	 *         如果是在联网请求信息，则返回true，并在请求结束后将结果通过回调返回给manager；如果是本地信息，则返回false。
	 */
	public abstract boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result);

	/**
	 * 
	 * @param params
	 *            更多参数
	 */
	public abstract void doFree(String adid, Activity showAct, Map<String, Object> params);

	public void doPause() {
		helper.logI("super.dopause()");
	}

	public void doResume() {
		helper.logI("super.doresume()");
	}

	public void doStart() {
		helper.logI("super.doStart()");
	}

	public void doStop() {
		helper.logI("super.doStop()");
	}

	public void doDestroy() {
		helper.logI("super.doDestory()");
	}
}
