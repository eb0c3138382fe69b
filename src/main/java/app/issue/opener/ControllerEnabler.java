/*
 * Handles catalog-changed events by switching its LibraryController to active. Any Throwable from
 * setActive is caught and printed, so it never reaches the subscription's error consumer.
 */
package app.issue.opener;

import app.issue.download.MyLibraryCatalog;

import io.reactivex.functions.Consumer;

final class ControllerEnabler implements Consumer<MyLibraryCatalog.CatalogChangedEvent> {

    private final LibraryController controller;

    ControllerEnabler(LibraryController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(MyLibraryCatalog.CatalogChangedEvent catalogChangedEvent) {
        try {
            controller.setActive(true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
