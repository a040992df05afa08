/*
 * Shows a screen where the user enters a gift key, has it checked by a server on a background
 * thread, and reports the outcome to the host game. The result goes through PaymentJoy's callback
 * when the game is running; otherwise it is saved to shared preferences. The layout is chosen by
 * screen orientation at creation. A gift list from GiftsDataConfig fills a RecyclerView and is
 * fetched from the server first when it is not yet available. Worker threads only post messages to
 * mHandler, which updates views, dialogs and the callback on the main thread. Successfully
 * redeemed keys are stored as one "|"-joined string and are refused locally before any new
 * request, and closing without a successful redeem reports failure from onDestroy.
 */
package com.telrelix.PaymentSdkV2.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.gifts.GiftsData;
import com.telrelix.PaymentSdkV2.gifts.GiftsDataConfig;
import com.telrelix.PaymentSdkV2.server.RequestServerInterface;
import com.telrelix.PaymentSdkV2.server.cdkey.CDKeyRequestServer;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.JoyMarket;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;
import com.telrelix.PaymentSdkV2.view.BaseView;
import com.telrelix.PaymentSdkV2.view.ExchangeHLayoutView;
import com.telrelix.PaymentSdkV2.view.ExchangeVLayoutView;
import com.telrelix.PaymentSdkV2.view.adpater.RecyclerGiftAdapter;
import com.telrelix.PaymentSdkV2.view.interfaces.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Redeem screen. The worker threads started here touch only mHandler and their own locals; view,
 * list and flag fields change on the main thread inside handleMessage and the click listeners.
 */
public class ExchangeActivity extends Activity {
	
	private static final String TAG = ExchangeActivity.class.getSimpleName();
	
	// 启动ExchangeActivity的Intent额外参数
	/** 跳转ExchangeActivity的Intent额外参数：是否是从应用市场跳转过来 */
	public static final String EXTRA_EXCHANGE_OF_COME_FROM_MARKET = "extra_exchange_of_come_from_market";
	/** 跳转ExchangeActivity的Intent额外参数：从应用市场传过来的礼品卡码 */
	public static final String EXTRA_EXCHANGE_OF_CDKEY_FROM_MARKET = "extra_exchange_of_cdkey_from_market";
	/** 跳转ExchangeActivity的Intent额外参数：与兑换的内容对应的chgpt（计费点） */
	public static final String EXTRA_EXCHANGE_OF_CHARGE_POINT = "extra_exchange_of_charge_point";
	/** 跳转ExchangeActivity的Intent额外参数：判断是否是从更多礼包列表页面跳转过来 */
	public static final String EXTRA_FROM_MORE_GIFT = "extra_from_more_gift";
	
	// 请求服务器结果信息的额外参数
	private static final String MSG_EXTRA_OF_CDKEY_VERIFY_STATUS = "msg_extra_of_cdkey_verify_status";
	/**
	 * Bundle keys that carry the parsed verify reply from the worker thread to handleMessage; the
	 * reason is an empty string unless status is false.
	 */
	private static final String MSG_EXTRA_OF_CDKEY_VERIFY_CHGPT = "msg_extra_of_cdkey_verify_chgpt";
	private static final String MSG_EXTRA_OF_CDKEY_VERIFY_REASON = "msg_extra_of_cdkey_verify_reason";
	
	/** 请求服务器验证礼品卡码结果成功 */
	private static final int REQUEST_CDKEY_SERVER_SUCCESS = 16;
	/** 请求服务器验证礼品卡码结果失败 */
	private static final int REQUEST_CDKEY_SERVER_FAILED = 17;
	/** 请求服务器分发礼包数据成功 */
	private static final int REQUEST_GIFTS_SERVER_SUCCESS = 18;
	/** 请求服务器分发礼包数据失败 */
	private static final int REQUEST_GIFTS_SERVER_FAILED = 19;
	
	private TextView					mDiamondView;
	private ImageView					mCloseView;
	private EditText					mCdkeyView;
	private Button						mRedeemButton;
	private Button						mMoreGiftButton;
	private RecyclerView				mRecyclerView;
	
	private LinearLayout				mCDKeyProgressLayout;
	private TextView					mCDKeyTipView;
	private LinearLayout				mGiftProgressLayout;
	private TextView					mGiftTipView;
	

	/** 0：横屏，1：竖屏 */
	private static int        			CURRENT_SCREEN_ORIENTATION = Constant.ScreenOrientation.LANDSCAPE;

	private int							screenHeight;
	private int							screenWidth;
	private int							mDiamondNum;
	/**
	 * -1 means no charge point; doUpdateSelectItem and getGiftItemByChgPt skip matching for it.
	 */
	private int							mChgPt = -1;
	private String						mGameActName;
	
	private ArrayList<GiftsData.GiftItem>	mGiftItems = null;
	private RecyclerGiftAdapter 		mGiftAdapter = null;
	private StaggeredGridLayoutManager 	mStaggeredGridLayoutManager;
	
	private SharedPreferences			mPreferences;

	/**
	 * Defaults to true, so onResume reads the key and charge point extras unless the intent
	 * explicitly passes false.
	 */
	private boolean						isComingFromMarket = true;
	private boolean						isComingFromMoreGift = false;
	private String						cdkey = "";
	/**
	 * Set only after a verified redeem or the debug simulation. onDestroy reads it to decide
	 * whether to report failure, and doCallBack reads it to decide whether to persist the result.
	 */
	private boolean						isExcangeSuccess = false;
	
	/**
	 * Created in a field initializer, so it binds to the Looper of the thread constructing the
	 * activity and its messages run on that thread.
	 */
	private Handler						mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQUEST_CDKEY_SERVER_SUCCESS:
				if (Constant.isDebug) {
					Log.e("test", "Request CDKEY success!");
				}
				
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean(MSG_EXTRA_OF_CDKEY_VERIFY_STATUS);
				int chgpt = bundle.getInt(MSG_EXTRA_OF_CDKEY_VERIFY_CHGPT);
				String reason = bundle.getString(MSG_EXTRA_OF_CDKEY_VERIFY_REASON);
				
				// 提交激活结果，根据服务器端返回状态决定返回给游戏的结果
				GiftsData.GiftItem item = getGiftItemByChgPt(chgpt);
				
				if (status) {
					isExcangeSuccess = true;
					doCountViews(ExchangeActivity.this, "exchange_redeem_success", false);
					// The saved key is whatever the input box holds when the reply arrives.
					saveCdkey(mCdkeyView.getText().toString().trim());			// 保存已激活成功的cdkey
					if (item != null) {
						showRedeemSuccessDialog(ExchangeActivity.this, item.giftName, item.giftDesc);
					}
					
					// Code 1 is the success result passed to doCallBack; onDestroy sends code 2
					// for failure.
					doCallBack(1, chgpt, "");
					
				} else {
					showRedeemFailDialog(ExchangeActivity.this, reason);
				}
				
				break;
			case REQUEST_CDKEY_SERVER_FAILED:
				if (Constant.isDebug) {
					Log.e("test", "Request CDKEY failed!");
				}
				
				showRedeemFailDialog(ExchangeActivity.this, "Server verification failed! Please check your network and try again!");
				break;
			case REQUEST_GIFTS_SERVER_SUCCESS:
				if (Constant.isDebug) {
					Log.e("test", "Request GIFTS success!");
				}
				
				// After a successful fetch, the list is reread from the config, the adapter is
				// rebuilt, and the current charge point is selected again.
				setGiftProgressShow(false, "");		// 隐藏分发礼品的进度条
				getGiftItems();
				initRecyclerView();
				doUpdateSelectItem(mChgPt);
				break;
			case REQUEST_GIFTS_SERVER_FAILED:
				if (Constant.isDebug) {
					Log.e("test", "Request GIFTS failed!");
				}
				
				setGiftProgressShow(false, "");		// 隐藏分发礼品的进度条
				break;
			default:
				break;
			}
			// Runs for every message, so the key progress overlay is hidden after gift messages
			// too.
			setCDKeyProgressShow(false, "");		// 隐藏验证激活码的进度条
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must run before getScreenOrientation, which falls back to the screen sizes measured
		// here.
		initArgs();
		CURRENT_SCREEN_ORIENTATION = getScreenOrientation();
		switch (CURRENT_SCREEN_ORIENTATION) {
		case Constant.ScreenOrientation.LANDSCAPE:
			setContentView(ExchangeHLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			break;
		case Constant.ScreenOrientation.PORTRAIT:
			setContentView(ExchangeVLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			break;
		default:
			break;
		}
		
		// Runs after setContentView because the views are looked up by the numeric ids the layout
		// builders assign; initViews needs them non-null.
		findViews();
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume, which follows onNewIntent, read the new
		// extras.
		setIntent(intent);
		if (Constant.isDebug) {
			Log.e("test", "App market intent extras:" + intent.getExtras().toString());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first. For a market launch it overwrites the key and
		// charge point; for example, charge point 5 selects the item whose chargPt is "5".
		isComingFromMarket = getIntent().getBooleanExtra(EXTRA_EXCHANGE_OF_COME_FROM_MARKET, true);
		if (isComingFromMarket) {
			cdkey = getIntent().getStringExtra(EXTRA_EXCHANGE_OF_CDKEY_FROM_MARKET);
			mChgPt = getIntent().getIntExtra(EXTRA_EXCHANGE_OF_CHARGE_POINT, -1);
			doUpdateSelectItem(mChgPt);
		}
		if (Constant.isDebug) {
			Log.e("test", " is coming from market:" + isComingFromMarket + ", chgPt:" + mChgPt + ", cdKey:" + cdkey);
		}
		
		// A null or blank key clears the input box.
		if (null != cdkey && !cdkey.trim().equals("")) {
			mCdkeyView.setText(cdkey);
		} else {
			mCdkeyView.setText("");
		}
	}
	
	@Override
	protected void onDestroy() {
		// Any exit without a successful redeem, including the close button, reports code 2 with
		// charge point -1.
		if (!isExcangeSuccess) {
			// 兑换失败，如果没有发生兑换成功的情况就退了出来
			doCallBack(2, -1, "Redeem Failed!");
		}
		super.onDestroy();
	}

	/**
	 * Gathers the screen size, diamond count, initial charge point, and the game activity name
	 * that isGameRunning later matches against.
	 */
	private void initArgs() {
		// 获取屏幕高度和宽度
		screenHeight  = getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		// 获取信息
		mDiamondNum = PreferenceUtil.getInstance(this).getDiamondNum();
		mChgPt = getIntent().getIntExtra(EXTRA_EXCHANGE_OF_CHARGE_POINT, -1);
		
		mPreferences = SharePrefUtil.getInstance(ExchangeActivity.this).getPreferences();
		mGameActName = mPreferences.getString(Constant.SharePrefKey.SHARE_PREF_KEY_GAME_ACTIVITY, "");
		
		// When opened from the more-gift list, a view count is recorded.
		try {
			isComingFromMoreGift = getIntent().getBooleanExtra(EXTRA_FROM_MORE_GIFT, false);
			if (isComingFromMoreGift) {
				doCountViews(ExchangeActivity.this, Constant.CountView.MORE_GIFT_FLOW_VIEW, false);
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * An explicit landscape or portrait request maps directly. Otherwise the sizes decide: 1080
	 * wide by 1920 high gives portrait, and equal width and height also give portrait.
	 */
	private int getScreenOrientation() {
		int orient_temp = getRequestedOrientation();
		int orient = Constant.ScreenOrientation.LANDSCAPE;
		if (orient_temp == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			orient = Constant.ScreenOrientation.LANDSCAPE;
		} else if (orient_temp == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			orient = Constant.ScreenOrientation.PORTRAIT;
		} else {
			if (screenWidth <= screenHeight) {
				orient = Constant.ScreenOrientation.PORTRAIT;
			} else {
				orient = Constant.ScreenOrientation.LANDSCAPE;
			}
		}
		return orient;
	}
	
	/**
	 * These ids must match the ones set by the horizontal and vertical layout views.
	 */
	private void findViews() {
		mDiamondView = (TextView) findViewById(4);
		mCloseView = (ImageView) findViewById(1);
		mCdkeyView = (EditText) findViewById(128);
		mRedeemButton = (Button) findViewById(129);
		mMoreGiftButton = (Button) findViewById(130);
		
		mCDKeyProgressLayout = (LinearLayout) findViewById(131);
		mCDKeyTipView = (TextView) findViewById(132);
		mGiftProgressLayout = (LinearLayout) findViewById(387);
		mGiftTipView = (TextView) findViewById(388);
		
		mRecyclerView = (RecyclerView) findViewById(4097);
	}

	private void initViews() {
		// For example, a diamond count of 120 is shown as "x120".
		mDiamondView.setText("x" + mDiamondNum);
		
		mCloseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mRedeemButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The input is trimmed; an empty box only shows a toast and sends no request.
				if (!mCdkeyView.getText().toString().trim().equals("")) {
					String cdKey = mCdkeyView.getText().toString().trim();
					ArrayList<String> keyList = getCdkeys();
					// Keys already saved as used are rejected without contacting the server. The
					// comparison is an exact, case-sensitive string match.
					if (!keyList.contains(cdKey)) {
						// 先去验证cdkey，验证通过后告诉游戏客户端兑换成功
						doRequestServerForVerifyCDKey(CDKeyRequestServer.getInstance(ExchangeActivity.this, cdKey));
						// The overlay is hidden by handleMessage when any message arrives.
						setCDKeyProgressShow(true, "Server is verifying!");
						
						doCountViews(ExchangeActivity.this, "exchange_redeem_button", false);
					} else {
						// 说明已经使用过了
						showRedeemFailDialog(ExchangeActivity.this, "The key has been used, please try a new one!");
					}
					
				} else {
					Toast.makeText(ExchangeActivity.this, "Please input your key!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mMoreGiftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In debug builds this button simulates success: it parses the input box as an
				// integer charge point and reports it with code 1.
				if (Constant.isDebug) {
					int chgpt = Integer.valueOf(mCdkeyView.getText().toString());
					Log.e("test", "这是一个模拟回调成功！ chgpt:" + chgpt);
					isExcangeSuccess = true;
					doCallBack(1, chgpt, "");
				} else {
					// 点击此按钮将跳转到应用市场中。
					JoyMarket.JumpToJoyMarket(ExchangeActivity.this);
					doCountViews(ExchangeActivity.this, Constant.CountView.MORE_GIFT_BUTTON_VIEW, false);
				}
			}
		});
		
		// The adapter is built now, possibly with a null list; a later gift fetch message rebuilds
		// it.
		getGiftItems();
		initRecyclerView();
	}
	
	/**
	 * Uses the cached list when the server was already queried and the list is non-null. Otherwise
	 * it shows the loading overlay and fetches, and the result arrives as a REQUEST_GIFTS_SERVER
	 * message.
	 */
	private void getGiftItems() {
		boolean hasRequestServer = GiftsDataConfig.getInstance().hasRequestServer();
		if (hasRequestServer) {
			mGiftItems = GiftsDataConfig.getInstance().getGiftList();
			if (null != mGiftItems) {
				if (Constant.isDebug) {
					for (int i = 0; i < mGiftItems.size(); i++) {
						Log.e("test", mGiftItems.get(i).toString());
					}
				}
			} else {
				if (Constant.isDebug) {
					Log.e(TAG, " gift item is null, try to request again! ");
				}
				setGiftProgressShow(true, "Loading");
				doRequestServerForGifts(ExchangeActivity.this);
			}
		} else {
			if (Constant.isDebug) {
				Log.e(TAG, " have not request for gift data, try do it now!");
			}
			setGiftProgressShow(true, "Loading");
			doRequestServerForGifts(ExchangeActivity.this);
		}
	}
	
	/**
	 * Two columns in landscape and one in portrait. A new adapter is created on each call and
	 * replaces the previous one.
	 */
	private void initRecyclerView() {
		switch (CURRENT_SCREEN_ORIENTATION) {
		case Constant.ScreenOrientation.LANDSCAPE:
			mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(
					2, StaggeredGridLayoutManager.VERTICAL);
			break;
		case Constant.ScreenOrientation.PORTRAIT:
			mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(
					1, StaggeredGridLayoutManager.VERTICAL);
			break;
		default:
			break;
		}
		
		mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
		mGiftAdapter = new RecyclerGiftAdapter(ExchangeActivity.this, mGiftItems, screenHeight, screenWidth);
		mGiftAdapter.setOnItemClickListener(mGiftItemClickListener);
		mRecyclerView.setAdapter(mGiftAdapter);
	}
	
	/**
	 * Marks only matching items as selected. With -1 or a null list the flags stay as they were,
	 * but the adapter is still refreshed, so mGiftAdapter must already exist. Charge points
	 * compare as decimal strings, so 7 matches "7" but not "07".
	 */
	private void doUpdateSelectItem(int chgpt) {
		if (chgpt != -1) {
			if (mGiftItems != null) {
				for (int i = 0; i < mGiftItems.size(); i++) {
					GiftsData.GiftItem item = mGiftItems.get(i);
					if (item.chargPt.equals(String.valueOf(chgpt))) {
						item.selected = true;
					} else {
						item.selected = false;
					}
				}
			}
		}
		mGiftAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns the first item with the given charge point, or null for -1, a null list, or no
	 * match.
	 */
	private GiftsData.GiftItem getGiftItemByChgPt(int chgpt) {
		if (chgpt != -1) {
			if (mGiftItems != null) {
				for (int i = 0; i < mGiftItems.size(); i++) {
					GiftsData.GiftItem item = mGiftItems.get(i);
					if (item.chargPt.equals(String.valueOf(chgpt))) {
						return item;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Both buttons dismiss the dialog; one then finishes the activity, and the other starts this
	 * package's launch intent. The dialog is shown only while the activity is not finishing.
	 */
	private void showRedeemSuccessDialog(final Context context, String giftName, String giftDesc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialogView = BaseView.getExchangeResultDialogLayout(context, screenHeight, screenWidth);
		builder.setView(dialogView);
		final Dialog dialog = builder.create();
		
		View closeView = dialogView.findViewById(113);
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView titleView = (TextView) dialogView.findViewById(117);
		titleView.setText("You've got " + giftName + " successfully");
		TextView descView = (TextView) dialogView.findViewById(116);
		descView.setText(giftDesc);
		Button goApp = (Button) dialogView.findViewById(114);
		goApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goToMarketApp();
			}
		});
		Button goGame = (Button) dialogView.findViewById(115);
		goGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goToGame();
				
			}
		});
		
		if (!isFinishing()) dialog.show();
	}
	
	/**
	 * Uses the same layout as the success dialog, swaps in the fail icon from assets, shows the
	 * tip as the title and hides the description.
	 */
	private void showRedeemFailDialog(final Context context, String tip) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialogView = BaseView.getExchangeResultDialogLayout(context, screenHeight, screenWidth);
		builder.setView(dialogView);
		final Dialog dialog = builder.create();
		
		View closeView = dialogView.findViewById(113);
		closeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		ImageView giftIcon = (ImageView) dialogView.findViewById(112);
		giftIcon.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/redeem_fail_icon.png"));
		TextView titleView = (TextView) dialogView.findViewById(117);
		titleView.setText(tip);
		TextView descView = (TextView) dialogView.findViewById(116);
		descView.setVisibility(View.GONE);
		Button goApp = (Button) dialogView.findViewById(114);
		goApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goToMarketApp();
			}
		});
		Button goGame = (Button) dialogView.findViewById(115);
		goGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				goToGame();
			}
		});
		if (!isFinishing()) dialog.show();
	}
	
    /**
     * Selects the tapped item and deselects the rest, then opens the market page for that gift
     * when its id is non-blank. The id is parsed as a long.
     */
    private MyItemClickListener mGiftItemClickListener = new MyItemClickListener() {
    	
		@Override
		public void onItemClickListener(View view, int position) {
			for (int i = 0; i < mGiftItems.size(); i++) {
				if (i == position) {
					mGiftItems.get(i).selected = true;
					String giftId = mGiftItems.get(position).giftId;
					if (giftId != null && !giftId.trim().equals("")) {
						JoyMarket.JumpToJoyMarketByGiftId(ExchangeActivity.this, Long.valueOf(giftId));
					}
					
				} else {
					mGiftItems.get(i).selected = false;
				}
			}
			mGiftAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * The tip text is updated only when the overlay is shown.
	 */
	private void setGiftProgressShow(boolean isShow, String tip) {
		if (isShow) {
			mGiftProgressLayout.setVisibility(View.VISIBLE);
			mGiftTipView.setText(tip);
		} else {
			mGiftProgressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same pattern as the gift overlay, for the key verification progress.
	 */
	private void setCDKeyProgressShow(boolean isShow, String tip) {
		if (isShow) {
			mCDKeyProgressLayout.setVisibility(View.VISIBLE);
			mCDKeyTipView.setText(tip);
		} else {
			mCDKeyProgressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 请求服务器获取礼包分发信息
	 * @param context
	 */
	private void doRequestServerForGifts(final Context context) {
		// The fetch runs off the main thread. Only a message goes back, and handleMessage does all
		// view work.
		new Thread() {

			@Override
			public void run() {
				boolean result = GiftsDataConfig.getInstance().requestGiftsData(context);
				if (result) {
					mHandler.sendEmptyMessage(REQUEST_GIFTS_SERVER_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(REQUEST_GIFTS_SERVER_FAILED);
				}
			};
			
		}.start();
	}
	
	/**
	 * 请求服务器验证礼品卡码
	 * @param requestServer
	 */
	private void doRequestServerForVerifyCDKey(final RequestServerInterface requestServer) {
		// Expects a JSON reply with boolean "status" and int "chgpt", plus "reason" only when
		// status is false, such as a status of false, a chgpt of 3 and a reason string. A network
		// error, a missing field or malformed JSON is caught and becomes
		// REQUEST_CDKEY_SERVER_FAILED.
		new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					String jsonData = requestServer.sendPostToServer();	// 获取返回信息
					if (Constant.isDebug) {
						Log.e("test", "CDkey ---> jsonData: " + jsonData);
					}
					
					JSONObject object = new JSONObject(jsonData);
					
					boolean status = object.getBoolean("status");
					int chgpt = object.getInt("chgpt");
					String reason = "";
					if (!status) {
						reason = object.getString("reason");
					}
					
					Message msg = mHandler.obtainMessage();
					msg.what = REQUEST_CDKEY_SERVER_SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putBoolean(MSG_EXTRA_OF_CDKEY_VERIFY_STATUS, status);
					bundle.putInt(MSG_EXTRA_OF_CDKEY_VERIFY_CHGPT, chgpt);
					bundle.putString(MSG_EXTRA_OF_CDKEY_VERIFY_REASON, reason);
					msg.setData(bundle);

					mHandler.sendMessage(msg);	// 获取数据并发送消息
					
				} catch (Exception e) {
					mHandler.sendEmptyMessage(REQUEST_CDKEY_SERVER_FAILED);
					e.printStackTrace();
				}
			};
			
		}.start();
	}
	
	/**
	 * The mChgPt parameter shadows the field of the same name, so this method reports the value
	 * passed in.
	 */
	private void doCallBack(int resultCode, int mChgPt, String message) {
		if (Constant.isDebug) {
			Log.e("test", "doCallBack >>>> " + "resultCode:" + resultCode + ", mChgPt:" + mChgPt + ", message" + message);
		}
		
		// When the game is running, the callback gets a four-slot array with the charge point at
		// index 0, the message at index 1, and the other slots null.
		boolean isGameAppRunning = isGameRunning(mGameActName);
		if (isGameAppRunning) {
			if (Constant.isDebug) {
				Log.e("test", "ExchangeActivity: Game is Running!");
			}
			String[] result = new String[4];
			result[0] = String.valueOf(mChgPt);
			result[1] = message;
			PaymentJoy.getCallBack().PaymentResult(resultCode, result);
		} else {
			if (Constant.isDebug) {
				Log.e("test", "ExchangeActivity: Game is not Running!");
			}
			// When the game is not running, only success results are persisted and failures are
			// dropped. The two boolean flags are also reset to false here.
			if (isExcangeSuccess) {
				// 游戏没有被打开，先保存兑换结果，游戏打开后会取到数据进行回调
				mPreferences.edit().putInt("share_pref_key_exchange_result_code", resultCode).commit();
				mPreferences.edit().putString("share_pref_key_exchange_charge_point", String.valueOf(mChgPt)).commit();
				mPreferences.edit().putString("share_pref_key_exchange_result_message", message).commit();
				
				mPreferences.edit().putBoolean("share_pref_key_do_other_game_callback", false).commit();
				mPreferences.edit().putBoolean("share_pref_key_do_unity_game_callback", false).commit();
			}
		}
	}
	
	private void goToMarketApp() {
		finish();
	}
	
	/**
	 * Launches this app's own package; any exception is caught and printed.
	 */
	private void goToGame() {
		try {
			PackageManager manager = ExchangeActivity.this.getPackageManager();
			Intent launchIntent = manager.getLaunchIntentForPackage(ExchangeActivity.this.getPackageName());
			ExchangeActivity.this.startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 判断游戏的Activity是否在运行的任务中
	 * @param actMainName
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean isGameRunning(String actMainName) {
		// Returns false for a null or blank name. It scans up to 100 tasks and matches by
		// substring of the component string. Tasks with one running activity check only the base
		// activity; others check the base, then the top.
		boolean isRunning = false;
		if (actMainName != null && !actMainName.trim().equals("")) {
			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			if (manager != null) {
				List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(100);
				for (ActivityManager.RunningTaskInfo taskInfo : taskList){
					if (taskInfo.numRunning == 1) {
						if (taskInfo.baseActivity.toString().contains(actMainName)) {
							return true;
						}
					} else {
						if (taskInfo.baseActivity.toString().contains(actMainName)) {
							return true;
						} else if (taskInfo.topActivity.toString().contains(actMainName)) {
							return true;
						}
					}
				}
			}
		}
		
		return isRunning;
	}
	
	/**
	 * Looks for a running process whose name exactly equals pname; any exception yields false.
	 */
	public static boolean isPkgRunBack(Context ctx,String pname) {  
	    try{         
		    ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);  
		    List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();  
		       
		    for (int i = 0; i < procList.size(); i++) {  
		        ActivityManager.RunningAppProcessInfo prcs = procList.get(i);  
		        if(prcs.processName.equals(pname)){  
		            return true;  
		        }  
		    }  
		    return false;
	    }catch(Exception e){  
	        e.printStackTrace();  
	    }  
	   
	    return false;
	}
	
	/**
	 * Reads the stored keys, appends the new one if absent, joins them with "|", and drops the
	 * trailing separator: A and B become "A|B|", then "A|B". The list always holds at least the
	 * given key, so the substring never gets a negative length.
	 */
	private void saveCdkey(String cdKey) {
		ArrayList<String> tmpList = getCdkeys();
		if (!tmpList.contains(cdKey)) {
			tmpList.add(cdKey);
		}
		
		StringBuilder builder = new StringBuilder();
		
		for (int i = 0; i < tmpList.size(); i++) {
			builder.append(tmpList.get(i)).append("|");
		}
		
		String cdKeys = builder.substring(0, builder.length() - 1); 
		mPreferences.edit().putString("share_pref_key_used_cdkey", cdKeys).commit();
	}
	
	/**
	 * Splits on a literal "|" (escaped because split takes a regex) and skips empty pieces; an
	 * empty stored value yields an empty list.
	 */
	private ArrayList<String> getCdkeys() {
		String cdKeys = mPreferences.getString("share_pref_key_used_cdkey", "");
		ArrayList<String> tmpList = new ArrayList<String>();
		if (!cdKeys.trim().equals("")) {
			String[] tmpArray = cdKeys.split("\\|");
			for (int i = 0; i < tmpArray.length; i++) {
				if (!tmpArray[i].equals("")) {
					tmpList.add(tmpArray[i]);
				}
			}
			return tmpList;
		} else {
			return tmpList;
		}
	}
	
	/**
	 * Forwards the view name and flag to PreferenceUtil's counter.
	 */
	private static void doCountViews(Context context, String viewName, boolean isShow) {
		PreferenceUtil.getInstance(context).updateCountViews(viewName, isShow);
	}
}
