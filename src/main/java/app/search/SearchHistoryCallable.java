/*
 * Loads past search terms from the full-text history table, newest first and one per distinct
 * text, up to the given limit. An empty or null query lists all history; any other query filters
 * by prefix MATCH. On error the failure is printed and whatever was collected is returned,
 * possibly an empty list.
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SearchHistoryCallable implements Callable {
    public final SearchIndex database;
    public final int limit;
    public final String query;

    @Override
    public final Object call() {
        SearchIndex searchIndex = this.database;
        String query = this.query;
        int limit = this.limit;
        Objects.requireNonNull(searchIndex);
        ArrayList arrayList = new ArrayList();
        try {
            // Single quotes are doubled so the text stays inside the SQL literal
            ArrayList<HashMap<String, String>> queryRows = (ArrayList<HashMap<String, String>>) (ArrayList) searchIndex.queryRows(TextUtils.isEmpty(query) ? "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC" : "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '" + query.replace("'", "''") + "*' group by history_text order by history_time DESC", limit);
            for (HashMap<String, String> hashMap : queryRows) {
                // Only history_text is kept. history_time is selected for ordering but not
                // returned.
                arrayList.add(new SearchTerm(hashMap.get("history_text")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public SearchHistoryCallable(SearchIndex searchIndex, String query, int limit) {
        this.database = searchIndex;
        this.query = query;
        this.limit = limit;
    }
}
