/*
 * Error consumer for RxJava subscriptions that shows the throwable's message in a short toast over
 * the controller's activity.
 */
package app.account.details;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

public final class DialogErrorToastConsumer implements Consumer {

    public final AccountDetailsController owner;

    public DialogErrorToastConsumer(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void accept(Object x) {
        Toast.makeText(owner.getActivity(), ((Throwable)x).getMessage(), Toast.LENGTH_SHORT).show();
    }
}
