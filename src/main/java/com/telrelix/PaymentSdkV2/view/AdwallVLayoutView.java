/*
 * Builds the vertical ad wall screen in code. A background-imaged vertical LinearLayout holds the
 * inherited top bar, then a frame that takes all remaining height. Inside that frame a
 * RecyclerView is stacked under the inherited toast layout. A single lazily created instance is
 * shared.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrelix.PaymentSdkV2.util.ImageUtil;

public class AdwallVLayoutView extends BaseView {

	public AdwallVLayoutView() {
		super();
	}

	private static AdwallVLayoutView mInstance = null;

	public static AdwallVLayoutView getInstance() {
		if (mInstance == null) {
			mInstance = new AdwallVLayoutView();
		}
		return mInstance;
	}

	@Override
	public View getLayoutView(Context context, int screenHeight, int screenWidth) {
		// margins are scaled by the longer screen side
		final int resolution = (screenWidth > screenHeight) ? screenWidth : screenHeight;
		LinearLayout mainLayout = new LinearLayout(context);
		// Fills the parent's height, unlike the horizontal variant, which wraps its content.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// For a 1280x720 screen, 1280/80 gives 16-pixel side and bottom margins.
		layoutParam.setMargins(resolution / 80, 0, resolution / 80, resolution / 80);
		mainLayout.setLayoutParams(layoutParam);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		Drawable bg = ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/adwall_bottom_layout_back.png");
		mainLayout.setBackgroundDrawable(bg);

		FrameLayout topLayout = getTopLayout(context, screenHeight, screenWidth);

		LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Zero height plus weight 1 hands this frame whatever height remains below the top bar.
		linLayoutParam.weight = 1;
		FrameLayout bottomLayout = new FrameLayout(context);
		bottomLayout.setLayoutParams(linLayoutParam);

		FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// With 1280 as the longer side, 1280/100 gives a 12-pixel inset after integer division.
		frameLayoutParam.setMargins(resolution / 100, resolution / 100, resolution / 100, resolution / 100);
		RecyclerView recyclerGridView = new RecyclerView(context);
		// A fixed id by which the list can be found with findViewById.
		recyclerGridView.setId(4096);
		recyclerGridView.setLayoutParams(frameLayoutParam);
		
		LinearLayout toastLayout = getToastLayout(context, screenHeight, screenWidth);
		
		bottomLayout.addView(recyclerGridView);
		// Added after the list, so the toast layout is drawn over it.
		bottomLayout.addView(toastLayout);
		mainLayout.addView(topLayout);
		mainLayout.addView(bottomLayout);

		return mainLayout;
	}

}
