/*
 * Writes each submitted search text with the current time into the full-text search history table,
 * then notifies the optional listener.
 */
package app.search;

import app.di.AppContainer;

public class SearchHistoryRecorder {
    public SearchHistoryRecorder.SearchSavedListener listener;

    public SearchHistoryRecorder() {
    }

    public void saveHistory(SearchQuery newQuery) {
        app.search.SearchIndex apiClient = AppContainer.getInstance().getApiClient();
        String query = newQuery.getQuery();
        long time = System.currentTimeMillis();
        // REPLACE INTO inserts a row or replaces one that conflicts on a unique key; the query
        // text goes through the client's escape before it is placed inside the quoted literal.
        String historySearchQuery = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('" + apiClient.escape(query) + "', " + time + ");";
        try {
            // A failed write is only printed, and the listener below is still notified afterwards.
            apiClient.database.execSQL(historySearchQuery);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        SearchHistoryRecorder.SearchSavedListener savedListener = listener;
        if (savedListener != null) {
            savedListener.onSearchSaved(newQuery);
        }
    }

    public interface SearchSavedListener {
        boolean onSearchSaved(SearchQuery searchQuery);
    }

}
