/*
 * For each page item event it receives, only asks the owning dialog to update its buttons; the
 * event's content is ignored.
 */
package app.collections.dialog;

public final class ResetConsumer implements io.reactivex.functions.Consumer<app.feed.selection.PageItemStub> {

    public final app.collections.dialog.CollectionEditDialog owner;

    public ResetConsumer(app.collections.dialog.CollectionEditDialog owner) {
        this.owner = owner;
    }

    @java.lang.Override
    public void accept(app.feed.selection.PageItemStub timelineEvent) {
        owner.updateButtons();
    }
}
