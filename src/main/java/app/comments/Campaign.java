/*
 * Maps a campaign JSON object into flat public fields, reading each value through AppUtils helpers
 * with lower-cased keys and an empty-string, 0 or false default. Values come from nested
 * sub-objects: user flags, owner profile, theme colors and cover, offer texts, gift item,
 * first-page size and claims. The text color string is turned into a color int, an issue
 * description is parsed only for gift type 1, and a VideoAd is built only when a videoAd object is
 * found.
 */
package app.comments;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.view.util.AppUtils;

public class Campaign {
    public String background;
    public String buttonsColor;
    public boolean canManage;
    public boolean canShare;
    public boolean claimed;
    public String coverFileId;
    public String ownerPhotoUrl;
    public String campaignId;
    public int firstPageHeight;
    public int firstPageWidth;
    public int giftType;
    public NewspaperInfo issueInfo;
    public String logoImageId;
    public String offerMotto;
    public String offerText;
    public String ownerNickname;
    public String profileId;
    public int remainingClaims;
    public int status;
    /**
     * Color int parsed from the theme's text color, or a fixed default when that value is empty.
     */
    public int textColor;
    public VideoAd videoAd;

    /**
     * Holds the video ad provider name read from the campaign's videoAd object.
     */
    public static class VideoAd {
        public String provider;

        public VideoAd(JsonObject jsonObject) {
            // The empty-string default means a missing provider matches neither branch below; the
            // comparisons are case-sensitive, so only the exact strings SpotX and YouTube select a
            // parameter key.
            this.provider = AppUtils.getStringOrDefault(jsonObject, "provider".toLowerCase(), "");
            AppUtils.getIntOrDefault(jsonObject, "minWatchingTime".toLowerCase(), 0);
            if (this.provider.equals("SpotX")) {
                AppUtils.getStringOrDefault(jsonObject, "parameters.channel".toLowerCase(), "");
            } else if (this.provider.equals("YouTube")) {
                AppUtils.getStringOrDefault(jsonObject, "parameters.videoId".toLowerCase(), "");
            }
        }
    }

    public Campaign(JsonObject jsonObject) {
        this.campaignId = AppUtils.getStringOrDefault(jsonObject, "CampaignId".toLowerCase(), "");
        JsonObject giftItem = AppUtils.getJsonObject(jsonObject, "GiftItem".toLowerCase());
        JsonObject user = AppUtils.getJsonObject(jsonObject, "User".toLowerCase());
        JsonObject theme = AppUtils.getJsonObject(jsonObject, "Theme".toLowerCase());
        // Colors is looked up inside Theme rather than at the top level, so background, text and
        // button colors all come from that nested object.
        JsonObject colors = AppUtils.getJsonObject(theme, "Colors".toLowerCase());
        JsonObject owner = AppUtils.getJsonObject(jsonObject, "Owner".toLowerCase());
        JsonObject offer = AppUtils.getJsonObject(jsonObject, "Offer".toLowerCase());
        this.status = AppUtils.getIntOrDefault(jsonObject, "Status".toLowerCase(), 0);
        this.claimed = AppUtils.getBooleanOrDefault(user, "Claimed".toLowerCase(), false);
        this.canShare = AppUtils.getBooleanOrDefault(user, "CanShare".toLowerCase(), false);
        this.canManage = AppUtils.getBooleanOrDefault(user, "CanManage".toLowerCase(), false);
        AppUtils.getBooleanOrDefault(user, "Following".toLowerCase(), false);
        this.profileId = AppUtils.getStringOrDefault(owner, "ProfileId".toLowerCase(), "");
        // The key becomes cover.fileid after lower-casing, like every other key in this
        // constructor.
        this.coverFileId = AppUtils.getStringOrDefault(theme, "Cover.FileId".toLowerCase(), "");
        this.background = AppUtils.getStringOrDefault(colors, "Background".toLowerCase(), "");
        String textColorValue = AppUtils.getStringOrDefault(colors, "Text".toLowerCase(), "");
        // An empty text value takes the fixed default instead of going to Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse.
        this.textColor = TextUtils.isEmpty(textColorValue) ? -16777216 : Color.parseColor(textColorValue);
        this.buttonsColor = AppUtils.getStringOrDefault(colors, "Buttons".toLowerCase(), "");
        // Offer text, motto and logo id are trimmed, so a missing value or one made only of
        // whitespace ends up as an empty string.
        this.offerText = AppUtils.getStringOrDefault(offer, "Text".toLowerCase(), "").trim();
        this.offerMotto = AppUtils.getStringOrDefault(offer, "Motto".toLowerCase(), "").trim();
        this.logoImageId = AppUtils.getStringOrDefault(offer, "logoImageId".toLowerCase(), "").trim();
        JsonObject firstPage = AppUtils.getJsonObject(giftItem, "FirstPage".toLowerCase());
        this.firstPageWidth = AppUtils.getIntOrDefault(firstPage, "Width".toLowerCase(), 0);
        this.firstPageHeight = AppUtils.getIntOrDefault(firstPage, "Height".toLowerCase(), 0);
        this.ownerNickname = AppUtils.getStringOrDefault(owner, "Nickname".toLowerCase(), "");
        this.ownerPhotoUrl = AppUtils.getStringOrDefault(owner, "PhotoUrl".toLowerCase(), "");
        // The remaining-claims count is read from a separate Claims sub-object and defaults to 0.
        this.remainingClaims = AppUtils.getIntOrDefault(AppUtils.getJsonObject(jsonObject, "Claims".toLowerCase()), "Remaining".toLowerCase(), 0);
        this.giftType = AppUtils.getIntOrDefault(giftItem, "GiftType".toLowerCase(), 0);
        // Only gift type 1 has its IssueKey parsed into a NewspaperInfo; for every other type
        // issueInfo stays null.
        if (1 == this.giftType) {
            this.issueInfo = NewspaperInfo.parseFromString(AppUtils.getStringOrDefault(giftItem, "IssueKey".toLowerCase(), ""));
        }
        JsonObject videoAdObject = AppUtils.getJsonObject(jsonObject, "VideoAd".toLowerCase());
        // The object must be non-null and a JSON object before a VideoAd is built; otherwise
        // videoAd stays null.
        if (videoAdObject != null && videoAdObject.isJsonObject()) {
            this.videoAd = new VideoAd(videoAdObject);
        }
    }
}
