/*
 * Shows a list of gift items as rows, each with a name, a date, a description and a background
 * that is highlighted or grey depending on the item's selected flag. onCreateViewHolder builds
 * each row and attaches one click listener to it. The listener finds the row's holder through the
 * view tag and passes the current position to the listener set with setOnItemClickListener.
 * onBindViewHolder fills a recycled row for a given position.
 */
package com.telrelix.PaymentSdkV2.view.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.gifts.GiftsData;
import com.telrelix.PaymentSdkV2.util.ImageUtil;
import com.telrelix.PaymentSdkV2.view.BaseView;
import com.telrelix.PaymentSdkV2.view.interfaces.MyItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecyclerGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ArrayList<GiftsData.GiftItem> giftItems = null;
	/**
	 * Formats as two-digit month, two-digit day and four-digit year, separated by dashes.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
	private Context mContext = null;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private MyItemClickListener mItemClickListener = null;
	public RecyclerGiftAdapter(Context context,ArrayList<GiftsData.GiftItem> giftItems,int height,int width) {
		mContext = context;
		this.giftItems = giftItems;
		screenHeight = height;
		screenWidth = width;
	}
	@Override
	public int getItemCount() {
		// A null list counts as empty, so no rows are created or bound.
		return giftItems == null ? 0:giftItems.size();
	}
	public void setOnItemClickListener(MyItemClickListener listener)
	{
		mItemClickListener = listener;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		GiftsData.GiftItem item = giftItems.get(position);
		ViewGiftHolder giftHolder = (ViewGiftHolder) holder;
		giftHolder.titleView.setText(item.giftName);
		// giftDate is in seconds
		giftHolder.dateView.setText(format.format(new Date(Long.valueOf(item.giftDate)*1000)));
		giftHolder.descView.setText(item.giftDesc);
		// Both branches set the background because holders are recycled, and a row reused for an
		// unselected item would otherwise keep the highlight.
		if(item.selected)
		{
			giftHolder.backView.setBackgroundDrawable(ImageUtil.getNinePatchDrawable(mContext, "imgs/ui/exchange_gift_light_back.9.png"));
		}else{
			giftHolder.backView.setBackgroundDrawable(ImageUtil.getNinePatchDrawable(mContext, "imgs/ui/exchange_gift_grey_back.9.png"));
		}
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = BaseView.getExchangeGiftItemView(mContext, screenHeight, screenWidth);
		RecyclerView.ViewHolder holder = new ViewGiftHolder(v);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The holder is read from the tag at click time, so its position is the row's
				// current position, not the one it had when it was created.
				RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
				// getPosition can be -1 or out of range after the list changes, and such clicks
				// are dropped instead of being forwarded.
				if(mItemClickListener != null && holder.getPosition() >= 0 && holder.getPosition() < getItemCount())
				{
					mItemClickListener.onItemClickListener(v, holder.getPosition());
				}
			}
		});
		holder.itemView.setTag(holder);
		return holder;
	}

	private class ViewGiftHolder extends RecyclerView.ViewHolder{
		private TextView titleView = null;
		private TextView dateView = null;
		private TextView descView = null;
		private LinearLayout backView = null;
		public ViewGiftHolder(View itemView) {
			super(itemView);
			// Child views are looked up once by numeric id, so binding does not search the view
			// tree again.
			titleView = (TextView) itemView.findViewById(121);
			dateView = (TextView) itemView.findViewById(120);
			descView = (TextView) itemView.findViewById(119);
			backView = (LinearLayout) itemView.findViewById(118);
		}
	}
}
