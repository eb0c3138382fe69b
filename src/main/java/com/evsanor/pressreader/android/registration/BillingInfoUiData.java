/*
 * Carries billing form values between screens as a Parcelable map from each field's view id to the
 * text entered in it. writeToParcel writes the entry count, then each key and value in turn. The
 * Parcel constructor reads them back in that same order into a new HashMap, and CREATOR lets
 * Android rebuild the object from a parcel.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing fields the user entered, keyed by the view id of each field. Handed between screens
 * as a parcel.
 */
public class BillingInfoUiData implements Parcelable {

    public final Map<Integer, String> values;

    public BillingInfoUiData(Map<Integer, String> values) {
        this.values = values;
    }

    public BillingInfoUiData(Parcel in) {
        // The count comes first so the loop knows how many pairs follow, and the reads must mirror
        // writeToParcel exactly. For example, a map holding key 7 with value "A" travels as 1, 7,
        // "A".
        int size = in.readInt();
        values = new HashMap<>();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            values.put(key, in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(values.size());
        // A HashMap's iteration order is not fixed, but the reader stores each pair by key, so
        // order does not matter.
        for (Map.Entry<Integer, String> entry : values.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Parcelable.Creator<BillingInfoUiData> CREATOR = new Parcelable.Creator<BillingInfoUiData>() {
        @Override
        public BillingInfoUiData createFromParcel(Parcel in) {
            return new BillingInfoUiData(in);
        }

        @Override
        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
