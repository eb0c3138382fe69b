/*
 * Carries a trial-eligibility reply. Gson fills the three fields from the JSON names in the
 * annotations, and the object moves between components as a Parcelable.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.fensator.TrialHandle;

public class TrialEligibilityResponse implements Parcelable, TrialHandle {

    @SerializedName("isEligible")
    public boolean eligible;

    @SerializedName("promoCode")
    public String promoCode;

    @SerializedName("notEligibleReason")
    public int reason;

    /**
     * Equality and hashCode look only at eligible, so two replies with different promoCode or
     * reason values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrialEligibilityResponse)) return false;

        TrialEligibilityResponse that = (TrialEligibilityResponse) o;

        return eligible == that.eligible;
    }

    @Override
    public int hashCode() {
        return eligible ? 1 : 0;
    }

    /**
     * Leaves eligible false, promoCode null and reason 0 until the fields are set.
     */
    public TrialEligibilityResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor, which reads eligible, promoCode
        // and reason back in this order. eligible is written as a single byte, 1 or 0.
        dest.writeByte(this.eligible ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoCode);
        dest.writeInt(this.reason);
    }

    public TrialEligibilityResponse(Parcel in) {
        this.eligible = in.readByte() != 0;
        this.promoCode = in.readString();
        this.reason = in.readInt();
    }

    public static final Parcelable.Creator<TrialEligibilityResponse> CREATOR = new Parcelable.Creator<TrialEligibilityResponse>() {
        @Override
        public TrialEligibilityResponse createFromParcel(Parcel source) {
            return new TrialEligibilityResponse(source);
        }

        @Override
        public TrialEligibilityResponse[] newArray(int size) {
            return new TrialEligibilityResponse[size];
        }
    };
}
