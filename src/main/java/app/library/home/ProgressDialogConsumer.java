/*
 * RxJava consumer that drives the order controller's progress dialog from a Boolean stream: true
 * shows it with a null argument, and false hides it.
 */
package app.library.home;

import io.reactivex.functions.Consumer;

public final class ProgressDialogConsumer implements Consumer {
    public final OrderController fragment;
    
    public ProgressDialogConsumer(OrderController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        if (bool.booleanValue()) {
            this.fragment.showProgressDialog(null);
        } else {
            this.fragment.hideProgressDialog();
        }
    }
}
