/*
 * Carries one issue's name, date, number and code across Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * routes unparcelling through that constructor. Equality and hashing look only at name and date,
 * so two values that differ only in issueNumber or code count as equal.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import app.catalog2.Issue;

import java.util.Date;

public class IssueDateInfo implements Parcelable {

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<IssueDateInfo> CREATOR = new IssueDateInfoCreator();
    public String name;
    public Date date;
    public int issueNumber;
    public String code;

    static class IssueDateInfoCreator implements Parcelable.Creator<IssueDateInfo> {
        IssueDateInfoCreator() {
        }

        public IssueDateInfo createFromParcel(Parcel parcel) {
            return new IssueDateInfo(parcel);
        }

        /**
         * Returns an array of nulls of the requested length, as Parcelable.Creator requires.
         */
        public IssueDateInfo[] newArray(int i) {
            return new IssueDateInfo[i];
        }
    }

    /**
     * Default constructor.
     */
    public IssueDateInfo() {
    }

    /**
     * Deserialization constructor.
     */
    public IssueDateInfo(Parcel parcel) {
        // The read order must mirror writeToParcel exactly: string, serializable, int, string.
        // Reordering either side shifts every later field.
        this.name = parcel.readString();
        // The Date travels as a Serializable, so a null date comes back as null.
        this.date = (Date) parcel.readSerializable();
        this.issueNumber = parcel.readInt();
        this.code = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeSerializable(this.date);
        parcel.writeInt(this.issueNumber);
        parcel.writeString(this.code);
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /**
     * The name stays null here, so two instances built from Issues with the same date are equal
     * even when their issue numbers differ.
     */
    public IssueDateInfo(Issue issue) {
        this.date = issue.issueDate;
        this.issueNumber = issue.issueNumber;
        this.code = issue.code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance is never equal to an IssueDateInfo.
        if (o != null && IssueDateInfo.class == o.getClass()) {
            IssueDateInfo issueDateInfo1 = (IssueDateInfo) o;
            // Null-safe comparison: two null names match, while a null and a non-null name do not.
            if (this.name != null ? !this.name.equals(issueDateInfo1.name) : issueDateInfo1.name != null) {
                return false;
            } else if (this.date != null ? this.date.equals(issueDateInfo1.date) : issueDateInfo1.date == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int hashCode = (this.name != null ? this.name.hashCode() : 0) * 31;
        // Hash uses only name and date, matching equals.
        return hashCode + (this.date != null ? this.date.hashCode() : 0);
    }
}
