/*
 * Plain holder for the gift page: the app icon URL, the app name and an ordered list of GiftItem
 * entries. Each GiftItem is Parcelable, so it can be passed between Android components.
 */
package com.telrelix.PaymentSdkV2.gifts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GiftsData {
	public String iconUrl;
	public String gameName;
	/**
	 * Starts empty, so a fresh instance never has a null list; GifsDataJson appends items in
	 * server order.
	 */
	public ArrayList<GiftItem> giftList = new ArrayList<GiftItem>();

	@Override
	public String toString() {
		return "GiftsData [iconUrl=" + iconUrl + ", gameName=" + gameName
				+ ", giftList=" + giftList + "]";
	}

	public static class GiftItem implements Parcelable {

		public String giftName;
		public String giftId;
		public String chargPt;
		public String giftDate;
		public String giftDesc;
		/**
		 * A fresh or unparcelled item is always unselected.
		 */
		public boolean selected = false;

		@Override
		public String toString() {
			return "GiftItem [giftName=" + giftName + ", giftId=" + giftId
					+ ", chargPt=" + chargPt + ", giftDate=" + giftDate
					+ ", giftDesc=" + giftDesc + ", selected=" + selected + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		// chargPt and selected are not parcelled
		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			// The write order must match the read order in createFromParcel exactly, because
			// Parcel values are positional.
			parcel.writeString(giftName);
			parcel.writeString(giftId);
			parcel.writeString(giftDate);
			parcel.writeString(giftDesc);
		}

		/**
		 * Android looks up this public static field by the name CREATOR to rebuild items from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<GiftItem> CREATOR = new Creator<GiftItem>() {

			@Override
			public GiftItem[] newArray(int size) {
				return new GiftItem[size];
			}

			@Override
			public GiftItem createFromParcel(Parcel in) {
				GiftItem giftItem = new GiftItem();
				giftItem.giftName = in.readString();
				giftItem.giftId = in.readString();
				giftItem.giftDate = in.readString();
				giftItem.giftDesc = in.readString();
				return giftItem;
			}
		};
	}
}
