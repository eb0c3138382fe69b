/*
 * Holds one promotion: its duration, product id and price. As a Parcelable, writeToParcel writes
 * duration, productId and price in that order, the Parcel constructor reads them back in the same
 * order, and CREATOR rebuilds instances.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plan's promotion: the promo product, its price and how many days it lasts. Travels inside a
 * Subscription parcel.
 */
public class PromoCampaign implements Parcelable {

    public int duration;
    public String productId;
    public String price;

    /**
     * Leaves duration at 0 and both strings null. Parcel.writeString accepts null, so an empty
     * campaign can still be parcelled.
     */
    public PromoCampaign() {
        // empty
    }

    public PromoCampaign(Parcel in) {
        // The read order must match writeToParcel; swapping two reads would put the product id
        // into price.
        duration = in.readInt();
        productId = in.readString();
        price = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(productId);
        dest.writeString(price);
    }

    public static final Parcelable.Creator<PromoCampaign> CREATOR = new Parcelable.Creator<PromoCampaign>() {
        @Override
        public PromoCampaign createFromParcel(Parcel in) {
            return new PromoCampaign(in);
        }

        @Override
        public PromoCampaign[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
}
