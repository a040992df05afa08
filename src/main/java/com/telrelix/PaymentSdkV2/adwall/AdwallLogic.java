/*
 * Entry point a game uses to drive the ad wall. It starts share and store-download actions through
 * AdManager and passes queries and lifecycle calls on to the config singletons. getInstance stores
 * the activity in a static field on every call and hands any given callback to AdwallConfig for
 * result reporting. A download is marked as loading before it starts. Items already downloaded or
 * shared are not started again.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import telrelix.ltfee.ads.objs.AdManager;
import telrelix.ltfee.ads.utils.Cts;

public class AdwallLogic {

	private static String 				TAG 			= AdwallLogic.class.getSimpleName();
	private static AdwallLogic 			mInstance       = null;
	private static Activity 			mActivity		= null;

	/**
	 * Overwrites the shared activity on every call, so the doFree methods use the activity from
	 * the latest call. A null callback leaves the existing one in place.
	 */
	public static AdwallLogic getInstance(Activity activity, AdResultCb pCb){
		mActivity 		= activity;
		if (mInstance == null) {
			mInstance   = new AdwallLogic();
		}
		if (pCb != null) setCallBack(pCb);
		return mInstance;
	}
	
	/**
	 * @function 	: 设置回调
	 */
	private static void setCallBack(AdResultCb cbParam) {
		AdwallConfig.getInstance().setCallBack(cbParam);
	}
	
	public void doShare(Activity activity, String content, String shareImagePath) {
		Map<String,Object> shareParamsTarget = new HashMap<String, Object>();
    	shareParamsTarget.put("shareText", content);// 分享事件内容
    	if(Constant.isDebug) Log.e("test", " doShare shareImagePath : :  " + shareImagePath + "shareText : " + content);
    	shareParamsTarget.put("shareImgPath", shareImagePath);
		// Uses the fixed current-game share ID, which AdwallConfig.InnerResult passes on without
		// reward handling.
		AdManager.getInstance().getOneAd(Cts.SHARE).doFree(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE), activity, shareParamsTarget);
	}

	/**
	 * 免费做事
	 * @param pItem 对应的item
	 */
	public void doFree(AdwallCfgData.AdItem pItem) {
		switch (pItem.actionType) {
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE: 					
					// Share ads delegate to the two-argument overload with an empty image path.
					doFree(pItem, "");
					break;
        case Constant.AdActionType.AD_ACTION_TYPE_EARN: 
        			// An ad already in the download set only shows a toast. Otherwise it is
        			// recorded as loading with its package before the download starts, so the
        			// record exists before any result arrives.
        			Set<String> downloadSet = PreferenceUtil.getInstance(mActivity).getDownloadSetIds();
        			if (!downloadSet.contains(pItem.adId)) {
        				PreferenceUtil.getInstance(mActivity).updateLoadingAds(pItem.adId, pItem.itemPkgName);
        				Map<String,Object> telrelixParams = new HashMap<String, Object>();
        					telrelixParams.put("packageName", pItem.itemPkgName);
        					// Passes the package name and a fixed store package name to the
        					// download ad.
        					telrelixParams.put("stores", "com.android.vending");
        				AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doFree(pItem.adId, mActivity, telrelixParams);			
        			} else {
        				Toast.makeText(mActivity, "Game is download!", Toast.LENGTH_SHORT).show();
        			}
        			break;
		default: break;
		}
	}

	public void doFree(AdwallCfgData.AdItem pItem, String shareImagePath) {
		// When the ad ID is already in the share set, the parameter map is still built but no
		// share is started.
		Set<String> shareSet = PreferenceUtil.getInstance(mActivity).getShareSetIds();
		Map<String,Object> shareParamsTarget = new HashMap<String, Object>();
    	shareParamsTarget.put("shareText", pItem.share);// 分享事件内容
    	if(Constant.isDebug) Log.e("test", "shareImagePath : :  " + shareImagePath);
    	shareParamsTarget.put("shareImgPath", shareImagePath);
		if (!shareSet.contains(pItem.adId)) {
			AdManager.getInstance().getOneAd(Cts.SHARE).doFree(pItem.adId, mActivity, shareParamsTarget);
		}
	}
	
	/**
	 * 获取钻石数量
	 * @return 钻石数量
	 */
	public int getDiamondNum(Context ctx) {
		return AdwallConfig.getInstance().getDiamondNum(ctx);
	}
	
	/**
	 * 获取搜索到的广告列表数据
	 * @return 广告列表
	 */
	public  ArrayList<AdwallCfgData.AdItem> getAdItemList(Context ctx) {
		return AdwallConfig.getInstance().getAdwallItems(ctx);
	}
	
	/**
	 * 根据广告标识获取广告条目
	 * @return 广告条目
	 */
	public  AdwallCfgData.AdItem getAdItem(String adid) {
		return AdwallConfig.getInstance().getAdItemByAdId(adid);
	}
	
	/**
	 * 获取搜索到的本地广告列表数据
	 * @return 本地广告列表
	 */
	public  ArrayList<AdwallCfgData.AdItem> getNativeAdItemList() {
		// Reads from AdwallNativeConfig rather than the fetched server configuration.
		return AdwallNativeConfig.getInstance().getNativeAdwallItems();
	}
	
	/**
	 * 根据广告标识获取广告条目
	 * @return 广告条目
	 */
	public  AdwallCfgData.AdItem getAdItemById(String adId) {
		// Same lookup as getAdItem.
		return AdwallConfig.getInstance().getAdItemByAdId(adId);
	}
	
	
	public void doResume() {
		// Forwards to the download ad and then the share ad; doStart and doStop follow the same
		// order.
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doResume();
		AdManager.getInstance().getOneAd(Cts.SHARE).doResume();
	}

	public void doStart() {
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doStart();
		AdManager.getInstance().getOneAd(Cts.SHARE).doStart();
	}
	
	public void doStop() {
		AdManager.getInstance().getOneAd(Cts.TELRELIX_DL).doStop();
		AdManager.getInstance().getOneAd(Cts.SHARE).doStop();
	}
}
