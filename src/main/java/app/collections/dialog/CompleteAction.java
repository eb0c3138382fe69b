/*
 * When the observed work completes, dismisses the owner's progress indicator and then the owning
 * dialog itself.
 */
package app.collections.dialog;

public final class CompleteAction implements io.reactivex.functions.Action {

    public final CollectionEditDialog owner;

    public CompleteAction(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissProgress();
        owner.dismiss();
    }
}
