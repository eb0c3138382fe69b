/*
 * Holds one subscription plan's display strings and state flags, and carries it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must use the same field order:
 * nine strings, four flag bytes, then the promo campaign. CREATOR rebuilds instances through that
 * constructor. fillTemplate puts the price and campaign values into a text template, and isFree
 * reads the price string as a number.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ValueUtils;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class Subscription implements Parcelable {

    public String productId;
    public String title;
    public String price;
    public String currency;
    public String period;
    public String description;
    public String backIssues;
    public String autodownloads;
    public String expiryDate;
    public PromoCampaign promoCampaign;
    public boolean autoRenew;
    public boolean trial;
    public boolean active;
    public boolean cancelable;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    public Subscription(Parcel in) {
        productId = in.readString();
        title = in.readString();
        price = in.readString();
        currency = in.readString();
        period = in.readString();
        description = in.readString();
        backIssues = in.readString();
        autodownloads = in.readString();
        expiryDate = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        autoRenew = in.readByte() != 0;
        trial = in.readByte() != 0;
        active = in.readByte() != 0;
        cancelable = in.readByte() != 0;
        // The PromoCampaign class loader lets the nested parcelable be recreated; a campaign
        // written as null reads back as null.
        promoCampaign = in.readParcelable(PromoCampaign.class.getClassLoader());
    }

    public Subscription() {
        // empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a map of literal placeholder strings to values and hands it to
     * AppUtils.replaceTokens; "{price}" is always filled, even when price is null.
     */
    public String fillTemplate(String template) {
        String text;

        PromoCampaign campaign = this.promoCampaign;
        HashMap<String, String> tokens = new HashMap<>();
        tokens.put("{price}", price);
        // Without a campaign both campaign tokens are still put in the map, mapped to empty
        // strings.
        if (campaign != null) {

            Calendar start = Calendar.getInstance();
            // duration counts days added to the current date, so a 7-day campaign gives a start
            // date one week from now, formatted as day, short month name and four-digit year in
            // the default locale.
            start.add(Calendar.DATE, campaign.duration);

            tokens.put("{duration}", String.valueOf(campaign.duration));
            tokens.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(start.getTime()));
        } else {
            tokens.put("{duration}", "");
            tokens.put("{start_date}", "");
        }

        text = AppUtils.replaceTokens(template, tokens);

        return text;
    }

    public boolean isFree() {
        // Strips every character except digits and dots before parsing, so "$0.00" becomes "0.00"
        // and counts as free; text without a number gets the -1.0 default passed here, which is
        // not free, and a null price throws NullPointerException.
        return ValueUtils.parseDoubleOr(price.replaceAll("[^\\d.]+", ""), -1.0) == 0.0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(currency);
        dest.writeString(period);
        dest.writeString(description);
        dest.writeString(backIssues);
        dest.writeString(autodownloads);
        dest.writeString(expiryDate);
        dest.writeByte((byte) (autoRenew ? 1 : 0));
        dest.writeByte((byte) (trial ? 1 : 0));
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeByte((byte) (cancelable ? 1 : 0));
        // flags are passed through unchanged to the nested parcelable.
        dest.writeParcelable(promoCampaign, flags);
    }

    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
