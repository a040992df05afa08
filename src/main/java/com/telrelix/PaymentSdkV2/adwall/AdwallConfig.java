/*
 * Singleton that holds the most recently fetched ad-wall configuration, answers queries about it
 * and receives ad results through InnerResult. requestConfigData must succeed first; until then
 * the getters return defaults, empty strings, null or empty lists. Item lists are filtered against
 * the download and share ID sets kept in PreferenceUtil. Download-type ads are also hidden when
 * their package is installed. A successful share or download credits diamonds locally, records the
 * ad, refreshes the total from the server on a background thread, and then forwards the result to
 * the callback.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.server.RequestServerInterface;
import com.telrelix.PaymentSdkV2.server.diamond.DiamondRequestServer;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import telrelix.ltfee.ads.imps.AdInnerCb;
import telrelix.ltfee.ads.imps.AdResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public class AdwallConfig  implements AdInnerCb {

	private static AdwallConfig 	mInstance = null ;	// 全局唯一实例
	/**
	 * Static; set only by requestConfigData and used by InnerResult and the diamond request. It
	 * stays null until that first call.
	 */
	private static Activity			mActivity = null ;
	private AdwallCfgData 			mConfigData ;		// 所有广告配置数据
	private AdwallCfgImpl  			mConfigRdImp ;		// 配置数据接口实现
	/**
	 * When this is null, InnerResult still does its bookkeeping but notifies no one.
	 */
	private AdResultCb				mResultCb = null ;

	/**
	 * @function 	: 单例模式接口获取实例
	 * @return		: AdwallConfig
	 */
	public static  AdwallConfig getInstance() {
		if (mInstance == null) {
			mInstance 	= 	new AdwallConfig() ;
		}
		return mInstance;
	}
	
	/**
	 * @function 	: 构造函数--初始化实现方案类
	 */
	private AdwallConfig() {
		mConfigRdImp    =   new AdwallCfgJson();
	}
	
	/**
	 * @function 	: 设置回调
	 */
	public void setCallBack(AdResultCb cbParam) {
		mResultCb = cbParam;
	}

	/**
	 * @function 	: 获取配置数据
	 */
	public boolean requestConfigData(Activity activity) {
		mActivity   =   activity;
		// Blocks on the network request. A failed fetch sets mConfigData to null, discarding any
		// config from an earlier success.
		mConfigData 	=	mConfigRdImp.requestCfgData(activity);
		return requestResult();
	}


	/**
	 * @function 	: 获取配置文件数据解析结果
	 */
	public boolean requestResult() {
		return mConfigData != null;
	}

	/**
	 * @function 	: 获取钻石数量
	 * @return   	: int
	 */
	public int getDiamondNum(Context ctx) {
		
		// Reads the stored total rather than mConfigData, so it works before or without a
		// successful fetch.
		return PreferenceUtil.getInstance(ctx).getDiamondNum();
	}

	/**
	 * @function 	: 获取配置文件数据 免费类型
	 * @return   	: int
	 */
	public int getFreeType() {
		// Falls back to a fixed default free type when no config is loaded.
		return requestResult() ? mConfigData.freeType :	Constant.FreeType.TO_TELRELIX_ADWALL;
	}

	/**
	 * @function 	: 获取配置文件数据 分享内容
	 * @return   	: String
	 */
	public String getGameShareContent() {
		return requestResult() ? mConfigData.gameShare :"";
	}

	/**
	 * @function 	: 获取配置文件数据 分享链接
	 * @return   	: String
	 */
	public String getGameShareUrl() {
		// Prefixes the configured relative game_url with a fixed base address. Returns an empty
		// string when no config is loaded.
		return requestResult() ? "http://res.example" + mConfigData.gameUrl : "" ;
	}

	/**
	 * @function 	: 获取广告条目数据
	 * @return   	: AdwallCfgData.AdItem
	 */
	public AdwallCfgData.AdItem getAdItemByAdId(String adIdParam) {
		if (mConfigData == null) return null;
		
		HashMap<String, AdwallCfgData.AdItem> adItems 	= mConfigData.adItems;
		if (adItems == null || adItems.isEmpty()) return null;
		
		// Walks keys ad_item1 to ad_item{adItemNum} in order and returns the first match, so with
		// duplicate IDs the earliest entry wins. An unknown ID gives null.
		for (int i = 0; i<mConfigData.adItemNum; i++) {		// 遍历查找
			AdwallCfgData.AdItem  adItem  	=   adItems.get("ad_item" + (i+1));
			if (adItem.adId.equals(adIdParam)) return adItem;
		}
		
		return null;
	}

	/**
	 * @function 	: 获取广告墙可展示的广告条目
	 * @return   	: ArrayList<AdwallCfgData.AdItem>
	 */
	public ArrayList<AdwallCfgData.AdItem> getAdwallItems(Context ctx) {
		if (mConfigData == null) return null;

		ArrayList<AdwallCfgData.AdItem> 		adItemList				= new ArrayList<AdwallCfgData.AdItem>();
		// 获取数据
		HashMap<String, AdwallCfgData.AdItem> adItems 				= mConfigData.adItems;
		if (adItems != null && !adItems.isEmpty()) {
			// Both sets come from preferences. An item whose ID is in either set is left out of
			// the list.
			Set<String> downloadIdSets		= PreferenceUtil.getInstance(ctx).getDownloadSetIds();
			Set<String> shareIdSets 		= PreferenceUtil.getInstance(ctx).getShareSetIds();
			// 遍历逐个添加,过滤已分享、已下载的广告条目
			for (int i = 0; i < mConfigData.adItemNum; i++) {
				AdwallCfgData.AdItem adItem = adItems.get("ad_item" + (i + 1));
				if (!downloadIdSets.contains(adItem.adId) && !shareIdSets.contains(adItem.adId)) {
					// Download-type (EARN) ads whose package is already installed are skipped too.
					// The list keeps the config's index order.
					if (adItem.actionType == Constant.AdActionType.AD_ACTION_TYPE_EARN && CheckPackageInstalled(ctx, adItem.itemPkgName)) 
						continue;//已安装应用的下载广告位不显示
					adItemList.add(adItem);
				}
			}
		}
		return adItemList;
	}
	
	/**
	 * Any exception or error, including an unknown package name, yields false, so the ad stays in
	 * the list.
	 */
	private static boolean CheckPackageInstalled(Context ctx, String targetPkgName) {
		boolean retVal = false;
		try {
			PackageManager pckMan = ctx.getPackageManager();
			PackageInfo info = pckMan.getPackageInfo(targetPkgName, PackageManager.GET_ACTIVITIES);
			if (info != null) retVal = true;
			else retVal = false;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		} catch (Error e) {
		}
		return retVal;	
	}
	
	/**
	 * @function 	: 轮播图的图片路径
	 * @return   	: ArrayList<String>
	 */
	public ArrayList<String> getAdwallImageUrls(Context ctx) {
		// Built on the filtered list, so it has the same items in the same order. Banner items
		// contribute bannerUrl and icon items contribute iconUrl; blank URLs and other show types
		// are skipped.
		ArrayList<String> 		urlList					= new ArrayList<String>();
		ArrayList<AdwallCfgData.AdItem> adItems = getAdwallItems(ctx);
		// 获取数据
		if (adItems != null && !adItems.isEmpty()) {
			for (AdwallCfgData.AdItem adItem : adItems) {
				switch (adItem.showType) {			// 根据不同show_type加载相应的资源
				case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
					if (!adItem.bannerUrl.trim().equals("")) urlList.add(adItem.bannerUrl); break;
				case Constant.AdShowType.AD_SHOW_TYPE_ICON:
					if (!adItem.iconUrl.trim().equals("")) urlList.add(adItem.iconUrl); break;
				default: break;
				}
			}
		}
		return urlList;
	}
	
	@Override
	public void InnerResult(int result, ArrayList<String> cbParam) {

		// Null or empty parameters skip the reward bookkeeping but still reach the callback below.
		if (cbParam != null && !cbParam.isEmpty()) { 
			// 首先进行数据处理并向服务器请求添加钻石
			String adId = cbParam.get(0);
			// A blank ad ID returns here, so the user callback is not called in that case.
			if (adId.trim().equals("")) return;
			// Results for the current game's own share ID skip reward handling and go straight to
			// the callback.
			if (adId.equals(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE))) {
			} else {
				AdwallCfgData.AdItem adItem = getAdItemByAdId(adId);
				switch (adItem.actionType) {
				case 1: break;
				case Constant.AdActionType.AD_ACTION_TYPE_SHARE: {
							if (result == AdResultCode.SUCCESS) {
								// A successful share credits the price locally and records the ID
								// so the ad drops out of getAdwallItems. It then syncs the total
								// with the server.
								PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price, adItem.adId, adItem.actionType);
								PreferenceUtil.getInstance(mActivity).updateShareIds(adItem.adId);
								doRequestServer(mActivity, DiamondRequestServer.getInstance(mActivity));
							}
							break;
						} 
				case Constant.AdActionType.AD_ACTION_TYPE_EARN: {
							if (result == AdResultCode.SUCCESS) {	// 下载成功
								// 添加钻石数目并向服务器发送请求,更新首选项数据
								PreferenceUtil.getInstance(mActivity).addDiamondNum(adItem.price, adItem.adId, adItem.actionType);
								// The server request runs on its own thread, so the ID updates
								// below finish before its reply arrives.
								doRequestServer(mActivity, DiamondRequestServer.getInstance(mActivity));
								PreferenceUtil.getInstance(mActivity).updateDownloadIds(adItem.adId);
								PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId, adItem.itemPkgName);
								
							} else {
								// On a non-success result, the pending download is dropped from
								// the loading list once its start date has timed out.
								String time  = PreferenceUtil.getInstance(mActivity).getLoadingTime(adItem.itemPkgName);
								// A stored time that is not in yyyy-MM-dd form throws
								// ParseException. That is only printed, so the entry stays in the
								// loading list.
								try {
									boolean isTimeout = isLoadingTimeOut(time);
									if (isTimeout) {
										PreferenceUtil.getInstance(mActivity).removeLoadingAds(adItem.adId, adItem.itemPkgName);
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
							}
							break;
						}
				default: break;
				}
			}

		}
		
		// 最后回调给用户层
		if (mResultCb != null) {
			// Failures are forwarded too; only the blank-ID return above skips this.
			mResultCb.FreeResult(result, cbParam);
		}
	}
	
	/**
	 * 在子线程中向服务器请求钻石数据,并更新本地的钻石数量
	 * @param ctx 上下文
	 * @param requestServer 请求服务器的接口
	 */
	private void doRequestServer(final Context ctx, final RequestServerInterface requestServer) {
		// Sends the POST on a new thread. The reply's diamond_num then replaces the locally
		// credited total with the server's figure.
		new Thread() {
			public void run() {
				super.run();
				String 			jsonData    = requestServer.sendPostToServer();
				try {
					JSONObject  object      = new JSONObject(jsonData);
					// A malformed reply or missing key throws JSONException, which is only
					// printed, so the local total keeps its credited value.
					int         resultStatus= Integer.valueOf(object.getString("diamond_status"));
                    int         totalNum    = Integer.valueOf(object.getString("diamond_num")); // 总数
                    if(Constant.isDebug) Log.e("test", "diamond request result" + " : " + " status > " + resultStatus + " , totalNum > " + totalNum);

					PreferenceUtil.getInstance(mActivity).removeTagFromProperties();
					PreferenceUtil.getInstance(mActivity).updateDiamondNum(totalNum);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Counts calendar days from midnight of the start date up to now, including today. A start of
	 * today gives 1, and a start three days ago gives 4. Returns true only when the count exceeds
	 * LOADING_TIME_OUT_DAYS.
	 */
	private boolean isLoadingTimeOut(String beginDay) throws ParseException {
		boolean result  = true;
		Calendar calendar = Calendar.getInstance();//日历对象
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date today = calendar.getTime();
		Date beginDate = formatter.parse(beginDay);
		calendar.setTime(beginDate);
		Date tmpDate = calendar.getTime();
		long todayLong = today.getTime();
		int count = 0;
		while(tmpDate.before(today) || tmpDate.getTime() == todayLong ){
			count++;
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			tmpDate = calendar.getTime();
		}
		if (count > Constant.LOADING_TIME_OUT_DAYS) result = true;
		else result = false;
		return result;
	}
}
