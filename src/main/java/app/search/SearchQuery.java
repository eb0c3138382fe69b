/*
 * Holds a search request as a JSON object. Constructors and factories put the query text, an issue
 * id or profile fields into it, merge copies in extra keys, and toString yields the JSON text.
 * JSON errors are printed and swallowed, not thrown.
 */
package app.search;

import android.text.TextUtils;

import app.issue.layout.Article;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchQuery {

    public Article profile;
    public final JSONObject json = new JSONObject();

    public SearchQuery() {
    }

    public SearchQuery(String query) {
        try {
            json.put("query", query);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public static SearchQuery ofProfile(String profileId) {
        return ofProfileBookmark(profileId, null);
    }

    /**
     * Builds a profile-type query with no query text; the bookmark id is added only when
     * non-empty, and null is returned if a JSON error occurs.
     */
    public static SearchQuery ofProfileBookmark(String profileId, String bookmarkId) {
        try {
            final JSONObject params = new JSONObject();
            params.put("type", "profile");
            params.put("profileId", profileId);
            if (!TextUtils.isEmpty(bookmarkId)) {
                params.put("bookmarkId", bookmarkId);
            }
            // e.g. profileId "p1" and no bookmark give {"type":"profile","profileId":"p1"}.
            return new SearchQuery().merge(params);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public SearchQuery(String query, String issueId) {
        try {
            json.put("query", query);
            // Stores the issue id under the "in" key next to the query text.
            json.put("in", issueId);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public SearchQuery merge(JSONObject params) {
        try {
            // Keys already present are overwritten by the incoming values; this is returned for
            // chaining.
            final Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                json.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getQuery() {
        // optString gives an empty string, not null, when there is no query key, as with profile
        // queries.
        return json.optString("query");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
