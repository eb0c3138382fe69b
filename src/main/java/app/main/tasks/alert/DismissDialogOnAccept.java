/*
 * RxJava consumer that dismisses its DialogHolder's dialog whenever it receives a value, and
 * ignores the value itself.
 */
package app.main.tasks.alert;

public final class DismissDialogOnAccept<T> implements io.reactivex.functions.Consumer {
    public final DialogHolder owner;

    @Override
    public void accept(Object obj) {
        owner.dialog.dismiss();
    }

    public DismissDialogOnAccept(DialogHolder dialogHolder) {
        this.owner = dialogHolder;
    }
}
