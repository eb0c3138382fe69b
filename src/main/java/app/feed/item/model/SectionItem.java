/*
 * Feed row for a named section that holds a Bookmark built from JSON and a cid, with the title
 * serving as its token.
 */
package app.feed.item.model;

import com.google.gson.JsonObject;

import app.comments.Bookmark;

import java.util.Random;

public class SectionItem implements FeedItem {
    public String title;
    public Bookmark userInfo;

    public SectionItem(String cname, final JsonObject jsonObject, final String cid) {
        title = cname;
        userInfo = new Bookmark(jsonObject, cid);
    }

    @Override
    public String getToken() {
        return title;
    }

    @Override
    public long getItemId() {
        // When a bookmarkId exists, its hash is the id. Otherwise every call draws a new random
        // int from 0 to Integer.MAX_VALUE minus one.
        if (userInfo.bookmarkId != null) {
            return userInfo.bookmarkId.hashCode();
        } else {
            return new Random().nextInt(Integer.MAX_VALUE);
        }
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
