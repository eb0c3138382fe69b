package app.collections.dialog;

/**
 * On completion hides the progress and then closes the dialog.
 */
public final class CompleteAction implements s1.c.d0.a {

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
