/*
 * RxJava action that deletes every row of the full-text search history table in the given index.
 * The clear-history click runs it on an IO scheduler.
 */
package app.search;

import java.util.Objects;
import io.reactivex.functions.Action;

public final class ClearSearchHistoryRunnable implements Action {
    public final SearchIndex database;

    @Override
    public final void run() {
        SearchIndex searchIndex = this.database;
        Objects.requireNonNull(searchIndex);
        try {
            // A null where clause removes all rows. Any failure is printed and swallowed, so the
            // completable still completes.
            searchIndex.database.delete("full_text_search_history", null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ClearSearchHistoryRunnable(SearchIndex searchIndex) {
        this.database = searchIndex;
    }
}
