/*
 * Holds one hot spot's position offsets, identifier, label, links and timestamp, and carries it
 * between Android components as a Parcel. writeToParcel and CREATOR must use the same field order:
 * two doubles, four strings, then a long. Equality and hashCode use only the two offsets and
 * hotSpotId, so hot spots with the same id and offsets are equal even when their label, links or
 * timestamp differ.
 */
package com.evsanor.pressreader.android.core.hotzone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotSpotInfo implements Parcelable {

    public double offsetX;
    public double offsetY;
    public String hotSpotId, label, url, imageUrl;
    public long timestamp = 0;

    public HotSpotInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match rather than instanceof, so an instance of a subclass is never equal
        // to a HotSpotInfo.
        if (o == null || HotSpotInfo.class != o.getClass()) return false;

        HotSpotInfo that = (HotSpotInfo) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the doubleToLongBits hashing below.
        if (Double.compare(that.offsetX, offsetX) != 0) return false;
        if (Double.compare(that.offsetY, offsetY) != 0) return false;
        return hotSpotId != null ? hotSpotId.equals(that.hotSpotId) : that.hotSpotId == null;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(offsetX);
        // Folds the 64-bit pattern into an int by XORing its high and low halves.
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(offsetY);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (hotSpotId != null ? hotSpotId.hashCode() : 0);
        return result;
    }

    public static final Creator<HotSpotInfo> CREATOR
            = new Creator<HotSpotInfo>() {
        public HotSpotInfo createFromParcel(Parcel in) {
            HotSpotInfo info = new HotSpotInfo();
            info.offsetX = in.readDouble();
            info.offsetY = in.readDouble();
            info.hotSpotId = in.readString();
            info.label = in.readString();
            info.url = in.readString();
            info.imageUrl = in.readString();
            info.timestamp = in.readLong();
            return info;
        }

        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(offsetX);
        parcel.writeDouble(offsetY);
        parcel.writeString(hotSpotId);
        parcel.writeString(label);
        parcel.writeString(url);
        parcel.writeString(imageUrl);
        parcel.writeLong(timestamp);
    }
}
