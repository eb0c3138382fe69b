/*
 * Checks DataStorageHelper on the app container's database. With one service row (id 1) and rows
 * for services 1 and 2 in offline_actions and newspaper_edition, deleteOrphanedRows removes only
 * the service 2 rows, and clearAllTables then empties services and newspaper_edition. The raw
 * inserts fill only the columns these checks use, so they depend on the current table schemas.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class DataStorageHelperTest {

    /** Rows of a service that is gone are removed from every table, the rows of a known one kept. */
    @Test
    public void orphanedRowsAreDeletedAndAllTablesCleared() {
        DataStorageHelper helper = AppContainer.getInstance().dataStorageHelper;
        SQLiteDatabase db = helper.openDatabase();
        // Only service 1 exists, which makes every row keyed to service 2 an orphan.
        db.execSQL("insert into services (id,name,client_name,url,application_url,user_name,activation_number,activation_type)"
                + " values (1,'n','c','u','a','user','1',0)");
        for (int service : new int[] {1, 2}) {
            db.execSQL("insert into offline_actions (service_id,action_type,action_data) values (" + service + ",1,'d')");
            db.execSQL("insert into newspaper_edition (service_id,cid,parent_cid) values (" + service + ",'c','p')");
        }
        helper.deleteOrphanedRows();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "offline_actions"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "newspaper_edition", "service_id=1"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "newspaper_edition", "service_id=2"));

        helper.clearAllTables();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "services"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "newspaper_edition"));
    }
}
