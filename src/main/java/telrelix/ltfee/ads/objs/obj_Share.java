/*
 * Share handler built on ShareSDK's OnekeyShare dialog. initFree sets the Facebook switch,
 * initialises the SDK, and keeps the context and callback. doFree records the ad id and opens a
 * fresh share dialog filled from its parameters. The outcome comes back through shareListener,
 * which reports the ad id and the platform name to the stored callback.
 */
package telrelix.ltfee.ads.objs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import java.util.Map;

import telrelix.ltfee.ads.imps.AdFreeImp;
import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;
import telrelix.ltfee.ads.utils.helper;

public class obj_Share extends AdFreeImp {

	// 每个广告一个单例子类。
	private static obj_Share ad = null;

	final OnekeyShare oks = new OnekeyShare();

	private AdInnerCb callback = null;
	private Context ctx = null;

	// 内部回调函数，发送回调数据：adid 和平台名称。
	private PlatformActionListener shareListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
			helper.logE("share---onComplete()---platForm:" + platform + ",paramInt:" + action + ",map:" + map);

			// Completion reports SUCCESS (3), an error reports FAIL (0) and a cancel reports
			// CANCEL (-1). Each sends the adid field as read at callback time, plus the platform's
			// string.
			callback.InnerResult(AdResultCode.SUCCESS, helper.getList(adid, platform.toString()));
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			helper.logE("onError!platForm:" + platform + ",paramInt:" + action + ",throw:" + throwable.getMessage());
			throwable.printStackTrace();
			callback.InnerResult(AdResultCode.FAIL, helper.getList(adid, platform.toString()));
		}

		@Override
		public void onCancel(Platform platform, int action) {
			helper.logE("onCancel!platForm:" + platform + ",paramInt:" + action);
			callback.InnerResult(AdResultCode.CANCEL, helper.getList(adid, platform.toString()));
		}
	};

	private obj_Share() {
	}

	/**
	 * 获取实例对象
	 * 
	 * @return 单例实例
	 */
	protected static obj_Share getIns() {
		if (ad == null) {
			ad = new obj_Share();
			helper.logE("create a ad obj! name = " + ad.getClass().getSimpleName());
		}
		return ad;
	}

	@Override
	public boolean initFree(Context ctx, Map<String, Object> params, AdInnerCb result) {
		helper.logI("share init, params : " + params);
		helper.logE("接收的参数：" + params.toString());
		boolean openFacebook = false;
		try {
			// A missing openFacebook key makes toString throw. The exception is caught and
			// Facebook stays off.
			openFacebook = Boolean.parseBoolean(params.get("openFacebook").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		OnekeyShare.openFacebook = openFacebook;

		// 初始化分享平台参数
		ShareSDK.initSDK(ctx);
		System.out.println(ShareSDK.getPlatformList().toString());

		// Stored for doFree, which refuses to run until both are set.
		callback = result;
		this.ctx = ctx;
		return false;
	}

	@Override
	public void doFree(String adid, Activity showAct, Map<String, Object> params) {
		if (ctx == null || callback == null) {
			throw new IllegalArgumentException("请先初始化，再来调用do方法！！！");
		}
		// Kept in the inherited field so the listener can attach it to the result.
		this.adid = adid;

		showShare(new OnekeyShare(), showAct, params); // a page of its own: no text or image of an earlier share
	}

	private void showShare(OnekeyShare oks, Context ctx, Map<String, Object> params) {
		// Both keys must be present. An empty value leaves that part of the dialog unset.
		String shareText = params.get("shareText").toString();
		String imgPath = params.get("shareImgPath").toString();

		ApplicationInfo info = ctx.getApplicationInfo();
		/* 通知的图标和标题，无应用图标时使用系统星形图标 */
		oks.setNotification(info.icon == 0 ? android.R.drawable.btn_star_big_on : info.icon, info.loadLabel(
				ctx.getPackageManager()).toString());

		if (!shareText.equals("")) {
			oks.setText(shareText); // 设置分享文本
		}
		if (!imgPath.equals("")) {
			oks.setImagePath(imgPath); // 在指定路径中获取图片
		}

		oks.setSilent(false);
		oks.setDialogMode(); // 使用对话框模式
		oks.disableSSOWhenAuthorize(); // 禁用SSO授权

		// Routes the dialog's outcome to shareListener.
		oks.setCallback(shareListener);
		oks.show(ctx);
	}
}
