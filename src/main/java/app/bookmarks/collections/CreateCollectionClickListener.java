/*
 * Posts event code 1 on RxBus when the create-collection row is tapped; the holder it is given is
 * not used.
 */
package app.bookmarks.collections;

import android.view.View;

import app.feed.selection.CollectionSelection;
import app.rx.RxBus;

public class CreateCollectionClickListener implements View.OnClickListener {
    public CreateCollectionClickListener(final BookmarkCollectionsAdapter.ActionViewHolder actionViewHolder) {
    }

    @Override
    public void onClick(View v) {
        RxBus.instance.subject.onNext(new CollectionSelection(1, null));
    }
}
