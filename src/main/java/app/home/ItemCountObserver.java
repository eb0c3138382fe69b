/*
 * Reacts to a new count. A count of at most one switches the hub adapter into card mode, and the
 * same flag is copied onto the section header at row 2 if that row exists and is a header.
 */
package app.home;

import java.util.Objects;

import app.feed.item.model.FeedItem;
import app.toc.items.ListItem;
import app.main.tasks.home.feed.model.SectionHeaderModel;
import app.hub.flow.HubBlockAdapter;

import androidx.lifecycle.Observer;

public final class ItemCountObserver<T> implements Observer<Integer> {
    public final HomeController controller;

    public ItemCountObserver(HomeController homeController) {
        this.controller = homeController;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Integer num) {
        boolean z;
        HubBlockAdapter hubBlockAdapter = this.controller.adapter;
        if (hubBlockAdapter != null) {
            int intValue = num.intValue();
            if (intValue <= 1) {
                z = true;
            } else {
                z = false;
            }
            hubBlockAdapter.setCardMode(z);
            // Row 2 exists only when there are more than two rows. A count of 1 turns card mode on
            // and checks the header; a count of 3 turns both off.
            if (hubBlockAdapter.getItemCount() > 2) {
                ListItem item = hubBlockAdapter.getRow(2);
                Objects.requireNonNull(item, "getItemAtPosition(2)");
                FeedItem feedItem = item.item;
                if (!(feedItem instanceof SectionHeaderModel)) {
                    feedItem = null;
                }
                SectionHeaderModel sectionHeaderModel = (SectionHeaderModel) feedItem;
                if (sectionHeaderModel != null) {
                    sectionHeaderModel.checked = z;
                    hubBlockAdapter.notifyItemChanged(2);
                }
            }
        }
    }
}
