/*
 * Models an in-app purchase product: its id, title, time-limit, ownership and active flags, an
 * optional expiry date, and store details that are filled in later through public fields. The
 * first constructor takes the expiry as a string day count and computes a date from it. The second
 * takes a Date directly and is the one the Parcel creator uses. Only the first seven fields are
 * parceled, so skuDetails, skuName, price and formattedPrice come back as null, null, 0 and ""
 * after unparceling.
 */
package com.evsanor.pressreader.android.iap;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import app.util.ValueUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IapProduct implements Parcelable {
    public String productId;
    public String title;
    public boolean isTimeLimited;
    public boolean isOwned;
    public boolean isActive;
    public Date expiryDate;
    public String description;
    public SkuDetails skuDetails;

    public String skuName;
    /**
     * Field defaults. Neither constructor sets price or formattedPrice.
     */
    public double price = 0;
    public String formattedPrice = "";

    public IapProduct(String productId,
                      String title,
                      boolean isTimeLimited,
                      boolean isOwned,
                      boolean isActive,
                      String expiryDateOrRemainingDays,
                      String description) {
        this.productId = productId;
        this.title = title;
        this.isTimeLimited = isTimeLimited;
        this.isOwned = isOwned;
        this.isActive = isActive;
        this.description = description;

        // Expiry is computed only for time-limited products. An empty string, or one that
        // ValueUtils.parseIntOr turns into -1, leaves expiryDate null.
        if (isTimeLimited) {
            SimpleDateFormat dateFormat = ValueUtils.dateFormat;
            if (!TextUtils.isEmpty(expiryDateOrRemainingDays)) {
                int remainingDays = ValueUtils.parseIntOr(expiryDateOrRemainingDays, -1);
                if (remainingDays != -1) {
                    try {
                        Calendar cal = Calendar.getInstance();
                        // Subtracts the count from the current time. With "5", expiryDate is five
                        // days before now, and a negative count moves it into the future.
                        cal.add(Calendar.DATE, -remainingDays);
                        expiryDate = cal.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public IapProduct(String productId,
                      String title,
                      boolean isTimeLimited,
                      boolean isOwned,
                      boolean isActive,
                      Date expiryDate,
                      String description) {
        this.productId = productId;
        this.title = title;
        this.isTimeLimited = isTimeLimited;
        this.isOwned = isOwned;
        this.isActive = isActive;
        this.expiryDate = expiryDate;
        this.description = description;
    }

    public static final Creator<IapProduct> CREATOR = new Creator<IapProduct>() {
        @Override
        public IapProduct createFromParcel(Parcel in) {
            long expiryTime;
            // Arguments are evaluated left to right, so the reads match the order used in
            // writeToParcel.
            return new IapProduct(
                    in.readString(),
                    in.readString(),
                    in.readInt() == 1,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    (expiryTime = in.readLong()) == -1 ? null : new Date(expiryTime),
                    in.readString());
        }

        @Override
        public IapProduct[] newArray(int size) {
            return new IapProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productId);
        parcel.writeString(title);
        parcel.writeInt(isTimeLimited ? 1 : 0);
        parcel.writeInt(isOwned ? 1 : 0);
        parcel.writeInt(isActive ? 1 : 0);
        // Writes -1 as the marker for a missing expiry date, which the creator turns back into
        // null.
        parcel.writeLong(expiryDate == null ? -1 : expiryDate.getTime());
        parcel.writeString(description);
    }
}
