/*
 * RxJava error consumer that shows the throwable's message as a short toast over the controller's
 * activity; the subscription URL request uses it.
 */
package app.account.details;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

public final class ToastErrorConsumer2 implements Consumer {
    public final AccountDetailsController owner;

    public ToastErrorConsumer2(AccountDetailsController controller) {
        owner = controller;
    }

    @Override
    public void accept(Object x) {
        Toast.makeText(owner.getActivity(), ((Throwable)x).getMessage(), Toast.LENGTH_SHORT).show();
    }
}
