/*
 * RxJava consumer that dismisses its DialogHolder's dialog whenever accept is called; it never
 * inspects the passed object.
 */
package app.main.tasks.alert;

public final class DismissDialogOnError<T> implements io.reactivex.functions.Consumer {
    public final DialogHolder owner;

    @Override
    public void accept(Object obj) {
        owner.dialog.dismiss();
    }

    public DismissDialogOnError(DialogHolder dialogHolder) {
        this.owner = dialogHolder;
    }
}
