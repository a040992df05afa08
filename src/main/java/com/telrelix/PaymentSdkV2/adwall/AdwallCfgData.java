/*
 * Holds the parsed ad-wall configuration. At the game level it keeps the diamond total, the free
 * type, and the share text and link. It also keeps a map of ad entries keyed by position. AdItem
 * describes one ad and can be passed through an Android Parcel. Its writeToParcel and
 * createFromParcel must use the same field order, because a Parcel carries values by position, not
 * by name.
 */
package com.telrelix.PaymentSdkV2.adwall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AdwallCfgData {

	public int 						diamondNum 	;
	public int 						freeType 	;
	public String 					gameShare 	;
	public String 					gameUrl 	;
	/**
	 * Count of entries parsed into adItems. Lookups walk the keys ad_item1 through
	 * ad_item{adItemNum}, so this count must match the map.
	 */
	public int						adItemNum	;

	/**
	 * Keys are "ad_item" plus a 1-based index, so the third JSON item is stored under ad_item3.
	 */
	public HashMap<String, AdItem> 	adItems 	= new HashMap<String, AdItem>();

	public static class AdItem implements Parcelable {
		public String 		adId;					// 此次广告标识
	    public boolean 	isImageLoadingOk = false;	// 标志此次banner广告上的图片是否加载成功
		public String 		itemPkgName	 	;		// 游戏包名
		public int 		actionType	 	;		// 动作类型，2: 分享， 3:下载
		public int 		showType	 	;		// 广告展示类型，1：大view横版banner，2：小view竖版icon
		public int 		price	 	 	;		// 广告钻石奖励数量
		public int 		pricePosition 	;
		public String 		bannerUrl	 	;		// 大view横版banner路径
		public String 		bannerWidth	 	;		// 大view横版banner宽
		public String 		bannerHeight	;		// 大view横版banner高
		public String 		iconUrl	 	 	;		// 小view 竖版icon路径
		public String 		iconTitle 	 	;		// 分享链接广告的链接标题
		public String 		iconDesc 	 	;		// 分享链接广告的链接描述
		public String 		marketUrl	 	;		// 应用市场链接
		public String 		absUrl		 	;		// 绝对路径
		public String 		share 		 	;		// 分享

		@Override
		public String toString() {
			return "AdItem [adId=" + adId + ", itemPkgName=" + itemPkgName
					+ ", actionType=" + actionType + ", showType=" + showType
					+ ", price=" + price + ", bannerUrl=" + bannerUrl
					+ ", bannerWidth=" + bannerWidth + ", bannerHeight="
					+ bannerHeight + ", iconUrl=" + iconUrl + ", iconTitle="
					+ iconTitle + ", iconDesc=" + iconDesc + ", marketUrl="
					+ marketUrl + ", absUrl=" + absUrl + ", share=" + share
					+ ", isImageLoadingOk=" + isImageLoadingOk + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// Writes 15 fields in a fixed order: 4 ints and 11 strings. isImageLoadingOk is not
			// written, so a copy read back from a Parcel always has it false.
			parcel.writeString(adId);
			parcel.writeString(itemPkgName);
			parcel.writeInt(actionType);
			parcel.writeInt(showType);
			parcel.writeInt(price);
			parcel.writeInt(pricePosition);
			parcel.writeString(bannerUrl);
			parcel.writeString(bannerWidth);
			parcel.writeString(bannerHeight);
			parcel.writeString(iconUrl);
			parcel.writeString(iconTitle);
			parcel.writeString(iconDesc);
			parcel.writeString(marketUrl);
			parcel.writeString(absUrl);
			parcel.writeString(share);
		}
		public static final Parcelable.Creator<AdItem> CREATOR = new Parcelable.Creator<AdItem>() {   
           public AdItem[] newArray(int size){
	            return new AdItem[size];   
	        }     
           public AdItem createFromParcel(Parcel in){
	            // Reads fields in exactly the order writeToParcel wrote them. Adding or reordering
	            // a field on one side only would shift every later value.
	            AdItem adItem =new AdItem();
	            adItem.adId=in.readString();
				adItem.itemPkgName=in.readString();
				adItem.actionType=in.readInt();
				adItem.showType=in.readInt();
				adItem.price=in.readInt();
				adItem.pricePosition=in.readInt();
				adItem.bannerUrl=in.readString();
				adItem.bannerWidth=in.readString();
				adItem.bannerHeight=in.readString();
				adItem.iconUrl=in.readString();
				adItem.iconTitle=in.readString();
				adItem.iconDesc=in.readString();
				adItem.marketUrl=in.readString();
				adItem.absUrl=in.readString();
				adItem.share=in.readString();
	            return adItem;
	        }
		};
	}
	
}
