/*
 * Dialog click handler that saves the checkbox state as the Wi-Fi data access setting and marks
 * the library item as downloadable on any network. Only if the setting actually changed does it
 * post a catalog-changed event on the Rx bus. It then runs the optional follow-up runnable,
 * catching anything it throws.
 */
package app.gallery;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.settings2.AppSettings2;
import app.di.AppContainer;
import app.rx.RxBus;

public final class WifiAccessDialogListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final LibraryItem libraryItem;
    public final Runnable runnable;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = this.checkBox;
        LibraryItem libraryItem = this.libraryItem;
        Runnable runnable = this.runnable;
        Class cls = BaseReaderActivity.activityClass;
        // Compared before the write below. For example, a stored true with the box unchecked gives
        // changed true; an unchanged box gives false and no event.
        boolean changed = checkBox.isChecked() != AppContainer.getInstance().getSettings().isDataAccessWifi();
        AppSettings2 settings2 = AppContainer.getInstance().getSettings();
        boolean isChecked = checkBox.isChecked();
        settings2.mainPrefs.edit().putBoolean("data_access_wifi", isChecked).apply();
        // Set whichever button was pressed, since the button index i is never checked.
        libraryItem.downloadOnAnyNetwork = true;
        if (changed) {
            RxBus rxBus = RxBus.instance;
            MyLibraryCatalog.CatalogChangedEvent catalogChangedEvent = new MyLibraryCatalog.CatalogChangedEvent();
            rxBus.subject.onNext(catalogChangedEvent);
        }
        if (runnable != null) {
            // Failures in the follow-up are printed and reported to remote config instead of
            // propagating out of the click.
            try {
                runnable.run();
            } catch (Throwable th) {
                th.printStackTrace();
                AppContainer.getInstance().remoteConfig.report(th);
            }
        }
    }

    public WifiAccessDialogListener(CheckBox checkBox, LibraryItem libraryItem, Runnable runnable) {
        this.checkBox = checkBox;
        this.libraryItem = libraryItem;
        this.runnable = runnable;
    }
}
