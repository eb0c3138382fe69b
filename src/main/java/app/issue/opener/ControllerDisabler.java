/*
 * Handles item-changed events by switching its LibraryController to inactive. Any Throwable from
 * setActive is caught and printed, so it never reaches the subscription's error consumer.
 */
package app.issue.opener;

import app.issue.download.MyLibraryCatalog;

import io.reactivex.functions.Consumer;

final class ControllerDisabler implements Consumer<MyLibraryCatalog.ItemsChangedEvent> {

    private final LibraryController controller;

    ControllerDisabler(LibraryController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(MyLibraryCatalog.ItemsChangedEvent itemsChangedEvent) {
        try {
            controller.setActive(false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
