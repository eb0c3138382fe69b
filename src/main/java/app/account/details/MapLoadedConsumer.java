/*
 * Unpacks a loaded pair of maps: the values of the first become the controller's social accounts,
 * the second is kept as its social profiles, and then the views redraw.
 */
package app.account.details;

import androidx.core.util.Pair;

import java.util.Map;

import io.reactivex.functions.Consumer;

public final class MapLoadedConsumer implements Consumer {

    public final AccountDetailsController owner;

    public MapLoadedConsumer(AccountDetailsController controller) {
        owner = controller;
    }

    @Override
    public void accept(Object x) {

        Pair pair = (Pair) x;
        owner.socialAccounts = ((Map) pair.first).values();
        owner.socialProfiles = (Map) pair.second;
        owner.refreshViews();
    }
}
