/*
 * Owns the app's SQLite database through Android's SQLiteOpenHelper. It builds the full version-92
 * schema on a fresh file, moves older schemas forward one version at a time in onUpgrade, and only
 * logs on a downgrade. Callers get the shared writable handle from openDatabase, which caches it
 * in database and opens it while holding lock. clearAllTables and deleteOrphanedRows use that
 * handle to empty most tables, or to remove rows whose service id is gone. runStatements applies
 * statement arrays from several table classes once the tables exist. execSafely and the many try
 * blocks log a failing statement without stopping the rest.
 */
package app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.bundles.BundleTable;
import app.catalog.newspapers.db.CategoryLinkTable;
import app.catalog.newspapers.db.CategoryTable;
import app.catalog.newspapers.db.CountryLinkTable;
import app.catalog.newspapers.db.CountryTable;
import app.catalog.newspapers.db.NewspaperGroupTable;
import app.catalog.newspapers.db.NewspaperLatestDateTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.RecentOrdersTable;
import app.catalog.newspapers.db.SupplementTable;
import app.db.expunge.ExpungeTable;
import app.library.pages.PageTable;
import app.logging.LogRouter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.readingmap.db.ReadingMapDbHelper;
import app.settings2.AppSettings;
import app.settings2.AppSettings2;
import app.settings2.DeviceIdentifier;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The framework calls onCreate, onUpgrade or onDowngrade from getWritableDatabase, choosing by
 * comparing the stored schema version with 92, and wraps that call in a transaction it manages
 * itself.
 */
public class DataStorageHelper extends SQLiteOpenHelper {

    /**
     * Preferences wrapper. onCreate writes check_old_data_dir through it, and the version-75
     * upgrade step clears pushId and push_id through it.
     */
    public final AppSettings2 settings;
    /**
     * Read only in the version-52 upgrade step, where appBuild.enabled decides whether its extra
     * ALTER statements run.
     */
    public final AppSettings config;
    /**
     * Called from onCreate (resolveId, when idAlgorithm is 1) and from the version-75 upgrade step
     * (saveId).
     */
    public final DeviceIdentifier session;

    /**
     * Cached handle returned by openDatabase. It is reopened whenever it is null or has been
     * closed, and since it is public and mutable, other code can replace it.
     */
    public SQLiteDatabase database;
    /**
     * Monitor held while openDatabase calls getWritableDatabase, so the open calls made by
     * openDatabase run one at a time.
     */
    public final Object lock = new Object();

    /**
     * Stores the collaborators only and opens nothing. The version 92 passed to the superclass is
     * what the framework compares with the stored version: a lower stored version leads to
     * onUpgrade, a higher one to onDowngrade, and a new file to onCreate.
     */
    public DataStorageHelper(Context context, AppSettings2 mainPrefsWrapper, DeviceIdentifier session, AppSettings config) {
        // A null cursor factory makes queries return the framework's default cursor type.
        super(context, AppSettings.DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, 92);
        this.settings = mainPrefsWrapper;
        this.session = session;
        this.config = config;
    }

    /**
     * Empties the data rows of most tables but keeps the tables and their indexes, so the schema
     * version stays at 92 and no upgrade runs afterwards.
     */
    public void clearAllTables() {
        // When opening failed, openDatabase returns null and nothing is deleted; the caller gets
        // no sign of this.
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        // One try covers every delete, so the first failure is printed and all later deletes are
        // skipped. my_library_stats, my_library_recent_orders, newspapers_latest_date,
        // custom_analytics_offline and articles are not in the list and keep their rows.
        try {
            // Passing null as the where clause deletes every row of the table.
            db.delete("services", null, null);
            db.delete("my_library_items", null, null);
            db.delete("pages", null, null);
            db.delete("expunges", null, null);
            db.delete("subscriptions", null, null);
            db.delete("newspapers_to_countries", null, null);
            db.delete("newspapers", null, null);
            db.delete("newspapers_to_categories", null, null);
            db.delete("newspapers_to_bundles", null, null);
            db.delete("countries", null, null);
            db.delete("categories", null, null);
            db.delete("bundles", null, null);
            db.delete("newspaper_radio", null, null);
            db.delete("reading_map_sta", null, null);
            db.delete("newspaper_group", null, null);
            db.delete("newspaper_supplement", null, null);
            db.delete("offline_actions", null, null);
            db.delete("newspaper_edition", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes rows from service-scoped tables when their service id no longer appears in
     * services.id. For example, with services ids 1 and 3, a newspapers row with service_id 2 is
     * deleted and rows with 1 or 3 stay. If services is empty, NOT IN over an empty set is true
     * for every row, so these tables are emptied.
     */
    public void deleteOrphanedRows() {
        SQLiteDatabase db = openDatabase();
        if (db == null) {
            return;
        }

        // A single try wraps all fourteen statements, so the first one that fails stops the rest,
        // and the failure is only printed.
        try {

            // The subquery reads services.id, which is an INTEGER PRIMARY KEY and so never NULL.
            // The comparison therefore depends only on the value in the row being checked.
            db.execSQL("delete from categories where service_id not in (select id from services )");
            // The two newspaper link tables name their service column newspaper_service_id instead
            // of service_id.
            db.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
            db.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
            db.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
            db.execSQL("delete from newspapers where service_id not in (select id from services )");
            db.execSQL("delete from bundles where service_id not in (select id from services )");
            db.execSQL("delete from countries where service_id not in (select id from services )");
            // my_library_recent_orders and newspapers_latest_date are cleaned here, although
            // clearAllTables leaves them untouched.
            db.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
            db.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
            // newspaper_group declares service_id without NOT NULL. A row whose service_id is NULL
            // survives while services has rows, because NULL NOT IN a non-empty list is not true.
            db.execSQL("delete from newspaper_group where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
            db.execSQL("delete from offline_actions where service_id not in (select id from services )");
            db.execSQL("delete from newspaper_edition where service_id not in (select id from services )");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached writable handle and opens it when it is null or closed. The framework's
     * getWritableDatabase also runs onCreate, onUpgrade or onDowngrade on the first open. A
     * SQLiteException while opening, including one thrown out of an upgrade step, is printed and
     * turned into a null return, so callers must handle null as clearAllTables does.
     */
    public SQLiteDatabase openDatabase() {
        // The check runs before lock is taken. A second thread that passes it waits for the first,
        // then calls getWritableDatabase again, and the framework answers with its already open
        // instance.
        if (database == null || !database.isOpen()) {
            synchronized (lock) {
                try {
                    database = getWritableDatabase();
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }

        return database;
    }

    /**
     * Runs on a fresh database file and from onUpgrade's rebuild path, inside the framework's
     * transaction. It first updates preferences and the session, then creates all 23 tables in
     * their version-92 shape, then applies runStatements, and finally schedules background
     * cleanup.
     */
    @Override
    public void onCreate(SQLiteDatabase db) throws SQLiteException {
        // apply() writes the preference asynchronously, so this call does not block schema
        // creation.
        settings.mainPrefs.edit().putBoolean("check_old_data_dir", false).apply();//no need to check old data dir

        if (session.idAlgorithm == 1) {
            session.resolveId();
        }

        // These definitions must match the end state of onUpgrade, because fresh and upgraded
        // installs are both treated as version 92. A new column goes both here and into a new
        // upgrade case.
        db.beginTransaction();
        try {
            // services.id, assigned by AUTOINCREMENT, is the value that deleteOrphanedRows
            // compares every service-scoped table against.
            db.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,display_name TEXT,client_name TEXT not null,url TEXT not null,application_url TEXT not null,user_name TEXT not null,activation_number TEXT not null,activation_type INTEGER not null,activation_id TEXT,online_view_url TEXT,logon_name TEXT,full_name TEXT,photo_url TEXT,account_number INTEGER,user_info TEXT);CREATE UNIQUE INDEX idx_by_name ON services(name);");
            // my_library_items declares no primary key, so SQLite's implicit rowid identifies its
            // rows. Here enc_type is NOT NULL with no default, while databases upgraded through
            // version 45 have a nullable enc_type with DEFAULT 2.
            db.execSQL("CREATE TABLE my_library_items (issue_id TEXT NOT NULL,title TEXT NOT NULL,pages_count INTEGER NOT NULL,enable_smart INTEGER NOT NULL,parent_name TEXT,country TEXT NOT NULL,language TEXT NOT NULL,state INTEGER NOT NULL,license_urls TEXT NOT NULL,current_page_number INTEGER NOT NULL,certificate TEXT,advice INTEGER,is_right_to_left INTEGER,message_id INTEGER NOT NULL,download_date TEXT,expiration_date TEXT,prevent_cleanup INTEGER,service_name TEXT NOT NULL,sound_disabled INTEGER,layout_version INTEGER,language_support INTEGER,is_opened INTEGER,is_smartflow_disabled INTEGER,is_bookmarks_restricted INTEGER,is_page_printing_disabled INTEGER,is_article_printing_disabled INTEGER,is_comments_disabled INTEGER,is_article_email_sharing_disabled INTEGER,is_diggit_disabled INTEGER,is_delicious_disabled INTEGER,is_facebook_disabled INTEGER,is_twitter_disabled INTEGER,is_livejournal_disabled INTEGER,is_wordpress_disabled INTEGER,is_evernote_disabled INTEGER,is_instapaper_disabled INTEGER,is_onenote_disabled INTEGER,is_translation_disabled INTEGER,is_copy_article_disabled INTEGER,is_vote_disabled INTEGER,enc_type INTEGER NOT NULL,is_tracked INTEGER,parent_cid TEXT,supplement_name TEXT,background_color TEXT,width INTEGER,height INTEGER,message_date INTEGER,expunge_version TEXT,sent_time INTEGER,mylibrary_type INTEGER,base_dir TEXT,schedule TEXT,disable_feature1 INTEGER,additional_raw_data TEXT);");
            // pages and expunges refer to a library item only through my_library_item_id; no
            // foreign key constraint is declared, so nothing in the schema removes them with their
            // item.
            db.execSQL("CREATE TABLE pages (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,page_name TEXT NOT NULL,section_name TEXT NOT NULL,width INTEGER NOT NULL,height INTEGER NOT NULL,zoom_scales TEXT NOT NULL);");
            db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
            // subscriptions.id is an INTEGER PRIMARY KEY and so aliases the rowid; subscriptions
            // has no service_id and is not touched by deleteOrphanedRows.
            db.execSQL("CREATE TABLE subscriptions (id INTEGER PRIMARY KEY,service_name TEXT NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,country TEXT NOT NULL,language TEXT NOT NULL);");
            // The composite primary key (service_id, cid) lets one cid appear once per service.
            // The version-40 upgrade step recreates the table with this same definition.
            db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
            db.execSQL("CREATE TABLE bundles (service_id INTEGER NOT NULL,product_id TEXT NOT NULL,product_name TEXT NOT NULL,product_type INTEGER NOT NULL,issue_date_from TEXT NOT NULL,issue_date_to TEXT NOT NULL,is_flexible INTEGER NOT NULL,is_renewable INTEGER NOT NULL,is_renewable_in_appstore INTEGER NOT NULL,is_subscription INTEGER NOT NULL,bundle_start_date TEXT,issues_limit INTEGER NOT NULL,prepaid_issues_expired_after TEXT NOT NULL,itunes_product_id TEXT, currency TEXT, bundle_price TEXT, order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id));");
            db.execSQL("CREATE TABLE countries (service_id INTEGER NOT NULL,iso_code TEXT NOT NULL,name TEXT NOT NULL,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code));");
            db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
            db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
            db.execSQL("CREATE TABLE newspapers_to_bundles (service_id INTEGER NOT NULL,cid TEXT NOT NULL,bundle_id TEXT NOT NULL,price INTEGER NOT NULL,apply_to_sections INTEGER NOT NULL,is_exclude INTEGER NOT NULL,issue_date TEXT,issue_weekdays TEXT NOT NULL);");
            // my_library_stats also has no service column and is cleared by neither clearAllTables
            // nor deleteOrphanedRows.
            db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
            db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
            db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
            db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
            db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
            // newspaper_supplement and newspaper_edition key on (service_id, cid, parent_cid), so
            // one cid can be stored under several parents. copyParentIds fills
            // newspaper_supplement when upgrading through step 78.
            db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            // action_id uses AUTOINCREMENT, so ids grow and are not reused after deletes.
            db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
            db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
            db.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
            // articles gets its unique index on (article_id, collection_id) from runStatements,
            // not from this statement.
            db.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Called after the table-creation transaction has ended, so the tables created above
        // exist. A failing statement is printed by runStatements and does not abort onCreate.
        runStatements(db);

        // Scheduled only once the schema and statements are in place, by submitting it to
        // TaskExecutor.DEFAULT rather than calling it here.
        TaskExecutor.DEFAULT.execute(new OldStorageCleanupTask("DataStorageHelper cleanupOldStorageDir", 10000L));
    }

    /**
     * Overrides the framework default, which throws on a downgrade. Here the stored schema stays
     * as it is and only a debug line is logged, after which the framework records the lower
     * version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Integer.valueOf boxes the versions for %s. With versions 93 and 92 the message reads
        // OldVersion=93 newVersion=92.
        String message = String.format("onDowngrade invoked.  OldVersion=%s newVersion=%s", Integer.valueOf(oldVersion), Integer.valueOf(newVersion));
        LogRouter.broadcast.debug("DataStorageHelper", message, new Object[0]);
    }

    /**
     * Migrates a stored schema one version at a time up to 92 by falling through the switch. The
     * framework runs this inside a transaction, so an exception escaping a step with no try (those
     * for 21 to 30, 34, 55 and 73) rolls back every step and leaves the stored version unchanged.
     * openDatabase then returns null. Stored versions below 21 match no case and end in a full
     * drop and onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLiteException {
        LogRouter.broadcast.info(
                AppDatabase.class.getName(),
                "Updating database from version " + oldVersion + " to " + newVersion,
                new Object[0]);

        // each case falls through, so all later migrations run as well
        switch (oldVersion) {
            // Each step's oldVersion++ records progress, and the value left after the switch
            // decides whether the destructive path below runs.
            case 21:
                // Creates my_library_stats for databases older than 22. onCreate creates the same
                // table for new files.
                db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
                oldVersion++;
            case 22:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
                oldVersion++;
            case 23:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
                oldVersion++;
            case 24:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
                oldVersion++;
            case 25:
                db.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
                oldVersion++;
            case 26:
                db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                oldVersion++;
            // The steps for versions 27, 28, 43 and 80 only advance the counter and change no
            // schema.
            case 27:
                oldVersion++;
            case 28:
                oldVersion++;
            case 29:
                db.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
                oldVersion++;
            case 30:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
                oldVersion++;
            case 31:
                // In this and most later steps a failing statement, such as one adding a column
                // that already exists, is printed and the migration continues. When two statements
                // share one try, a failure in the first skips the second.
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 32:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 33:
                try {
                    // Creates newspaper_radio only at this step; deleteOrphanedRows later relies
                    // on its service_id column.
                    db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 34:
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
                oldVersion++;
            case 35:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 36:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 37:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");

                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 38:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 39:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            // Drops newspapers with all its rows and recreates it in the full current definition,
            // so it again has every column added by earlier steps. Later steps that add newspapers
            // columns then fail on an existing column and are caught.
            case 40:
                try {
                    db.execSQL("DROP TABLE IF EXISTS newspapers");
                    db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 41:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 42:
                try {
                    // String.format only fills in the table and column names, so each statement is
                    // a plain ALTER. All sixteen share one try, so the first failure skips the
                    // rest of the list.
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_bookmarks_restricted"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_page_printing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_printing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_comments_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_email_sharing_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_diggit_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_delicious_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_facebook_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_twitter_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_livejournal_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_wordpress_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_evernote_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_instapaper_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_translation_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_copy_article_disabled"));
                    db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_vote_disabled"));
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 43:
                oldVersion++;
            case 44:
                try {
                    // reading_map_sta is created here and rebuilt empty again by the version-73
                    // step.
                    db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 45:
                try {
                    // DEFAULT 2 gives every existing row enc_type 2 at once, and later inserts
                    // that omit the column also get 2.
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 46:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 47:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 48:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 49:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 50:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            // Repeats columns from steps 47 to 50. On a database that already has background_color
            // the first ALTER fails, and because all five share one try, the other four are
            // skipped too.
            case 51:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
            case 52:
                // Runs only when config.appBuild.enabled is true. Each ALTER goes through
                // execSafely on its own, so a repeated or existing column is logged and the next
                // ALTER still runs.
                if (config.appBuild.enabled) {
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                    execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
                    execSafely(db, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
                    execSafely(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
                }
                oldVersion++;
            case 53:
                // Drops and recreates my_library_recent_orders, discarding its rows; the
                // version-67 step later adds its first index statement.
                try {
                    db.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
                    db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 54:
                // categories and newspapers_to_categories are both rebuilt empty, so category rows
                // and newspaper-to-category links are lost together.
                try {
                    db.execSQL("DROP TABLE IF EXISTS categories");
                    db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");
                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
                    db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 55:
                // Not wrapped in a try, so any SQLiteException here leaves onUpgrade and rolls
                // back the framework's transaction.
                db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
                oldVersion++;
            case 56:
                try {
                    db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
                    db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 57:
                // Applies the batched statements from runStatements at this point of the upgrade.
                // Each failing statement is printed and skipped; the steps for 64, 67 and 78 later
                // run statements for the tables they create.
                runStatements(db);
                oldVersion++;
            case 58:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 59:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 60:
                // execSafely logs through LogRouter instead of printing and isolates each
                // statement, so all four columns are attempted even if one already exists.
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
                oldVersion++;
            case 61:
                execSafely(db, "ALTER TABLE services ADD COLUMN logon_name TEXT");
                execSafely(db, "ALTER TABLE services ADD COLUMN full_name TEXT");
                oldVersion++;
            case 62:
               try {
                    db.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 63:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
                    // The index shares the ALTER's try, so it is built only when the column was
                    // newly added here.
                    db.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 64:
                try {
                    db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
                    // Only the first of ExpungeTable.indexStatements runs here, whereas
                    // runStatements executes the whole array.
                    db.execSQL(ExpungeTable.indexStatements[0]);
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 65:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 66:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 67:
                try {
                    // Kept in its own try so that a failure here does not prevent
                    // newspapers_latest_date from being created below.
                    db.execSQL(RecentOrdersTable.indexStatements[0]);
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                try {
                    db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
                    // This index statement runs only if the CREATE TABLE above succeeded, because
                    // both share the try.
                    db.execSQL(NewspaperLatestDateTable.indexStatements[0]);
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 68:
                // DEFAULT values fill existing rows at once, so those rows read back the declared
                // default instead of NULL.
                execSafely(db, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");
                execSafely(db, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");
                oldVersion++;
            case 69:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 70:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 71:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 72:
                try {
                    // newspaper_group is created without any NOT NULL columns, matching onCreate,
                    // so its service_id may be NULL.
                    db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 73:
                // Not wrapped in a try. The drop and recreate empties reading_map_sta, and any
                // failure propagates out of onUpgrade.
                db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
                db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
                oldVersion++;
            case 74:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 75:
                // A step that changes no schema. It clears pushId in memory and in preferences,
                // where putString with null removes the key, then has session save its id.
                settings.pushId = null;
                settings.mainPrefs.edit().putString("push_id", null).apply();
                session.saveId();
                oldVersion++;
            case 76:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 77:
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 78:
                // Creating newspaper_supplement, running its statements and filling it through
                // copyParentIds share one try, so if the table already exists the copy is skipped
                // as well.
                try {
                    db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                    for (String st : SupplementTable.indexStatements) {
                        db.execSQL(st);
                    }
                    copyParentIds(db);
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                // Repeats the ALTER statements of steps 76 and 77. Where they already ran, each
                // fails, is printed, and the step continues.
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
                    db.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 79:
                try {
                    // account_number is the last column added to services; onCreate includes it
                    // and user_info in the initial definition.
                    db.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 80:
                oldVersion++;
            case 81:
                try {
                    db.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 82:
                try {
                    // offline_actions is created only here for upgraded databases and is one of
                    // the tables dropped on the rebuild path.
                    db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 83:
                try {
                    // categories rebuilt by step 54 already has an id column, so this ALTER can
                    // fail and is caught.
                    db.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 84:
                // Each ALTER runs through execSafely on its own, so slug is attempted on
                // newspapers even if categories already has it.
                execSafely(db, "ALTER TABLE categories ADD COLUMN slug TEXT");
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN slug TEXT");
                oldVersion++;
            case 85:
                // newspaper_order and category_order already exist in tables rebuilt by step 54,
                // so these ALTERs may only log.
                execSafely(db, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
                execSafely(db, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
                oldVersion++;
            case 86:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 87:
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                // Repeats step 86's column in its own try, so the column is added only where step
                // 86 did not add it.
                try {
                    db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 88:
                try {
                    db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
                oldVersion++;
            case 89:
                // visibility is nullable with no default here, so existing newspapers rows read
                // NULL until rewritten.
                execSafely(db, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
                oldVersion++;
            case 90:
                // CREATE TABLE and CREATE INDEX each run through execSafely, so an existing table
                // or index is only logged.
                execSafely(db, "CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
                execSafely(db, "CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
                oldVersion++;
            case 91:
                // The same unique index is also created by runStatements, so whichever runs second
                // only logs a failure.
                execSafely(db, "CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
                execSafely(db, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
                oldVersion++;
                // The last step ends the fall-through. Upgrading from 89, the steps for 89, 90 and
                // 91 run and oldVersion ends at 92.
                break;
            // Reached only for a stored version that matches no case, which in practice is one
            // below 21, since the framework calls onUpgrade only for versions below 92. oldVersion
            // keeps its value.
            default:
                break;
        }

        // Any migration that entered the switch at 21 or later has moved oldVersion past 21 and
        // returns here. A stored version of 15, for example, hits default, stays 15 and falls
        // through to the full rebuild below.
        if (oldVersion > 21)
            return;

        LogRouter.broadcast.warn(AppDatabase.class.getName(), "Updating database from version " + oldVersion + " to " + newVersion + " which will destroy all old data", new Object[0]);

        // Drops the listed tables before onCreate recreates the schema, so every row of such an
        // old database is lost.
        db.execSQL("DROP TABLE IF EXISTS services");
        db.execSQL("DROP TABLE IF EXISTS my_library_items");
        db.execSQL("DROP TABLE IF EXISTS pages");
        db.execSQL("DROP TABLE IF EXISTS expunges");
        db.execSQL("DROP TABLE IF EXISTS subscriptions");
        db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
        db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
        db.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
        db.execSQL("DROP TABLE IF EXISTS countries");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS bundles");
        db.execSQL("DROP TABLE IF EXISTS newspapers");
        db.execSQL("DROP TABLE IF EXISTS newspaper_radio");
        db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
        db.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
        db.execSQL("DROP TABLE IF EXISTS offline_actions");
        // onCreate also resets check_old_data_dir, calls into session and schedules the storage
        // cleanup, exactly as for a fresh install.
        onCreate(db);
    }

    /**
     * Gathers statement arrays from the table classes in a fixed order, adds the articles unique
     * index, and runs them all in one transaction. Each statement has its own catch, so a failure
     * is printed and the loop continues. Because the transaction is always marked successful, the
     * statements that did succeed are kept. Used by onCreate and by the version-57 upgrade step.
     */
    public final void runStatements(final SQLiteDatabase db) {
        ArrayList<String> allStatements = new ArrayList<>();

        Collections.addAll(allStatements, NewspaperQuery.indexStatements);
        Collections.addAll(allStatements, ReadingMapDbHelper.schemaStatements);
        Collections.addAll(allStatements, BundleTable.indexStatements);
        Collections.addAll(allStatements, CategoryLinkTable.indexStatements);
        Collections.addAll(allStatements, CountryLinkTable.indexStatements);
        Collections.addAll(allStatements, PageTable.indexStatements);
        Collections.addAll(allStatements, ExpungeTable.indexStatements);
        Collections.addAll(allStatements, MyLibraryStatsDbAdapter.createIndexSql);
        Collections.addAll(allStatements, CategoryTable.indexStatements);
        Collections.addAll(allStatements, CountryTable.indexStatements);
        Collections.addAll(allStatements, RecentOrdersTable.indexStatements);
        Collections.addAll(allStatements, NewspaperLatestDateTable.indexStatements);
        Collections.addAll(allStatements, NewspaperGroupTable.indexStatements);
        Collections.addAll(allStatements, SupplementTable.indexStatements);

        // Added by hand rather than from a table class, because no table class is listed for
        // articles.
        allStatements.add("CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");

        // Called from onCreate or onUpgrade, this nests inside the framework's open transaction,
        // and its work is committed only when the outer transaction is.
        db.beginTransaction();
        try {
            for (String statement : allStatements) {
                try {
                    db.execSQL(statement);
                } catch (SQLiteException ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    // fills newspaper_supplement from the newspapers that have a different parent
    public static void copyParentIds(final SQLiteDatabase db) {
        // The read and all inserts run in one transaction, which is marked successful only if the
        // loop ends without an exception. Otherwise any rows inserted so far are rolled back.
        db.beginTransaction();
        try {
            // parent_cid != cid drops rows whose parent is themselves and rows with a NULL
            // parent_cid, since comparing with NULL yields NULL. For example, cid A with parent B
            // under service 5 yields the row (5, A, B), while cid C with parent C yields nothing.
            String sql = "SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid";
            // try-with-resources closes the cursor when the block ends, also when an exception is
            // thrown.
            try (Cursor cursor = db.rawQuery(sql, null)) {
                if (cursor != null) {
                    // InsertHelper binds values by column position in newspaper_supplement, so the
                    // three positions are looked up once before the loop.
                    DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
                    int serviceIdIndex = inserter.getColumnIndex("service_id");
                    int parentCidIndex = inserter.getColumnIndex("parent_cid");
                    int cidIndex = inserter.getColumnIndex("cid");

                    while (cursor.moveToNext()) {
                        try {
                            inserter.prepareForInsert();
                            // The cursor columns follow the SELECT order: 0 is cid, 1 is
                            // parent_cid and 2 is service_id.
                            inserter.bind(cidIndex, cursor.getString(0));
                            inserter.bind(parentCidIndex, cursor.getString(1));
                            inserter.bind(serviceIdIndex, cursor.getLong(2));
                            inserter.execute();
                        } finally {
                            inserter.close();
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs one statement and logs a SQLiteException through LogRouter instead of rethrowing it.
     * This lets callers run several ALTER statements in a row, each attempted even when an earlier
     * one failed.
     */
    public final void execSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException ex) {
            LogRouter.broadcast.errorThrowable("DataStorageHelper", ex);
        }
    }
}
