/*
 * On a failed request, hides the owning dialog's progress indicator first and then passes the
 * throwable to its showError.
 */
package app.collections.dialog;

public final class ErrorConsumer implements io.reactivex.functions.Consumer<java.lang.Throwable> {
    public final CollectionEditDialog owner;

    public ErrorConsumer(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Throwable throwable) {
        owner.dismissProgress();
        owner.showError(throwable);
    }
}
