/*
 * Collects the SDK's shared constants. These are the asset file names read by the ad and payment
 * config loaders, cache folder paths, preference keys and key prefixes for view counters and
 * diamond bookkeeping, and integer codes for line types, free types, ad action and show types, and
 * screen orientation. A few mutable static flags also live here, such as isDebug, which gates
 * error logging in the native ad config loader. The nested classes are inner classes, but they
 * hold only compile-time constants, which are read as ClassName.FIELD without any instance.
 */
package com.telrelix.PaymentSdkV2.common;

/**
 * 常量类
 */
public class Constant {

	/**
	 * AD文件配置读取测试信息
	 */
	public static final String HTTP_TEST_FILE = "adwall_json.chg";

	/**
	 * 支付点配置文件名
	 */
	public static final String PAYMENT_CFG_FILE = "joy_line.chg";

	/**
	 * 本地广告墙json配置
	 */
	public static final String AD_WALL_NATIVE_CFG_FILE = "adwall_native.chg";


	/**
	 * ad配置文件文件名字
	 */
	public static final String AD_CFG_PROPERTIES = "ad.properties";
	
	/**
	 * 用户数据文件名字
	 */
	public static final String SAVE_DATA_FILE_NAME = "user.properties";
	
	/**
	 * 游戏分享的图片名字
	 */
	public static final String SAVE_SHARE_IMAGE_NAME = "share_game.png";

	/**
	 * 关于混淆数值的算法
	 */
	public static final String JOY_SDK_ENCRYPT_SEED = "joy";

	/**
	 * Joy sdk用户缓存地址
	 */
	public class CachePaths {

		/**
		 * JOY SDK用户数据存放的文件夹
		 */
		public static final String JOY_SDK_USER_DATA_FOLDER = "/.joysdk/data";

		/**
		 * JOY SDK下载图片的保存文件夹
		 */
		public static final String JOY_SDK_DOWNLOAD_IMAGES_FOLDER = "/.joysdk/download/images";
		
		/**
		 * JOY SDK分享图片保存的文件夹
		 */
		public static final String JOY_SDK_SHARE_IMAGES_FOLDER = "/.joysdk/share";
	}

	/**
	 * 支付线类型
	 */
	public class LineType {

		/**
		 * 支付点
		 */
		public static final int LINE_CHECK_OUT_PAYMENT = 0;

		/**
		 * 免费
		 */
		public static final int LINE_FREE_PAYMENT = 1;
		
		/**
		 * 兑换
		 */
		public static final int LINE_FREE_CDKEY = 2;
		
		
	}

	/**
	 * Preference keys and key prefixes; names ending in _PRE are fragments joined with another
	 * string rather than complete keys.
	 */
	public class PrefKey {
		/**
		 * Joined after a CountView ad wall key so that click counts are stored apart from show
		 * counts, for example "adwall_buy_button" followed by "CLICK".
		 */
		public static final String PREF_KEY_VIEW_CLICK_PRE = "CLICK";
		/**
		 * The show counterpart of the click prefix; the two must stay different, or show and click
		 * counts for one view would fall under the same key.
		 */
		public static final String PREF_KEY_VIEW_SHOW_PRE = "SHOW";
		public static final String PREF_KEY_VIEW_COUNT = "pref_key_view_count";
		/**
		 * Ids, times and packages of ads being loaded are kept under three separate keys.
		 */
		public static final String PREF_KEY_LOADING_AD_IDS = "pref_key_loading_ad_ids";
		public static final String PREF_KEY_LOADING_AD_TIMES = "pref_key_loading_ad_times";
		public static final String PREF_KEY_LOADING_AD_PACKAGES = "pref_key_loading_ad_packages";
		/**
		 * These two keys hold the ad ids recorded as downloaded and as shared.
		 */
		public static final String PREF_KEY_DOWNLOAD_AD_IDS = "pref_key_download_ad_ids";
		public static final String PREF_KEY_SHARE_AD_IDS = "pref_key_share_ad_ids";

		/**
		 * The string value, not the constant name, is what gets stored, so editing the value would
		 * orphan saved diamond data.
		 */
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_NUM = "pref_key_of_encrypt_dimaond_num";
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_ADD = "pref_key_of_encrypt_diamond_add";
		/**
		 * The number, add and decrease records for diamonds each have their own key.
		 */
		public static final String PREF_KEY_OF_ENCRYPT_DIAMOND_DECREASE = "pref_key_of_encrypt_diamond_decrease";

		/**
		 * 成功增添钻石的public key
		 */
		public static final String PREF_KEY_ADWALL_SUCCESS_ADD_DIAMOND = "pref_key_adwall_success_add_diamond";

		/**
		 * 成功扣除钻石的public key
		 */
		public static final String PREF_KEY_ADWALL_SUCCESS_MIN_DIAMOND = "pref_key_adwall_success_min_diamond";

		/**
		 * 成功扣除key中钻石具体值的preference key
		 */
		public static final String PREF_KEY_SUCCESS_MIN_NUM_PRE = "MIN_NUM";

		/**
		 * 成功增添key中钻石的preference key
		 */
		public static final String PREF_KEY_SUCCESS_ADD_NUM_PRE = "ADD_NUM";

		/**
		 * 成功增添key中记录当前的时间type
		 */
		public static final String PREF_KEY_SUCCESS_ADD_TYPE_TIME_PRE = "ADD_TYPE_TIME";

		/**
		 * 成功扣除key中记录当前的时间type
		 */
		public static final String PREF_KEY_SUCCESS_MIN_TYPE_TIME_PRE = "MIN_TYPE_TIME";
	}

	/**
	 * Counter names for how often screens and buttons are opened or clicked; each ad wall name
	 * here is combined with a PrefKey CLICK or SHOW prefix.
	 */
	public class CountView {
		
		/**
		 * 从主界面跳入详情界面次数
		 */
		public static final String JUMP_TO_MARKET_APP_GIFT_DETAILS_BY_CHGPT = "gift_details_by_chgpt"; 
		/**
		 * 从行为数据接口跳入详情界面次数
		 */
		public static final String JUMP_TO_MARKET_APP_GIFT_DETAILS_BY_GIFT_ID = "gift_details_by_id"; 
		
		
		/**
		 * 从主界面跳入礼包界面的次数
		 */
		public static final String JUMP_TO_MARKET_APP_GAME_GIFTS_COUNT = "app_game_gifts";
		
		/**
		 * 从主界面跳入下载界面的次数
		 */
		public static final String DOWNLOAD_MARKET_APP_COUNT = "download_market_app";

		// 下面是adwall界面用到的为了统计用户使用各个组件和每个应用点击量
		// 显示和点击的次数分开，所以key后面有拼接了Constant.PrefKey.PREF_KEY_VIEW_CLICK_PRE 或
		// Constant.PrefKey.PREF_KEY_VIEW_SHOW_PRE
		/**
		 * 购买界面显示按钮次数
		 */
		public static final String ADWALL_VIEW_OF_BUY_BUTTON = "adwall_buy_button";
		/**
		 * toast上面的小广告打开的次数
		 */
		public static final String ADWALL_VIEW_OF_TOAST_VIEW = "adwall_toast_view";

		/**
		 * toast上面的小红点打开的次数
		 */
		public static final String ADWALL_VIEW_OF_TOAST_TIP_VIEW = "adwall_toast_tip_view";

		/**
		 * toast上面的小关闭点打开的次数
		 */
		public static final String ADWALL_VIEW_OF_TOAST_CLOSE_VIEW = "adwall_toast_close_view";
		
		
		/**
		 * 兑换页面兑换按钮的点击次数
		 */
		public static final String EXCHANGE_REDEEM_BUTTON_VIEW = "exchange_redeem_button";
		
		/**
		 * 兑换成功页面的点击次数
		 */
		public static final String EXCHANGE_REDEEM_SUCCESS_VIEW = "exchange_redeem_success";
		

		/**
		 * 更多游戏(收集钻石)安装次数
		 */
		public static final String MORE_GIFT_FLOW_VIEW = "more_gift_flow";
		
		/**
		 * 更多游戏(收集钻石)点击次数
		 */
		public static final String MORE_GIFT_BUTTON_VIEW = "more_gift_button";
		
	}
	
	/**
	 * 共享偏好设置的key
	 */
	public class SharePrefKey{
		/**
		 * 是否有礼包
		 */
		public static final String SHARE_PREF_KEY_GAME_HAS_GIFT = "share_pref_key_game_has_gift";
		
		/**
		 * 是否是Unity游戏
		 */
		public static final String SHARE_PREF_KEY_IS_UNITY_GAME = "share_pref_key_is_unity_game";
		
		/**
		 * 另一款游戏的点的回调处理类
		 */
		public static final String SHARE_PREF_KEY_DO_OTHER_GAME_CALLBACK = "share_pref_key_do_other_game_callback";
		
		/**
		 * 兑换的点
		 */
		public static final String SHARE_PREF_KEY_EXCHANGE_CHARGE_POINT = "share_pref_key_exchange_charge_point";

		/**
		 * 兑换结果码
		 */
		public static final String SHARE_PREF_KEY_EXCHANGE_RESULT_CODE = "share_pref_key_exchange_result_code";

		/**
		 * 兑换结果信息
		 */
		public static final String SHARE_PREF_KEY_EXCHANGE_RESULT_MESSAGE = "share_pref_key_exchange_result_message";

		/**
		 * 另一游戏点的活动
		 */
		public static final String SHARE_PREF_KEY_GAME_ACTIVITY = "share_pref_key_game_activity";

		/**
		 * Unity游戏的回调处理类
		 */
		public static final String SHARE_PREF_KEY_DO_UNITY_GAME_CALLBACK = "share_pref_key_do_unity_game_callback";
		
		
		/**
		 * 是否显示过自动弹出礼包的提示
		 */
		public static final String SHARE_PREF_KEY_HAS_SHOW_TIP = "share_pref_key_has_show_tip";
		

		/**
		 * 用过的cdkey的key
		 */
		public static final String SHARE_PREF_KEY_USED_CDKEY = "share_pref_key_used_cdkey";

	}
	
	/**
	 * Negative integer markers for the current game's own share and purchase entries; the two
	 * values differ, so each entry can be told apart.
	 */
	public class ADIds {
		/**
		 * 当前游戏分享的标示
		 */
		public static final int CURRENT_GAME_SHARE = -110;
		/**
		 * 当前游戏购买的标示
		 */
		public static final int CURRENT_GAME_PURCHASE = -111;
		
	}
	
	/**
	 * 广告显示对应支付点类型
	 */
	public class FreeType {
		/**
		 * 广告弹窗
		 */
		public static final int TO_TELRELIX_ADWALL = 1;

		/**
		 * Tapjoy广告墙
		 */
		public static final int TO_TAPJOY_ADWALL = 2;

		/**
		 * 视频广告
		 */
		public static final int TO_VIDEO_AD = 3;
	}

	/**
	 * 广告逻辑类型
	 */
	public class AdActionType {

		/**
		 * 分享
		 */
		public static final int AD_ACTION_TYPE_SHARE = 2;
		
		/**
		 * 挣钻石
		 */
		public static final int AD_ACTION_TYPE_EARN = 3;
	}

	/**
	 * 广告显示类型
	 */
	public class AdShowType {

		/**
		 * 大图
		 */
		public static final int AD_SHOW_TYPE_BANNER = 1;

		/**
		 * 图标
		 */
		public static final int AD_SHOW_TYPE_ICON = 2;
	}

	/**
	 * 横竖屏 0:表示横屏 1:表示竖屏
	 */
	public class ScreenOrientation {
		/**
		 * Orientation codes: 0 means landscape.
		 */
		public static final int LANDSCAPE = 0;
		/**
		 * 1 means portrait.
		 */
		public static final int PORTRAIT = 1;
	}

	/**
	 * 是否是Debug模式
	 */
	public static boolean isDebug = false;

	/**
	 * 是否是审核版本，使支付点生效
	 */
	public static boolean isCheckOut = false;

	/**
	 * Facebook 使用自己账号登录标志
	 */
	public static boolean isFacebookUseOurs = false;
	
	/**
	 * 广告加载的超时天数
	 */
	public static final int LOADING_TIME_OUT_DAYS = 3;
	
	/**
	 * 九宫格、大推的caption能够显示的列数
	 */
	public static int GRID_VIEW_NUM_COLUMN = 1;
}
