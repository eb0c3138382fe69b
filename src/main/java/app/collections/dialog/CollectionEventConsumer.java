/*
 * Updates the collection edit dialog from collection selection events, chosen by the event's
 * priority code. Codes 3, 0, 1 and 5 are handled; any other code is ignored.
 */
package app.collections.dialog;

import android.view.View;

import app.feed.selection.CollectionSelection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionEventConsumer implements io.reactivex.functions.Consumer<app.feed.selection.CollectionSelection> {

    public final CollectionEditDialog owner;

    public CollectionEventConsumer(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void accept(CollectionSelection event) {
        final CollectionEditDialog owner = this.owner;
        switch (event.priority) {
            // Code 3 loads the event's collection into the form; the reset runs first so earlier
            // state is cleared before the fields are filled.
            case 3:
                final Collection newSelection = event.collection;
                owner.resetForm();
                // The delete button is shown only for collections of type 2.
                boolean visible = newSelection.type == 2;
                owner.deleteLabelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                owner.labelNameInput.getEditText().setText(newSelection.name);
                owner.labelNameInput.setError(null);
                owner.publicCheckBox.setChecked(newSelection.isPublic);
                // Setting owner.collection makes the next save update this collection instead of
                // creating a new one.
                owner.collection = newSelection;
                break;
            // Code 0 deletes the event's collection with no completion callback and false as the
            // final flag.
            case 0:
                owner.deleteCollection(event.collection, null, false);
                break;
            // Code 1 only resets the form; code 5 only refreshes the buttons.
            case 1:
                owner.resetForm();
                break;
            case 5:
                owner.updateButtons();
                break;
        }
    }
}
