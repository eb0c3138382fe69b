/*
 * Describes one section of the home news feed, built from a user tag string, a Tag, a JSON feed
 * entry or a Parcel. The JSON constructor picks a localized title, and sometimes a subtitle, from
 * the numeric type, falling back to the section name; isDisplayable later filters sections on that
 * type and title. Writing to and reading from a Parcel share one field order, with tagId preceded
 * by a presence byte and articleMap carried inside a Bundle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.Tag;

import static app.view.util.AppUtils.getString;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HomeFeedSection implements Parcelable {
    public final int type;
    public final String id;
    public final Integer tagId;
    public final String name;
    public String title;
    public String subtitle;
    public String locale;

    /**
     * A user-tag section uses type -1 and the tag string as its id, name and title, and it has no
     * tagId.
     */
    public HomeFeedSection(final String userTag){
        type = -1;
        id = name = title = userTag;
        tagId = null;
    }

    /**
     * Tag sections use type 6 and an id prefixed with tag-, so tag 42 gets the id tag-42.
     */
    public HomeFeedSection(Tag tag){
        type = 6;
        id = "tag-" + tag.id;
        this.tagId = tag.id;
        this.name = tag.name;
        title = name;
    }

    public HomeFeedSection(JsonObject jfeed) {
        type = jfeed.get("type").getAsInt();
        id = getString(jfeed, "id");
        tagId = null;
        locale = getString(jfeed, "locale");
        name = getString(jfeed, "name");
        // Titles come from app string resources through the shared application context, so the
        // AppContainer's context must be available when this constructor runs.
        Context ctx = AppContainer.getInstance().appContext;

        switch (type) {
            case 0:
                title = ctx.getString(R.string.topnews_important);
                subtitle = ctx.getString(R.string.topnews_subtitle);
                break;
            case 1:
                title = ctx.getString(R.string.topnews_interesting);
                break;
            case 3:
                title = ctx.getString(R.string.topnews_morenews);

                // The subtitle names the region: en-CA splits into language en and country CA and
                // shows the country's display name, while a plain fr shows the language's display
                // name. A value such as en- splits into one part, so reading the second part
                // throws, the exception is caught and the subtitle stays null.
                String localeSubtitle = null;
                try {
                    if (locale != null) {
                        if (locale.indexOf('-') > 0) {
                            String[] parts = locale.split("-");
                            localeSubtitle = new Locale(parts[0], parts[1]).getDisplayCountry();
                        } else {
                            localeSubtitle = new Locale(locale).getDisplayName();
                        }
                    }
                } catch (Exception e) {
                    // a malformed locale leaves the subtitle empty
                }

                subtitle = localeSubtitle;
                break;
            case 5:
                title = ctx.getString(R.string.topnews_sincelastvisit);

                break;
            case 10:
                title = ctx.getString(R.string.search_results);
                break;
            // Other types use the raw name as the title unless the name is one of the known keys,
            // which are swapped for localized strings.
            default:
                title = name;
                switch (name) {
                    case "Recommended":
                        title = ctx.getString(R.string.recommended);
                        subtitle = ctx.getString(R.string.newsfeed_recommended_card_subtitle);
                        break;
                    case "Other":
                    case "ReadersChoice":
                        title = ctx.getString(R.string.topnews_readerschoice);

                        break;
                }
                break;
        }
    }

    /**
     * Types 5, 9 and 11 are never shown; any other section is shown only when it has a non-empty
     * title.
     */
    public boolean isDisplayable() {
        switch (type) {
            case 5:
            case 9:
            case 11:

                return false;
        }
        return !TextUtils.isEmpty(title);
    }

    /**
     * This initial map serves the non-parcel constructors; the Parcel constructor replaces it with
     * the map read from the Bundle.
     */
    public HashMap<Integer, List<Integer>> articleMap = new HashMap<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof HomeFeedSection)) return false;

        HomeFeedSection section = (HomeFeedSection) o;

        if (type != section.type) return false;
        if (name != null ? !name.equals(section.name) : section.name != null) return false;
        return locale != null ? locale.equals(section.locale) : section.locale == null;

    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    /**
     * Must mirror writeToParcel field for field; the byte before tagId is 0 for null and 1 when an
     * int follows.
     */
    public HomeFeedSection(Parcel in) {
        type = in.readInt();
        id = in.readString();
        if (in.readByte() == 0) {
            tagId = null;
        } else {
            tagId = in.readInt();
        }
        name = in.readString();
        locale = in.readString();
        title = in.readString();
        subtitle = in.readString();
        Bundle b = in.readBundle();
        articleMap = (HashMap<Integer, List<Integer>>) b.getSerializable("map");
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        // Parcel has no nullable int, so a flag byte tells the reader whether tagId follows.
        if (tagId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tagId);
        }
        dest.writeString(name);
        dest.writeString(locale);
        dest.writeString(title);
        dest.writeString(subtitle);
        // The map travels as a Serializable inside a Bundle under the key map, which the Parcel
        // constructor reads back with the same key.
        Bundle b = new Bundle();
        b.putSerializable("map", articleMap);
        dest.writeBundle(b);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(title).append("{");
        sb.append("type=").append(type);
        sb.append(", id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", locale='").append(locale).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
