package app.dialog;

/**
 * The app's database ({@code AppSettings.DATABASE_NAME}); its name is the tag of the schema
 * upgrade entries that {@link DataStorageHelper} logs.
 */
public final class AppDatabase {
    private AppDatabase() {
    }
}
