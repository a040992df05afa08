/*
 * Builds the vertical exchange screen in code. A root FrameLayout holds a vertical column made of
 * the inherited exchange top bar, the redeem view, a framed list area that takes the remaining
 * height, and a more-gift button at the bottom. The inherited CDKEY progress layout sits over the
 * whole column. Inside the list area, the gift progress layout is stacked over a RecyclerView. A
 * single instance is created lazily and shared.
 */
package com.telrelix.PaymentSdkV2.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrelix.PaymentSdkV2.util.ImageUtil;

public class ExchangeVLayoutView extends BaseView {
	
	public ExchangeVLayoutView(){
		super();
	}
	private static ExchangeVLayoutView mInstance = null;
	public static ExchangeVLayoutView getInstance(){
		if(mInstance == null){
			mInstance = new ExchangeVLayoutView();
		}
		return mInstance;
	}

	@Override
	public View getLayoutView(Context context, int screenHeight, int screenWidth){
		// Every margin and padding is derived from the longer side; on a 1920x1080 screen that is
		// 1920.
		final int resolution = screenWidth > screenHeight ?  screenWidth : screenHeight;
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		FrameLayout baseLayout = new FrameLayout(context);
		baseLayout.setLayoutParams(layoutParam);
		
		FrameLayout.LayoutParams layoutParamFrame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setLayoutParams(layoutParamFrame);
		contentView.setBackgroundDrawable(ImageUtil.getDrawableFromAssetsFile(context, "imgs/ui/exchange_content_view_back.png"));
		
		FrameLayout topLayout = getExchangeTopLayout(context, screenHeight, screenWidth);
		LinearLayout redeemLayout = getExchangeVRedeemView(context, screenHeight, screenWidth);
		
		LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Zero height with weight 1 lets the list area fill what the top bar, redeem view and
		// button do not use.
		linLayoutParam.weight = 1;
		// With 1920 this gives 38-pixel side margins and 19-pixel top and bottom margins.
		linLayoutParam.setMargins(resolution / 50, resolution /100, resolution / 50, resolution / 100);

		FrameLayout recyclerviewTop = new FrameLayout(context);
		recyclerviewTop.setLayoutParams(linLayoutParam);
		// Here 1920/150 gives 12-pixel padding, through which the solid color shows as a border
		// around the list.
		recyclerviewTop.setPadding(resolution / 150, resolution / 150, resolution / 150, resolution / 150);
		recyclerviewTop.setBackgroundColor(Color.rgb(81, 117, 160));
		
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		RecyclerView recyclerView = new RecyclerView(context);
		recyclerView.setLayoutParams(frameParam);
		// A fixed id, so the list can be found with findViewById.
		recyclerView.setId(4097);
		
		recyclerviewTop.addView(recyclerView);
		// The gift progress layout is added after the list, so it draws on top of it.
		recyclerviewTop.addView(getGiftProgressLayout(context, screenHeight, screenWidth));
		
		Button moreGiftButton = getExchangeMoreGiftButton(context, screenHeight, screenWidth);
		
		// The order of the addView calls sets the vertical order, with the redeem view between the
		// top bar and the list.
		contentView.addView(topLayout);
		contentView.addView(redeemLayout);
		contentView.addView(recyclerviewTop);
		contentView.addView(moreGiftButton);
		
		baseLayout.addView(contentView);
		
		// Added last to the root frame, so it overlays the entire content column.
		baseLayout.addView(getCDKEYProgressLayout(context, screenHeight, screenWidth));
		
		return baseLayout;
	}

}
