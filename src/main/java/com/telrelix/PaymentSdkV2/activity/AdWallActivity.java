/*
 * Shows a full-screen ad wall where the player can spend diamonds on one charge point or earn more
 * diamonds by sharing or downloading the listed ad items. onCreate reads the charge point from the
 * intent and loads its price, the diamond count and the item lists. It then picks a landscape or
 * portrait layout and wires click handlers by numeric view id. Item clicks go to AdwallLogic,
 * whose outcome returns through FreeResult to refresh the diamond count and drop the finished
 * item. A first-run tip chain, a delayed animated toast and view counters kept through
 * PreferenceUtil run alongside, and onDestroy reports a failed payment unless Buy already started
 * a charge.
 */
package com.telrelix.PaymentSdkV2.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Logic.PaymentLogic;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.adwall.AdResultCb;
import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData.AdItem;
import com.telrelix.PaymentSdkV2.adwall.AdwallLogic;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.common.PaymentResultCode;
import com.telrelix.PaymentSdkV2.util.FileUtil;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.util.JoyMarket;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;
import com.telrelix.PaymentSdkV2.view.AdwallHLayoutView;
import com.telrelix.PaymentSdkV2.view.AdwallVLayoutView;
import com.telrelix.PaymentSdkV2.view.adpater.RecyclerViewAdapter;
import com.telrelix.PaymentSdkV2.view.interfaces.MyItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import net.frederico.showtipsview.ShowTipsBuilder;
import net.frederico.showtipsview.ShowTipsView;
import net.frederico.showtipsview.ShowTipsViewInterface;
import telrelix.ltfee.ads.imps.AdResultCode;

/**
 * Also acts as the AdResultCb handed to every AdwallLogic.getInstance call, so earn and share
 * outcomes come back to FreeResult.
 */
public class AdWallActivity extends Activity implements View.OnClickListener,AdResultCb {
	private static final String TAG=AdWallActivity.class.getSimpleName();
	
	public static final String EXTRA_OF_PAY_PARAM_CHARGE_POINT="extra_of_pay_param_charge_point";
	/**
	 * Static, so it is shared by all instances; each onCreate overwrites it before choosing a
	 * layout.
	 */
	private static int CURRENT_SCREEN_ORIENTATION=Constant.ScreenOrientation.LANDSCAPE;		//默认横屏
 
	/**
	 * Only message handled by mHandler; it is posted with a one-second delay from onResume or at
	 * the end of the tip chain.
	 */
	private static final int MSG_OF_SHOW_TOAST=0x0010;
	/**
	 * Set only when Buy has enough diamonds; onDestroy checks it so the failure result is not sent
	 * after a charge was started.
	 */
	private boolean hasDoCallBack=false;//返回回调标识位
	/**
	 * Loaded from preferences in each onResume; false means the tip chain has never been shown.
	 */
	private boolean isShowTip=true;//Android新手指导
	private ShowTipsView mShowTipsView=null;//Android新手指导类
	private SharedPreferences mPreferences;
	private boolean isHasGift=false;//是否有礼包
	/**
	 * Keeps the toast to at most once per activity instance, even when several delayed show
	 * messages arrive.
	 */
	private boolean isShowToast=false;//Toast是否已现实
	/**
	 * Static; built in initArgs and used by doSaveShareImage for the synchronous image load.
	 */
	private static ImageLoader mImageLoader;//ImageLoader
	private static DisplayImageOptions mDisplayImageOptions;//ImageLoader 配置类
	
	/**
	 * UI Views
	 */
	private TextView mDiamondView;//钻石数量
	private ImageView mCloseView;//退出
	private ImageView mAddView;//获取点赞
	private Button mBuyButton;//购买
	private RecyclerView mRecyclerView;//Recycler ListView
	private LinearLayoutManager mLinearLayoutManager;//RecyclerView布局管理器
	private RecyclerViewAdapter mRecyclerLinearAdapter;//线性View适配器
	
	private LinearLayout mToastLayout;//Toast
	private TextView mToastTipView;//Toast内容
	private TextView mToastCloseView;//Toast关闭
	
	private int screenHeight;//屏幕高
	private int screenWidth;//屏幕宽
	/**
	 * Stays -1 when the intent has no charge point extra.
	 */
	private int chgPt;//计费点id
	private int ptPirce;//需要扣费 钻石数
	private int diamondNum;//钻石数量
	/**
	 * The same list is handed to the adapter, so click positions index into it and doVisibleView
	 * must remove entries and notify the adapter together.
	 */
	private ArrayList<AdItem> adItemList;
	private ArrayList<AdItem> nativeItemList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android otherwise rejects
		// with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN//全屏
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Must run before getScreenOrientation, whose fallback compares screenWidth and
		// screenHeight; left at 0 and 0, the test 0 <= 0 would always pick portrait.
		initArgs();
		CURRENT_SCREEN_ORIENTATION=getScreenOrientation();
		// getScreenOrientation returns only these two values, so one of the layouts is always set.
		switch (CURRENT_SCREEN_ORIENTATION) {
		case Constant.ScreenOrientation.LANDSCAPE://横屏
			setContentView(AdwallHLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			break;
		case Constant.ScreenOrientation.PORTRAIT://竖屏	
			setContentView(AdwallVLayoutView.getInstance().getLayoutView(this, screenHeight, screenWidth));
			break;
		}
		
		// Views are looked up only after setContentView, because the ids resolve in the hierarchy
		// that call installs.
		findViews();
		initViews();
	}
	
	
	@Override
	protected void onStart() {
		AdwallLogic.getInstance(this, this).doStart();
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//**处理统计**//
		AdwallLogic.getInstance(this, this).doResume();
		
		//**新手指导**//
		isShowTip=mPreferences.getBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_HAS_SHOW_TIP, false);//是否已展示
		isHasGift=mPreferences.getBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_GAME_HAS_GIFT, false);//是否有礼包
		if(!isShowTip){
			addShowTips(mDiamondView, "Your Owned Diamonds","You can get more diamonds by download or share games, then can buy some items in your game!","Next");
			mPreferences.edit().putBoolean(Constant.SharePrefKey.SHARE_PREF_KEY_HAS_SHOW_TIP, true).commit();
		}else{
			// A message is queued on each resume, but isShowToast keeps the toast to a single
			// showing.
			mHandler.sendEmptyMessageDelayed(MSG_OF_SHOW_TOAST, 1000);
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		AdwallLogic.getInstance(this, this).doStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Adds one display count for each image name the adapter reports as shown, plus one for
		// the buy button.
		doCountViews(mRecyclerLinearAdapter.getShowCountImageName());//处理所有展示统计个数量
		doCountViews(Constant.CountView.ADWALL_VIEW_OF_BUY_BUTTON, true);//处理购买按钮统计
		//**处理返回回调**//
		
		if(!hasDoCallBack){
			PaymentCb mCb=PaymentLogic.getPaymentCb();
			if (mCb != null) {
				Log.e(TAG, "result callback is not null!");
				// On exit without a purchase the callback gets PAYMENT_FAILED with the values "-1"
				// and an empty string.
				String[] result=new String[]{String.valueOf(-1),""};
				mCb.PaymentResult(PaymentResultCode.PAYMENT_FAILED, result);//退出广告墙
			}
		}
		

		
	}
	private void initArgs(){
		// Pixel size of the default display in its current orientation.
		screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		chgPt=getIntent().getIntExtra(EXTRA_OF_PAY_PARAM_CHARGE_POINT, -1);
		ptPirce=PaymentLogic.getChgPtPrice(chgPt);
		diamondNum=AdwallLogic.getInstance(this, this).getDiamondNum(this);
		adItemList=AdwallLogic.getInstance(this, this).getAdItemList(this);
		nativeItemList=AdwallLogic.getInstance(this, this).getNativeAdItemList();
		// Debug-only dump of each item's image load state.
		if(Constant.isDebug){
			for (int i = 0; i < adItemList.size(); i++) {
				AdItem adItem=adItemList.get(i);
				Log.e("test", adItem.adId+" : isLoading Ok :"+adItem.isImageLoadingOk+" url:"+adItem.bannerUrl);
			}
		}		
		mPreferences=SharePrefUtil.getInstance(this).getPreferences();
		mImageLoader=ImageLoader.getInstance();
		 // Memory and disk caching plus EXIF rotation; RGB_565 stores 2 bytes per pixel instead of
		 // 4 for ARGB_8888, halving bitmap memory.
		 mDisplayImageOptions= new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}
	
	/**
	 * 获得屏幕横竖屏信息
	 * @return 0 横屏, 1 竖屏
	 */
	private int getScreenOrientation(){
		// The requested orientation wins; otherwise size decides, so 720 wide by 1280 high gives
		// portrait, 1280 by 720 gives landscape, and a square screen counts as portrait.
		int result=Constant.ScreenOrientation.LANDSCAPE;//默认横屏
		//method 1
		switch (getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
			result=Constant.ScreenOrientation.LANDSCAPE;//横屏
			break;
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			result=Constant.ScreenOrientation.PORTRAIT;//竖屏
			break;
		default:
			//method 2
			if(screenWidth<=screenHeight){
				result=Constant.ScreenOrientation.PORTRAIT;//竖屏
			}
			break;
		}
		return result;
	}
	private void findViews(){
		// These numeric ids are matched again in onClick and in the tip callback, so all three
		// places must stay in step.
		mDiamondView=(TextView)findViewById(6);		
		mCloseView=(ImageView)findViewById(7);
		mAddView=(ImageView)findViewById(8);
		mBuyButton=(Button)findViewById(16);
		mRecyclerView=(RecyclerView)findViewById(4096);
		mToastLayout=(LinearLayout)findViewById(133);
		mToastTipView=(TextView)findViewById(134);
		mToastCloseView=(TextView)findViewById(135);
	}
	
	private void initViews(){
		mDiamondView.setText(String.valueOf(diamondNum));	
		mCloseView.setOnClickListener(this);
		mAddView.setOnClickListener(this);
		mBuyButton.setOnClickListener(this);
		mToastTipView.setText("Go To Get Free Key To Exchange Gifts");
		mToastLayout.setOnClickListener(this);
		mToastCloseView.setOnClickListener(this);
		//**初始化RecyclerView**//
		mLinearLayoutManager = new LinearLayoutManager(this);//线性排列
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter gets both item lists and the screen size, and reports item taps to
        // onAdItemClickListener.
        mRecyclerLinearAdapter=new RecyclerViewAdapter(this, adItemList,nativeItemList,screenHeight,screenWidth);
        mRecyclerLinearAdapter.setOnItemClickListener(onAdItemClickListener);
        mRecyclerView.setAdapter(mRecyclerLinearAdapter);
	}
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The diamond count is read again here rather than using diamondNum, since earn and share
		// results can change it. With a price of 50, 40 diamonds shows the toast and 60 diamonds
		// charges and closes.
		case 16://购买
			// This tap is counted with isAdd false, unlike the buy button count recorded in
			// onDestroy with true.
			doCountViews("adwall_buy_button", false);//计数购买按钮点击次数
			if(AdwallLogic.getInstance(this, this).getDiamondNum(this)>=ptPirce){
				PaymentLogic.doCharge(chgPt);
				hasDoCallBack=true;
				finish();
			}else{
				Toast.makeText(this, "Your Diamonds Is Not Enough! Go To Earn Some!", Toast.LENGTH_SHORT).show();
			}
			break;
		// Closing leaves hasDoCallBack false, so onDestroy sends the failure result.
		case 7://退出
			finish();
			break;
		// Tapping the toast also leaves the wall without a purchase, so onDestroy reports failure
		// here too.
		case 133://Toast
			doCountViews(Constant.CountView.ADWALL_VIEW_OF_TOAST_TIP_VIEW, false);//计数 toast提示语
			JoyMarket.JumpToJoyMarket(this);
			mToastLayout.clearAnimation();
			mToastLayout.setVisibility(View.GONE);
			finish();
			break;
		case 135://Toast关闭
			doCountViews(Constant.CountView.ADWALL_VIEW_OF_TOAST_CLOSE_VIEW, false);//计数toast关闭icon
			closeToastView();
			break;
		}
	
	}
	

	/**
	 * 展示Toast
	 */
	private void showToastView(){
		// Passing false lets each child keep its own interpolator. The timeline is a slide in from
		// 0 to 300 ms, a shake from 500 to 800 ms and a slide out from 5000 to 5300 ms.
		AnimationSet mAnimationSet=new AnimationSet(false);
		//**show**//
		Animation showAnim=showAnimation(mToastLayout, 0);
		//**shake**//
		Animation shakeAnim=shakeAnimation(2, 500);
		//**close**//
		Animation closeAnim=closeAnimation(mToastLayout, 5000);
		mAnimationSet.addAnimation(showAnim);
		mAnimationSet.addAnimation(shakeAnim);
		mAnimationSet.addAnimation(closeAnim);
		
		mToastLayout.startAnimation(mAnimationSet);
	}
	/**
	 * 关闭Toast
	 */
	private void closeToastView(){
		// Starting a new animation replaces the running set, so the toast slides out at once.
		mToastLayout.startAnimation(closeAnimation(mToastLayout,0));
	}
	
	private Animation showAnimation(final View view,long offset){
		// Moves from one full height of the view below its place back to its place, so the toast
		// slides up into view.
		TranslateAnimation showAnim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0
				);
		showAnim.setDuration(300);
		showAnim.setStartOffset(offset);
		showAnim.setFillAfter(true);
		showAnim.setInterpolator(new AccelerateInterpolator(1.5f));
		showAnim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible on start, so the view shows from the first frame of the slide.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
		});
		return showAnim;
	}
	
	private Animation shakeAnimation(int counts,long offset){
		// Offsets are absolute pixels; CycleInterpolator(counts) runs a sine counts times over the
		// 300 ms, so with 2 the view swings between -8 and +8 px twice.
		TranslateAnimation shakeAnim=new TranslateAnimation(0, 8f, 0, 0);
		shakeAnim.setDuration(300);
		shakeAnim.setStartOffset(offset);
		shakeAnim.setInterpolator(new CycleInterpolator(counts));	
		return shakeAnim;
	}
	
	private Animation closeAnimation(final View view,long offset){

		// Moves from its place to one height below; fillAfter holds it there and the end listener
		// hides it as INVISIBLE, which keeps its layout space.
		TranslateAnimation closeAnim=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, 
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1
				);
		closeAnim.setDuration(300);
		closeAnim.setStartOffset(offset);
		closeAnim.setFillAfter(true);
		closeAnim.setInterpolator(new AccelerateInterpolator(1.5f));
		closeAnim.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
		});
		return closeAnim;
	}
	//*****Handler******//
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_OF_SHOW_TOAST:
				// Shown only when the game reports a gift and the toast has not yet been shown in
				// this instance.
				if(!isShowToast&&isHasGift){
					showToastView();
					doCountViews(Constant.CountView.ADWALL_VIEW_OF_TOAST_VIEW, true);//toast计数
					isShowToast=true;
				}
				break;

			default:
				break;
			}
		}
		
	};
	//***Android新手指导***//
	/**
	 * 新手指导
	 */
	private void addShowTips(final View view,String title,String desc,String buttonText){
		// Each tip appears after a 200 ms delay; its button callback chains to the next tip based
		// on the target view's id.
		mShowTipsView=new ShowTipsBuilder(this)
		.setTarget(view)
		.setTitle(title)
		.setDescription(desc)
		.setButtonText(buttonText)
		.setDelay(200)
		.build();
		mShowTipsView.setCallback(new ShowTipsViewInterface() {
		
			@Override
			public void gotItClicked() {
				// Chain: diamond count (6), then the adapter's tip view (97), then the buy button
				// (16), then the toast is scheduled. If the adapter has no tip view the chain
				// stops and no toast is scheduled from it.
				if (view != null) {
					switch (view.getId()) {
					case 6://钻石数量
						View mTargetView = mRecyclerLinearAdapter.getTipView();
						if (mTargetView != null) {
							addShowTips(mTargetView, "Get Free Diamonds","Download or share games to get free diamonds! ","Next");
						}						
						break;
					case 97://免费获取项
						addShowTips(mBuyButton, "Buy Button","You can buy the item you like when your diamonds is enough! but if it's not enough you can do the following free items to earn some!","Got It");
						break;
					case 16://购买
						mHandler.sendEmptyMessageDelayed(MSG_OF_SHOW_TOAST, 1000);
						break;
					}
				}
			}
		});
		mShowTipsView.show(this);
	}
	@Override
	public void FreeResult(final int resultCode, final ArrayList<String> cbParam) {
		// The result is moved to the UI thread because the handler updates views and shows toasts.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (cbParam != null&&!cbParam.isEmpty()) {
					// The first callback value is the ad id.
					String adId=cbParam.get(0);
					// A result for sharing the current game is ignored here.
					if(adId.equals(String.valueOf(Constant.ADIds.CURRENT_GAME_SHARE))){//点击Toast提示语
						return ;
					}
					AdItem mAdItem=AdwallLogic.getInstance(AdWallActivity.this,AdWallActivity.this ).getAdItem(adId);
					switch (mAdItem.actionType) {
					case Constant.AdActionType.AD_ACTION_TYPE_EARN://下载
						// Earn items react only to success; share items also show a toast on
						// failure or cancel.
						if(resultCode==AdResultCode.SUCCESS){//成功
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							doVisibleView(adId);
							Toast.makeText(AdWallActivity.this, "Download Success！", Toast.LENGTH_LONG).show();
						}
						break;
					case Constant.AdActionType.AD_ACTION_TYPE_SHARE://分享
						if(resultCode==AdResultCode.SUCCESS){//成功
							mDiamondView.setText(String.valueOf(AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).getDiamondNum(AdWallActivity.this)));
							doVisibleView(adId);
							Toast.makeText(AdWallActivity.this, "Share Success！", Toast.LENGTH_LONG).show();
						} else if (resultCode==AdResultCode.FAIL) {//失败
							Toast.makeText(AdWallActivity.this, "Share Failed！", Toast.LENGTH_LONG).show();
						} else if (resultCode==AdResultCode.CANCEL) {//取消
							Toast.makeText(AdWallActivity.this, "Share Canceled！", Toast.LENGTH_LONG).show();
						}
						break;
	
					default:
						break;
					}
				}
				
			}
		});
	}
	/**
	 * 点赞后，消失已点赞项
	 * @param adId
	 */
	private void doVisibleView(String adId){
		// Removes only the first item with a matching id and notifies that exact position, so the
		// adapter animates the removal and later positions stay correct.
		for (int i = 0; i < adItemList.size(); i++) {
			if (adItemList.get(i).adId.equals(adId)) {
				adItemList.remove(i);
				mRecyclerLinearAdapter.notifyItemRemoved(i);
				break;
			}
		}
	}
	/**
	 * 处理View展示统计计数
	 * @param viewName
	 */
	private void doCountViews(final String viewName,boolean isAdd){
		// Shared counter update; the other two overloads end up here or call PreferenceUtil the
		// same way.
		PreferenceUtil.getInstance(this).updateCountViews(viewName,isAdd);
	}
	
	/**
	 * 处理View展示统计计数
	 * @param adItem
	 */
	private void doCountViews(final AdItem adItem){
		String imageName = "";
		switch (adItem.showType) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER://banner
			// The counter key is the URL with the absUrl prefix cut off, for example absUrl "ab/"
			// and bannerUrl "ab/x.png" give "x.png", so the URL is expected to begin with absUrl.
			imageName = adItem.bannerUrl.substring(adItem.absUrl.length());

			PreferenceUtil.getInstance(this).updateCountViews(imageName,false);
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON://icon
			imageName = adItem.iconUrl.substring(adItem.absUrl.length());

			PreferenceUtil.getInstance(this).updateCountViews(imageName,false);
			break;

		default:
			break;
		}
	}
	/**
	 * 处理View展示统计计数
	 * @param viewName
	 */
	private void doCountViews(Set<String> viewName){
		// A null or empty set records nothing.
		if(viewName!=null&&!viewName.isEmpty()){
			Iterator<String> mItIterator=viewName.iterator();
			while (mItIterator.hasNext()) {
				String imageName = mItIterator.next();
				doCountViews(imageName,true);
			}
		}
	}
	/**
	 * Item点击监听
	 */
	private MyItemClickListener onAdItemClickListener=new MyItemClickListener() {
		
		@Override
		public void onItemClickListener(View view, int position) {
			// The position is used directly as an index into adItemList.
			AdItem adItem=adItemList.get(position);
			switch (adItem.actionType) {
			case Constant.AdActionType.AD_ACTION_TYPE_SHARE://分享
				// For share items the image is saved first, and doFree receives the saved path.
				AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem, doSaveShareImage(adItem));
				break;
			case Constant.AdActionType.AD_ACTION_TYPE_EARN://下载
				AdwallLogic.getInstance(AdWallActivity.this, AdWallActivity.this).doFree(adItem);
				break;
			default:
				break;
			}
			// Every tapped item is counted, whatever its action type.
			doCountViews(adItem);
		}
	};
	
	/**
	 * 保存分享图片
	 * @param adItem
	 * @return
	 */
	private String doSaveShareImage(AdItem adItem){
		// Items that are not share items get an empty path.
		String imagePath="";
		if (adItem.actionType==Constant.AdActionType.AD_ACTION_TYPE_SHARE) {//分享
			String imageUrl="";
			switch (adItem.showType) {
			case Constant.AdShowType.AD_SHOW_TYPE_BANNER://banner
				imageUrl=adItem.bannerUrl;
				break;
			case Constant.AdShowType.AD_SHOW_TYPE_ICON://icon
				imageUrl=adItem.iconUrl;
				break;
			}
			//保存分享图			
			Bitmap mShareBitmap =null;
			try {
				// Blocks the calling thread until the image is loaded from cache or network; on an
				// exception the bitmap stays null.
				mShareBitmap = mImageLoader.loadImageSync(imageUrl, mDisplayImageOptions);//同步		
			} catch (Exception e) {
				if (Constant.isDebug) {
					e.printStackTrace();
				}
			}			
			// Always the same fixed file name, so each share writes over the previous image.
			File mShareFile=FileUtil.createFile(Constant.CachePaths.JOY_SDK_SHARE_IMAGES_FOLDER + "/" + Constant.SAVE_SHARE_IMAGE_NAME);
			imagePath=ImageUtil.saveBitmapToSd(mShareBitmap, mShareFile);//保存地址
			
		}
		return imagePath;
	}

}
