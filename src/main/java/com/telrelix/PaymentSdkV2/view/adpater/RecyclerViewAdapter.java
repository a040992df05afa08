/*
 * Shows ad items in a RecyclerView as either banner rows or icon rows, chosen by each item's
 * showType, which also serves as the view type. onCreateViewHolder builds the row and stores the
 * row's starting layout height in itemHeights. Binding first shows the bundled image and text from
 * the native list at the same position. It then asks Universal Image Loader for the remote image:
 * a failed load collapses the row to zero height, and a successful load restores the stored
 * height. onViewAttachedToWindow collects the names of shown images, and the caller reads them
 * through getShowCountImageName.
 */
package com.telrelix.PaymentSdkV2.view.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.adwall.AdwallCfgData;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.view.BaseView;
import com.telrelix.PaymentSdkV2.view.interfaces.MyItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Parallel list of local items matched to adItemList by position; it may be null or shorter.
	 */
	private ArrayList<AdwallCfgData.AdItem> nativeItemList = null;
	private ArrayList<AdwallCfgData.AdItem> adItemList = null;
	/**
	 * Being a set, each image name is recorded once however often its row scrolls back into view.
	 */
	private Set<String> countSet = new HashSet<String>();
	/**
	 * Keyed by row view, so each recycled row restores its own starting height.
	 */
	private Map<View, Integer> itemHeights = new HashMap<View, Integer>();
	private Context mContext = null;
	private MyItemClickListener mItemClickListener = null;
	private int screenHeight = 0;
	private int screenWidth = 0;
	/**
	 * Holds the price-type view of the first row bound and is never reset, so it keeps that view
	 * even after rows are recycled.
	 */
	private View mTipView = null;
	public RecyclerViewAdapter(Context context,ArrayList<AdwallCfgData.AdItem> list,  ArrayList<AdwallCfgData.AdItem> nativeList, int height, int width){
		mContext = context;
		adItemList = list;
		nativeItemList = nativeList;
		screenHeight = height;
		screenWidth = width;
		
		mImageLoader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves bitmap memory;
		// the memory and disk caches avoid a second download when rows are rebound.
		mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public int getItemCount() {
		return adItemList == null ? 0:adItemList.size();
	}
	
	public Set<String> getShowCountImageName()
	{
		return countSet;
	}
	
	public View getTipView()
	{
		return mTipView;
	}
	
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// Only positions inside the list are counted.
		if(holder.getPosition() < getItemCount())
		{
			AdwallCfgData.AdItem model = adItemList.get(holder.getPosition());
			// remember the shown banner's (or icon's) name relative to its base url
			String filename = (model.showType == Constant.AdShowType.AD_SHOW_TYPE_ICON ? model.iconUrl : model.bannerUrl).substring(model.absUrl.length());
			// For example, absUrl "base/" and bannerUrl "base/b.png" give "b.png"; the image URL
			// must be at least as long as absUrl or substring throws.
			countSet.add(filename);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AdwallCfgData.AdItem model = adItemList.get(position);
		// Null when the native list is missing or has no entry at this position, and the local
		// image and text are then skipped.
		AdwallCfgData.AdItem nativeModel = getNativeAdItem(position);
		String url = "";
		// Only the share and earn actions have badge images; any other type leaves url empty,
		// which skips the badge and price below.
		switch (model.actionType) {
		case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
			url = "imgs/ui/adwall_action_share_img.png";
			break;
		case Constant.AdActionType.AD_ACTION_TYPE_EARN:
			url = "imgs/ui/adwall_action_earn_img.png";
			break;
		default:
			url = "";
			break;
		}
		// getItemViewType returns showType, so this cast matches the holder class that
		// onCreateViewHolder created for the same type.
		switch (getItemViewType(position)) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			ViewBannerHolder bannerHolder = (ViewBannerHolder) holder;
			if(nativeModel != null)
			{
				// The local image fills the row while the remote load runs, and a successful load
				// replaces it.
				bannerHolder.bannerView.setImageBitmap(ImageUtil.getImageFromAssetsFile(mContext, nativeModel.bannerUrl, screenWidth));
			}
			if(mTipView == null)
			{
				mTipView = bannerHolder.priceTypeView;
			}
			// Earn shows the free marker and share hides it; other types leave whatever visibility
			// the recycled holder had.
			switch (model.actionType) {
			case Constant.AdActionType.AD_ACTION_TYPE_EARN:
				bannerHolder.freeView.setVisibility(View.VISIBLE);
				break;
			case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
				bannerHolder.freeView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			
			// The whole row view is passed so the load listener can collapse or restore the row,
			// not only the image.
			displayImage(holder.itemView, bannerHolder.bannerView, position, model.bannerUrl);
			
			if(!url.trim().equals(""))
			{
				bannerHolder.actionTypeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(mContext, url));
				bannerHolder.diamondTextView.setText(String.valueOf(model.price));
			}
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			ViewIconHolder iconHolder = (ViewIconHolder) holder;
			if(nativeModel != null)
			{
				iconHolder.iconView.setImageBitmap(ImageUtil.getImageFromAssetsFile(mContext, nativeModel.iconUrl, screenWidth));
				iconHolder.iconDescView.setText(nativeModel.iconDesc);
				iconHolder.iconTitleView.setText(nativeModel.iconTitle);
			}
			
			if(mTipView == null)
			{
				mTipView = iconHolder.priceTypeView;
			}
			switch (model.actionType) {
			case Constant.AdActionType.AD_ACTION_TYPE_EARN:
				iconHolder.freeView.setVisibility(View.VISIBLE);
				break;
			case Constant.AdActionType.AD_ACTION_TYPE_SHARE:
				iconHolder.freeView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			
			displayImage(holder.itemView, iconHolder.iconView, position, model.iconUrl);
			
			// These set the model's title and description, replacing the native text set above.
			iconHolder.iconTitleView.setText(model.iconTitle);
			iconHolder.iconDescView.setText(model.iconDesc);
			if(!url.trim().equals(""))
			{
				iconHolder.actionTypeView.setImageDrawable(ImageUtil.getDrawableFromAssetsFile(mContext, url));
				iconHolder.diamondTextView.setText(String.valueOf(model.price));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public int getItemViewType(int position) {
		// showType is used directly as the view type, so banner and icon rows are recycled in
		// separate pools.
		return adItemList.get(position).showType;
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		RecyclerView.ViewHolder holder = null;
		View v = null;
		switch (viewType) {
		case Constant.AdShowType.AD_SHOW_TYPE_BANNER:
			v = BaseView.getBaseBannerAdapterLayout(mContext, screenHeight, screenWidth);
			holder = new ViewBannerHolder(v);
			break;
		case Constant.AdShowType.AD_SHOW_TYPE_ICON:
			v = BaseView.getBaseIconAdapterLayout(mContext, screenHeight, screenWidth);
			holder = new ViewIconHolder(v);
			break;
		default:
			break;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in the gift adapter, the holder comes from the tag, so clicks use the row's
				// current position and out-of-range positions are dropped.
				RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
				if(mItemClickListener != null && holder.getPosition() >= 0 && holder.getPosition() < getItemCount())
				{
					mItemClickListener.onItemClickListener(v, holder.getPosition());
				}
			}
		});
		holder.itemView.setTag(holder);
		// This records the height the row builder set before any image load, which is the value
		// onLoadingComplete restores after a failed load set it to 0.
		itemHeights.put(holder.itemView, holder.itemView.getLayoutParams().height);
		return holder;
	}
	
	public void setOnItemClickListener(MyItemClickListener listener)
	{
		mItemClickListener = listener;
	}
	
	private AdwallCfgData.AdItem getNativeAdItem(int position)
	{
		AdwallCfgData.AdItem item = null;
		// Positions past the end of the native list give null instead of throwing.
		if(nativeItemList != null && position < nativeItemList.size())
		{
			item = nativeItemList.get(position);
		}
		return item;
	}
	
	public class ViewBannerHolder extends RecyclerView.ViewHolder{
		ImageView actionTypeView = null;
		TextView diamondTextView = null;
		ImageView freeView = null;
		ImageView priceTypeView = null;
		ImageView bannerView = null;
		public ViewBannerHolder(View itemView) {
			super(itemView);
			// Child views are looked up once by numeric id when the holder is created.
			actionTypeView = (ImageView) itemView.findViewById(97);
			diamondTextView = (TextView) itemView.findViewById(98);
			freeView = (ImageView) itemView.findViewById(99);
			priceTypeView = (ImageView) itemView.findViewById(97);
			bannerView = (ImageView) itemView.findViewById(80);
		}
	}
	public class ViewIconHolder extends RecyclerView.ViewHolder{
		ImageView actionTypeView = null;
		TextView diamondTextView = null;
		ImageView freeView = null;
		ImageView priceTypeView = null;
		ImageView iconView = null;
		TextView iconTitleView = null;
		TextView iconDescView = null;
		public ViewIconHolder(View itemView) {
			super(itemView);
			actionTypeView = (ImageView) itemView.findViewById(97);
			diamondTextView = (TextView) itemView.findViewById(98);
			freeView = (ImageView) itemView.findViewById(99);
			priceTypeView = (ImageView) itemView.findViewById(97);
			iconView = (ImageView) itemView.findViewById(81);
			iconTitleView = (TextView) itemView.findViewById(100);
			iconDescView = (TextView) itemView.findViewById(101);
		}
	}
	
	// hides and collapses the item when its image can't be loaded
	private void displayImage(final View parent, ImageView displayView, final int position, String imageUrl)
	{
		// A null image view skips loading, so the row keeps its current height and visibility.
		if(displayView != null)
		{
			mImageLoader.displayImage(imageUrl, displayView,mDisplayImageOptions,
					new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					if(Constant.isDebug)
					{
						// Logged only in debug builds.
						Log.e("test", "Adapter loading failed position : " + position);
					}
					// INVISIBLE alone would still reserve the row's space; setting the height to 0
					// also removes the gap.
					parent.setVisibility(View.INVISIBLE);
					parent.getLayoutParams().height = 0;
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A recycled row that was collapsed for an earlier failed image is made
					// visible again at its stored height, and requestLayout applies the new
					// height.
					parent.setVisibility(View.VISIBLE);
					parent.getLayoutParams().height = itemHeights.get(parent);
					parent.requestLayout();
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
}
