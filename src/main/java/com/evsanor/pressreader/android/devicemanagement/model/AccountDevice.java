/*
 * Immutable record of one device on an account: activation number, client number, client name, and
 * last-active and creation times stored as longs. equals compares all five fields, checking the
 * strings in a null-safe way. hashCode combines the same five fields, so equal devices get equal
 * hashes. Parceling writes the three strings and then the two longs, and AccountDeviceCreator
 * reads them back in that same order straight into the constructor.
 */
package com.evsanor.pressreader.android.devicemanagement.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class AccountDevice implements Parcelable {

    /**
     * A single shared creator that Android uses to rebuild devices from a Parcel.
     */
    public static final Parcelable.Creator<AccountDevice> CREATOR = new AccountDeviceCreator();

    public final String activationNumber;

    public final String clientNumber;

    public final String clientName;

    public final long lastActiveAt;

    public final long createdAt;

    public AccountDevice(String activationNumber, String clientNumber, String clientName, long lastActiveAt, long createdAt) {
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.createdAt = createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once. Otherwise the other object must be an AccountDevice
        // whose five fields all match.
        if (this != o) {
            if (o instanceof AccountDevice) {
                AccountDevice device = (AccountDevice) o;
                if (Objects.equals(activationNumber, device.activationNumber)
                        && Objects.equals(clientNumber, device.clientNumber)
                        && Objects.equals(clientName, device.clientName)
                        && lastActiveAt == device.lastActiveAt
                        && createdAt == device.createdAt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is added and the running total multiplied by 31, with null strings counting
        // as 0. For example, all-null strings and zero times give 0.
        int result = (activationNumber != null ? activationNumber.hashCode() : 0) * 31;
        result = (result + (clientNumber != null ? clientNumber.hashCode() : 0)) * 31;
        return ((result + (clientName != null ? clientName.hashCode() : 0)) * 31 + Long.hashCode(lastActiveAt)) * 31
                + Long.hashCode(createdAt);
    }

    @Override
    public String toString() {
        return "AccountDevice(activationNumber=" + activationNumber + ", clientNumber=" + clientNumber
                + ", clientName=" + clientName + ", lastActiveAt=" + lastActiveAt + ", createdAt=" + createdAt + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(activationNumber);
        parcel.writeString(clientNumber);
        parcel.writeString(clientName);
        parcel.writeLong(lastActiveAt);
        parcel.writeLong(createdAt);
    }

    public static final class AccountDeviceCreator implements Parcelable.Creator<AccountDevice> {
        @Override
        public AccountDevice createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order: three
            // strings, then lastActiveAt, then createdAt.
            return new AccountDevice(in.readString(), in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public AccountDevice[] newArray(int size) {
            return new AccountDevice[size];
        }
    }
}
