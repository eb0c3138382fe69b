/*
 * Holds an article's author: Gson-exposed fields that map the server's capitalised names, plus a
 * fromJson factory that reads the lowercase "author" object found in article JSON. The creation
 * date comes from the outer object's "date" value, and every date helper returns null when it is
 * missing.
 */
package app.issue.layout;

import android.text.format.DateFormat;

import app.di.AppContainer;
import app.view.util.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Author {
    @Expose
    @SerializedName("ChannelId")
    private String channelId;

    @Expose
    @SerializedName("Created")
    private Date created;

    @Expose
    @SerializedName("CreatorName")
    private String creatorName;

    @Expose
    @SerializedName("IconUrl")
    private String iconUrl;

    /**
     * Returns null when there is no "author" object. The icon URL is joined from the service URL
     * and the image id through PageInfo helpers.
     */
    public static Author fromJson(JsonObject object) {
        Author author = null;
        JsonObject authorObject = AppUtils.getJsonObject(object, "author");
        if (authorObject != null) {
            String creatorName = AppUtils.getStringOrDefault(authorObject, "name", null);
            String channelId = AppUtils.getStringOrDefault(authorObject, "profileId", null);
            String icon = AppUtils.getStringOrDefault(authorObject, "imageId", null);

            author = new Author();
            author.channelId = channelId;
            author.creatorName = creatorName;
            author.iconUrl = PageInfo.appendRegionKey(PageInfo.getServiceUrl(), icon);

            // The date comes from the outer object rather than the author object; if parsing
            // fails, created stays null.
            String created = AppUtils.getStringOrDefault(object, "date", null);
            if (created != null) {
                try {
                    author.created = AppUtils.parseIsoDate(created);
                } catch (Exception ignored) {
                }
            }
        }
        return author;
    }

    public String getChannelId() {
        return channelId;
    }

    public Date getCreated() {
        return created;
    }

    public String getFormattedDate() {
        // created can be null when the date was absent or unparsable, and then there is no date to format.
        if (created == null) {
            return null;
        }
        return DateFormat.getMediumDateFormat(AppContainer.getInstance().appContext).format(created);
    }

    /**
     * Builds a new SimpleDateFormat on every call with the caller's pattern and locale; callers
     * here pass "yyyyMMdd" with Locale.US.
     */
    public String formatCreated(String format, Locale locale) {
        if (created == null) {
            return null;
        }
        return new SimpleDateFormat(format, locale).format(created);
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The author's title or role; the author object carries none, so null. */
    public String getTitle() {
        return null;
    }
}
