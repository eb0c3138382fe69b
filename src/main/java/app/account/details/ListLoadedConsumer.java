/*
 * Stores a loaded list as the controller's products and redraws the view; the emitted value must
 * be a List.
 */
package app.account.details;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ListLoadedConsumer implements Consumer {

    public final AccountDetailsController owner;

    public ListLoadedConsumer(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void accept(Object x) {

        owner.products = (List) x;
        owner.refreshViews();
    }
}
