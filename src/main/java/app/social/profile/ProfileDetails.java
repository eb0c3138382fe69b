/*
 * Extends the basic profile parse with the fields of a full profile page: a background image id
 * read by a dotted path, and an optional public-info block mapped by Gson onto PublicInfo. The
 * base constructor runs first, so every UserProfile field is filled before these are read.
 */
package app.social.profile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import static app.view.util.AppUtils.getFirstJsonObject;
import static app.view.util.AppUtils.getString;

public class ProfileDetails extends UserProfile {

    public String backgroundImageId;
    public PublicInfo publicInfo;

    public ProfileDetails(JsonElement json) {
        super(json);

        backgroundImageId = getString(json, "BackgroundImageSettings.ImageId");

        // Either spelling of the key is accepted; when the lookup yields null, publicInfo stays
        // null.
        JsonObject publicInfoJson = getFirstJsonObject(json, "PublicInfo", "publicInfo");
        // A plain Gson instance ignores @Expose, so mapping goes by the SerializedName keys alone.
        if (publicInfoJson != null) publicInfo = new Gson().fromJson(publicInfoJson, PublicInfo.class);
    }

    public static class PublicInfo {
        /**
         * Only the name accepts two spellings. Every other key must match its case exactly, and
         * title is lowercase unlike its neighbours.
         */
        @Expose
        @SerializedName(value = "Name", alternate = "name")
        public String name;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("Company")
        public String company;

        @Expose
        @SerializedName("Tel")
        public String tel;

        @Expose
        @SerializedName("Email")
        public String email;

        @Expose
        @SerializedName("Website")
        public String website;

        @Expose
        @SerializedName("TwitterUserName")
        public String twitterUserName;

        @Expose
        @SerializedName("TwitterProfileLink")
        public String twitterProfileLink;

        @Expose
        @SerializedName("Twitter")
        public String twitter;

        @Expose
        @SerializedName("FacebookUserName")
        public String facebookUserName;

        @Expose
        @SerializedName("FacebookProfileLink")
        public String facebookProfileLink;

        @Expose
        @SerializedName("Facebook")
        public String facebook;

        @Expose
        @SerializedName("Google")
        public String google;

        @Expose
        @SerializedName("GoogleUserName")
        public String googleUserName;

        @Expose
        @SerializedName("GoogleProfileLink")
        public String googleProfileLink;
    }
}
