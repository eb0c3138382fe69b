/*
 * Describes a purchasable bundle product (id, name, three flags, description and billing period)
 * and carries it through a Parcel. writeToParcel and the Parcel constructor share one order: the
 * int id, the name, the three flags as ints 1 or 0, the description, then the period count and
 * unit string. The unit is written as "d" for days or "m" for months. Period turns "d" back into
 * Days and any other string, null included, into Months.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

public class BundleProduct implements Parcelable {

    public int productId;
    public String name;
    public boolean hasTrial;
    public boolean isHighlighted;
    public boolean isRecurring;
    public String description;
    public Period period;

    public BundleProduct() {
    }

    public BundleProduct(int productId, String name, boolean hasTrial, boolean isHighlighted,
                         boolean isRecurring, String description, Period period) {

        this.productId = productId;
        this.name = name;
        this.hasTrial = hasTrial;
        this.isHighlighted = isHighlighted;
        this.isRecurring = isRecurring;
        this.description = description;
        this.period = period;
    }

    public BundleProduct(Parcel in) {
        productId = in.readInt();
        name = in.readString();
        // Any int other than 1 reads back as false.
        hasTrial = in.readInt() == 1;
        isHighlighted = in.readInt() == 1;
        isRecurring = in.readInt() == 1;
        description = in.readString();
        // The period is always rebuilt here, so a product read from a Parcel never has a null
        // period.
        period = new Period(in.readInt(), in.readString());
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            return new BundleProduct(in);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeInt(hasTrial ? 1 : 0);
        dest.writeInt(isHighlighted ? 1 : 0);
        dest.writeInt(isRecurring ? 1 : 0);
        dest.writeString(description);
        // period must be non-null at this point, because its count and unit are read directly.
        dest.writeInt(period.count);
        dest.writeString(period.unit == Period.PeriodUnit.Days ? "d" : "m");
    }

    public static class Period {
        public enum PeriodUnit {Days, Months}
        ;

        public Period(int count, String unitName) {
            this.count = count;
            // For example, "d" gives Days, while "m", "w" or null all give Months.
            this.unit = "d".equals(unitName)
                    ? PeriodUnit.Days
                    : PeriodUnit.Months;
        }

        public int count;
        public PeriodUnit unit;
    }
}
