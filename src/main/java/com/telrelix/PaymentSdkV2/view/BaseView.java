/*
 * Builds the adwall and exchange screens in code rather than XML. Subclasses implement
 * getLayoutView and assemble it from the protected section builders, while item views and the
 * result dialog come from the public static builders. Every size, margin, padding and text size is
 * a fraction of the screen's longer side, and text sizes are raw pixels, so layouts scale with
 * screen size the same way in either orientation. The caller later looks up views by the fixed
 * numeric ids set here. Ids 97, 98 and 99 are reused by every price block, so each is unique only
 * within one item view.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.util.ImageUtil;

/**
 * 广告墙和兑换界面的布局基类，界面由代码生成，控件以数字id查找
 */
public abstract class BaseView {

	private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * All builders take height before width, but they use the two only through getResolution, so
	 * swapping them changes nothing.
	 */
	public abstract View getLayoutView(Context context, int screenHeight, int screenWidth);

	// 长边，控件尺寸按其比例计算
	private static int getResolution(int screenHeight, int screenWidth) {
		// A 1920x1080 screen gives 1920 in portrait or landscape; the examples below use this
		// value.
		return screenWidth > screenHeight ? screenWidth : screenHeight;
	}

	/**
	 * The text size is in pixels, not scaled pixels, so it ignores density and the user's font
	 * scale.
	 */
	private static TextView newText(Context context, int id, String text, int textSize, int color) {
		TextView view = new TextView(context);
		view.setId(id);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return view;
	}

	private static Button newButton(Context context, int id, String text, int textSize) {
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return button;
	}

	/**
	 * A null assetsPath leaves the image empty for the caller to fill, as for ids 80, 81 and 97. A
	 * missing asset gives a null drawable rather than an error. FIT_XY stretches the image to the
	 * params size without keeping its aspect ratio.
	 */
	private static ImageView newImage(Context context, int id, String assetsPath, ViewGroup.LayoutParams params) {
		ImageView view = new ImageView(context);
		view.setId(id);
		view.setLayoutParams(params);
		if (assetsPath != null) {
			view.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(context, assetsPath));
		}
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	// 进度条加提示语，居中，默认隐藏
	private static LinearLayout getProgressLayout(Context context, int screenHeight, int screenWidth, int layoutId, int tipId) {
		final int resolution = getResolution(screenHeight, screenWidth);
		LinearLayout layout = new LinearLayout(context);
		layout.setId(layoutId);
		layout.setLayoutParams(new FrameLayout.LayoutParams(MATCH, MATCH));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// Being clickable, the overlay consumes touches, so views beneath it get no clicks while
		// it shows.
		layout.setClickable(true);
		layout.setVisibility(View.GONE);
		layout.addView(new ProgressBar(context));
		// The tip text is resolution/50, 38 px at 1920.
		layout.addView(newText(context, tipId, "", resolution / 50, Color.WHITE));
		return layout;
	}

	/**
	 * 广告墙顶部：钻石数量6，获取钻石8，购买16，关闭7
	 */
	protected FrameLayout getTopLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		// At 1920, the add and close icons are 120 px square, the bar is 120 + 48 = 168 px tall,
		// and padding is 24 px.
		final int size = resolution / 16;
		FrameLayout topLayout = new FrameLayout(context);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH, size + resolution / 40));
		topLayout.setPadding(resolution / 80, resolution / 80, resolution / 80, resolution / 80);

		LinearLayout diamondLayout = new LinearLayout(context);
		diamondLayout.setLayoutParams(new FrameLayout.LayoutParams(WRAP, MATCH, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		diamondLayout.setGravity(Gravity.CENTER_VERTICAL);
		// The diamond count starts as "0" until the caller sets it.
		diamondLayout.addView(newText(context, 6, "0", resolution / 30, Color.WHITE));
		diamondLayout.addView(newImage(context, 8, "imgs/ui/adwall_add.png", new LinearLayout.LayoutParams(size, size)));

		Button buyButton = newButton(context, 16, "Buy", resolution / 40);
		buyButton.setLayoutParams(new FrameLayout.LayoutParams(WRAP, MATCH, Gravity.CENTER));

		ImageView closeView = newImage(context, 7, "imgs/ui/adwall_close.png",
				new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

		topLayout.addView(diamondLayout);
		topLayout.addView(buyButton);
		topLayout.addView(closeView);
		return topLayout;
	}

	/**
	 * 广告墙底部的Toast：133，提示语134，关闭135，动画滑入前不可见
	 */
	protected LinearLayout getToastLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setId(133);
		toastLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM));
		toastLayout.setGravity(Gravity.CENTER_VERTICAL);
		toastLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		toastLayout.setPadding(resolution / 80, resolution / 80, resolution / 80, resolution / 80);
		// INVISIBLE, unlike GONE, keeps the toast measured and laid out while hidden.
		toastLayout.setVisibility(View.INVISIBLE);

		TextView tipView = newText(context, 134, "", resolution / 40, Color.WHITE);
		// Zero width with weight 1 lets the tip take all the width the close X leaves.
		tipView.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, 1));
		TextView closeView = newText(context, 135, "X", resolution / 30, Color.WHITE);
		closeView.setPadding(resolution / 80, 0, resolution / 80, 0);

		toastLayout.addView(tipView);
		toastLayout.addView(closeView);
		return toastLayout;
	}

	/**
	 * 兑换界面顶部：钻石数量4，关闭1
	 */
	protected FrameLayout getExchangeTopLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		final int size = resolution / 16;
		FrameLayout topLayout = new FrameLayout(context);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH, size + resolution / 40));
		topLayout.setPadding(resolution / 80, resolution / 80, resolution / 80, resolution / 80);

		TextView diamondView = newText(context, 4, "", resolution / 30, Color.WHITE);
		diamondView.setLayoutParams(new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		// View.NO_ID leaves the title without an id, so it cannot be looked up.
		TextView titleView = newText(context, View.NO_ID, "Exchange Gifts", resolution / 30, Color.WHITE);
		titleView.setLayoutParams(new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
		ImageView closeView = newImage(context, 1, "imgs/ui/adwall_close.png",
				new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

		topLayout.addView(diamondView);
		topLayout.addView(titleView);
		topLayout.addView(closeView);
		return topLayout;
	}

	/**
	 * 礼包列表加载进度：387，提示语388
	 */
	protected LinearLayout getGiftProgressLayout(Context context, int screenHeight, int screenWidth) {
		return getProgressLayout(context, screenHeight, screenWidth, 387, 388);
	}

	/**
	 * 激活码验证进度：131，提示语132
	 */
	protected LinearLayout getCDKEYProgressLayout(Context context, int screenHeight, int screenWidth) {
		LinearLayout layout = getProgressLayout(context, screenHeight, screenWidth, 131, 132);
		// Unlike the gift progress view, this one has a half-transparent backdrop (alpha 128) over
		// the content beneath.
		layout.setBackgroundColor(Color.argb(128, 0, 0, 0));
		return layout;
	}

	/**
	 * 激活码输入128和兑换按钮129
	 */
	protected LinearLayout getExchangeVRedeemView(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		LinearLayout redeemLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH, WRAP);
		// Side margins are resolution/50, 38 px at 1920.
		params.setMargins(resolution / 50, 0, resolution / 50, 0);
		redeemLayout.setLayoutParams(params);
		redeemLayout.setGravity(Gravity.CENTER_VERTICAL);

		EditText cdkeyView = new EditText(context);
		cdkeyView.setId(128);
		cdkeyView.setSingleLine(true);
		cdkeyView.setHint("Input your key");
		cdkeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resolution / 40);
		// Zero width with weight 1 makes the input fill the row beside the Redeem button.
		cdkeyView.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, 1));

		redeemLayout.addView(cdkeyView);
		redeemLayout.addView(newButton(context, 129, "Redeem", resolution / 40));
		return redeemLayout;
	}

	/**
	 * 更多礼包按钮130
	 */
	protected Button getExchangeMoreGiftButton(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		Button button = newButton(context, 130, "More Gifts", resolution / 40);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP, WRAP);
		// Centring here applies only inside a vertical LinearLayout.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		button.setLayoutParams(params);
		return button;
	}

	/**
	 * 横屏兑换界面底部：激活码输入128，兑换129，更多礼包130
	 */
	protected LinearLayout getExchangeHBottomLayout(Context context, int screenHeight, int screenWidth) {
		LinearLayout bottomLayout = getExchangeVRedeemView(context, screenHeight, screenWidth);
		Button moreGiftButton = getExchangeMoreGiftButton(context, screenHeight, screenWidth);
		// In the horizontal row, the centring params are replaced with plain WRAP, giving input,
		// Redeem, then More Gifts.
		moreGiftButton.setLayoutParams(new LinearLayout.LayoutParams(WRAP, WRAP));
		bottomLayout.addView(moreGiftButton);
		return bottomLayout;
	}

	/**
	 * 兑换结果对话框：图标112，关闭113，去市场114，回游戏115，描述116，标题117
	 */
	public static View getExchangeResultDialogLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		// At 1920, the icon is 160 px and the close image is half that, 80 px.
		final int size = resolution / 12;
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogLayout.setPadding(resolution / 50, resolution / 50, resolution / 50, resolution / 50);

		FrameLayout topLayout = new FrameLayout(context);
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH, WRAP));
		topLayout.addView(newImage(context, 112, "imgs/ui/redeem_success_icon.png",
				new FrameLayout.LayoutParams(size, size, Gravity.CENTER)));
		// Added after the icon, the close image is drawn above it at the top right of the frame.
		topLayout.addView(newImage(context, 113, "imgs/ui/adwall_close.png",
				new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.RIGHT | Gravity.TOP)));

		TextView titleView = newText(context, 117, "", resolution / 35, Color.WHITE);
		titleView.setGravity(Gravity.CENTER);
		TextView descView = newText(context, 116, "", resolution / 45, Color.LTGRAY);
		descView.setGravity(Gravity.CENTER);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.addView(newButton(context, 114, "More Gifts", resolution / 40));
		buttonLayout.addView(newButton(context, 115, "Go To Game", resolution / 40));

		dialogLayout.addView(topLayout);
		dialogLayout.addView(titleView);
		dialogLayout.addView(descView);
		dialogLayout.addView(buttonLayout);
		return dialogLayout;
	}

	/**
	 * 礼包条目：背景118，描述119，日期120，名称121
	 */
	public static View getExchangeGiftItemView(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		LinearLayout backView = new LinearLayout(context);
		backView.setId(118);
		backView.setOrientation(LinearLayout.VERTICAL);
		// RecyclerView.LayoutParams makes this the root of a RecyclerView item; margins are 12 px
		// at 1920.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(MATCH, WRAP);
		params.setMargins(resolution / 150, resolution / 150, resolution / 150, resolution / 150);
		backView.setLayoutParams(params);
		backView.setPadding(resolution / 80, resolution / 80, resolution / 80, resolution / 80);

		// On screen, top to bottom, the order is name 121, date 120, then description 119.
		backView.addView(newText(context, 121, "", resolution / 35, Color.WHITE));
		backView.addView(newText(context, 120, "", resolution / 50, Color.LTGRAY));
		backView.addView(newText(context, 119, "", resolution / 45, Color.WHITE));
		return backView;
	}

	// 条目右侧的价格：动作类型97，钻石数98，免费标记99
	private static LinearLayout getPriceLayout(Context context, int resolution) {
		// At 1920, the action and free images are 76 px square.
		final int size = resolution / 25;
		LinearLayout priceLayout = new LinearLayout(context);
		priceLayout.setGravity(Gravity.CENTER_VERTICAL);
		priceLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));
		// Image 97 starts empty; the free badge 99 is always added, with its image loaded here.
		priceLayout.addView(newImage(context, 97, null, new LinearLayout.LayoutParams(size, size)));
		priceLayout.addView(newText(context, 98, "", resolution / 40, Color.WHITE));
		priceLayout.addView(newImage(context, 99, "imgs/ui/adwall_free.png", new LinearLayout.LayoutParams(size, size)));
		return priceLayout;
	}

	/**
	 * 广告墙大图条目：图片80，价格97/98/99
	 */
	public static View getBaseBannerAdapterLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		FrameLayout itemLayout = new FrameLayout(context);
		// Banner items have a fixed height of resolution/5, 384 px at 1920.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(MATCH, resolution / 5);
		params.setMargins(0, resolution / 150, 0, resolution / 150);
		itemLayout.setLayoutParams(params);

		// Added first, the picture sits under the price block, which is placed at the bottom
		// right.
		itemLayout.addView(newImage(context, 80, null, new FrameLayout.LayoutParams(MATCH, MATCH)));
		LinearLayout priceLayout = getPriceLayout(context, resolution);
		priceLayout.setLayoutParams(new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.RIGHT | Gravity.BOTTOM));
		itemLayout.addView(priceLayout);
		return itemLayout;
	}

	/**
	 * 广告墙图标条目：图标81，标题100，描述101，价格97/98/99
	 */
	public static View getBaseIconAdapterLayout(Context context, int screenHeight, int screenWidth) {
		final int resolution = getResolution(screenHeight, screenWidth);
		// At 1920, the icon is 192 px square.
		final int size = resolution / 10;
		LinearLayout itemLayout = new LinearLayout(context);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(MATCH, WRAP);
		params.setMargins(0, resolution / 150, 0, resolution / 150);
		itemLayout.setLayoutParams(params);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemLayout.setBackgroundColor(Color.argb(64, 255, 255, 255));

		itemLayout.addView(newImage(context, 81, null, new LinearLayout.LayoutParams(size, size)));
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP, 1));
		textLayout.setPadding(resolution / 80, 0, resolution / 80, 0);
		textLayout.addView(newText(context, 100, "", resolution / 35, Color.WHITE));
		textLayout.addView(newText(context, 101, "", resolution / 45, Color.LTGRAY));
		itemLayout.addView(textLayout);
		itemLayout.addView(getPriceLayout(context, resolution));
		return itemLayout;
	}
}
