/*
 * Holds a user's profile and newsletter preferences and converts them between three forms. The
 * first is a flat JSON string, read by the String constructor and written by toJson with matching
 * keys. The second is the server's separate profile, preferences and account objects, read by the
 * three-object constructor. The third is a Parcel, written by writeToParcel and read back by
 * CREATOR in the same field order. toJson does not write photoUrl or lastPasswordChangeDate, so
 * those two fields do not survive a round trip through the String constructor.
 */
package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UserInfo implements Parcelable {
    private static final SimpleDateFormat DATE_FORMAT_1 = new SimpleDateFormat("dd MMM, yyyy", Locale.US);
    private static final SimpleDateFormat DATE_FORMAT_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public String email;
    public String firstName;
    public String lastName;
    public String nickname;
    public String photoUrl;
    public String lastPasswordChangeDate;
    public boolean enablePromotional;
    public boolean enableNewsDigest;
    public String enAccountNumber;
    public String userProfileId;

    public UserInfo() {
    }

    public UserInfo(String email, String firstName, String lastName, String nickname, boolean enablePromotional, boolean enableNewsDigest) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.enablePromotional = enablePromotional;
        this.enableNewsDigest = enableNewsDigest;
    }

    public UserInfo(String json) {
        // A null or empty string leaves every field null or false. Parse failures are swallowed,
        // so fields set before the exception keep their values. For example, a JSON array fails at
        // getAsJsonObject and sets nothing.
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonObject info = new JsonParser().parse(json).getAsJsonObject();
                email = AppUtils.getString(info, "email");
                firstName = AppUtils.getString(info, "firstName");
                lastName = AppUtils.getString(info, "lastName");
                nickname = AppUtils.getString(info, "nickname");
                enablePromotional = AppUtils.getBoolean(info, "enablePromotional");
                enableNewsDigest = AppUtils.getBoolean(info, "enableNewsDigest");
                enAccountNumber = AppUtils.getString(info, "enAccountNumber");
                userProfileId = AppUtils.getString(info, "userProfileId");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each argument is optional, and a null argument skips its group of fields. The account object
     * uses capitalised keys (EnAccountNumber, ProfileId), unlike the flat JSON keys.
     */
    public UserInfo(JsonObject profile, JsonObject preferences, JsonObject accountPreferences) {
        if (profile != null) {
            email = AppUtils.getString(profile, "email");
            firstName = AppUtils.getString(profile, "firstName");
            lastName = AppUtils.getString(profile, "lastName");
            nickname = AppUtils.getString(profile, "nickname");
            photoUrl = AppUtils.getString(profile, "photoUrl");
            lastPasswordChangeDate = AppUtils.getString(profile, "lastPasswordChangeDate");
        }

        if (preferences != null) {
            enablePromotional = AppUtils.getBoolean(preferences, "enablePromotional");
            enableNewsDigest = AppUtils.getBoolean(preferences, "enableNewsDigest");
        }

        if (accountPreferences != null) {
            enAccountNumber = AppUtils.getString(accountPreferences, "EnAccountNumber");
            userProfileId = AppUtils.getString(accountPreferences, "ProfileId");
        }
    }

    public UserInfo(UserInfo other) {
        email = other.email;
        firstName = other.firstName;
        lastName = other.lastName;
        nickname = other.nickname;
        photoUrl = other.photoUrl;
        lastPasswordChangeDate = other.lastPasswordChangeDate;
        enablePromotional = other.enablePromotional;
        enableNewsDigest = other.enableNewsDigest;
        enAccountNumber = other.enAccountNumber;
    }

    public JsonObject toJson() {
        JsonObject info = new JsonObject();
        // Gson records a null string as a JSON null rather than leaving the key out.
        info.addProperty("firstName", firstName);
        info.addProperty("lastName", lastName);
        info.addProperty("nickname", nickname);
        info.addProperty("email", email);
        info.addProperty("enablePromotional", enablePromotional);
        info.addProperty("enableNewsDigest", enableNewsDigest);
        info.addProperty("enAccountNumber", enAccountNumber);
        info.addProperty("userProfileId", userProfileId);
        return info;
    }

    public JsonObject toPreferencesJson() {
        // Writes only the two flags, under the same keys the three-object constructor reads from
        // preferences.
        JsonObject prefs = new JsonObject();
        prefs.addProperty("enablePromotional", enablePromotional);
        prefs.addProperty("enableNewsDigest", enableNewsDigest);
        return prefs;
    }

    public String getFullName() {
        // A missing name part shows up as the text "null". For example, firstName "Ana" with a
        // null lastName gives "Ana null".
        return firstName + " " + lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel exactly; booleans are written as 1 or
        // 0.
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(photoUrl);
        dest.writeString(lastPasswordChangeDate);
        dest.writeInt(enablePromotional ? 1 : 0);
        dest.writeInt(enableNewsDigest ? 1 : 0);
        dest.writeString(enAccountNumber);
        dest.writeString(userProfileId);
    }

    public static final Creator<UserInfo> CREATOR = new Creator() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            UserInfo info = new UserInfo();
            info.email = source.readString();
            info.firstName = source.readString();
            info.lastName = source.readString();
            info.nickname = source.readString();
            info.photoUrl = source.readString();
            info.lastPasswordChangeDate = source.readString();
            // Only the value 1 maps back to true.
            info.enablePromotional = source.readInt() == 1;
            info.enableNewsDigest = source.readInt() == 1;
            info.enAccountNumber = source.readString();
            info.userProfileId = source.readString();
            return info;
        }

        @Override
        public Object[] newArray(int size) {
            // Used by Parcel when reading arrays of this type.
            return new UserInfo[size];
        }
    };
}
