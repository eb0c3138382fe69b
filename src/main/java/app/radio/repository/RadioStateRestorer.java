/*
 * Fills an Issue with saved playback state. For an issue whose service is set, it queries the rows
 * for that service and issue, copies the current article and section indexes, and appends the ids
 * from the opened-articles column to pageLabels. The cursor is closed whether reading succeeds or
 * throws.
 */
package app.radio.repository;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;

import app.article.model2.Issue;
import app.flow.issue.RadioCursorQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class RadioStateRestorer<T> implements Consumer<Issue> {

    public static final RadioStateRestorer INSTANCE = new RadioStateRestorer();

    @Override
    public void accept(Issue radioItem) throws IOException {
        Service service = radioItem.service;
        // Without a service nothing is restored, and the issue passes through unchanged.
        if (service != null) {
            long serviceId = service.serviceId;
            Objects.requireNonNull(radioItem, "radioItem");
            Cursor cursor = RadioCursorQuery.queryRadioItems(serviceId, radioItem);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex("current_article");
                    int columnIndex2 = cursor.getColumnIndex("current_section");
                    int columnIndex3 = cursor.getColumnIndex("opened_articles");
                    // With several rows, the last row's indexes win, while opened articles from
                    // every row accumulate in pageLabels.
                    while (cursor.moveToNext()) {
                        radioItem.articleIndex = cursor.getInt(columnIndex);
                        radioItem.sectionIndex = cursor.getInt(columnIndex2);
                        String string = cursor.getString(columnIndex3);
                        // Strings of length 2 or less, such as "[]", are skipped. Longer ones lose
                        // their first and last character and are split on commas with spaces kept,
                        // so "[a, b]" gives "a" and " b".
                        if (!TextUtils.isEmpty(string) && string.length() > 2) {
                            Objects.requireNonNull(string, "articles");
                            String strSubstring = string.substring(1, string.length() - 1);
                            Objects.requireNonNull(strSubstring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                            List openedArticles = StringsKt.split(strSubstring, new String[]{","}, false, 0);
                            List<String> pageLabels = radioItem.pageLabels;
                            // Entries are appended, not replaced, so running the restorer twice on
                            // the same issue duplicates them.
                            pageLabels.addAll(CollectionsKt.toList(openedArticles));
                        }
                    }
                } catch (Throwable error) {
                    // Closes the cursor before the original error propagates; a failure while
                    // closing is attached to it as suppressed.
                    try {
                        throw error;
                    } finally {
                        try {
                            cursor.close();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                    }
                }
                cursor.close();
            }
        }
    }
}
