/*
 * Returns a cursor over the newspaper_radio rows for one service and one issue, read through the
 * app container's database helper and the logged query helper.
 */
package app.flow.issue;

import android.database.Cursor;

import app.dialog.DataStorageHelper;
import app.catalog.newspapers.db.QueryHelper;
import app.di.AppContainer;
import app.article.model2.Issue;

import java.util.Objects;

public final class RadioCursorQuery extends QueryHelper {
    public static final Cursor queryRadioItems(long serviceId, Issue issue) {
        Objects.requireNonNull(issue, "item");
        AppContainer container = AppContainer.getInstance();
        Objects.requireNonNull(container, "ServiceLocator.getInstance()");
        DataStorageHelper databaseHelper = container.dataStorageHelper;
        Objects.requireNonNull(databaseHelper, "ServiceLocator.getInstance().databaseHelper");
        // The arguments bind in placeholder order: serviceId 42 binds as "42" to SERVICE_ID, and
        // the issue's issueName binds to ISSUE_ID.
        return QueryHelper.queryLogged(databaseHelper.openDatabase(), "newspaper_radio", null, "SERVICE_ID=? AND ISSUE_ID=?", new String[]{String.valueOf(serviceId), issue.issueName}, null);
    }
}
