/*
 * Receives a list emitted by an RxJava source and passes it to the plans view of the
 * SubscriptionPlansFragment it was built with, together with the email captured at construction.
 */
package app.account.subscription;

import java.util.List;

public final class AccountListObserver implements io.reactivex.functions.Consumer {
    public final SubscriptionPlansFragment task;
    public final String email;

    @Override
    public final void accept(Object obj) {
        String email = this.email;
        List list = (List) obj;
        // The false flag is passed through to showSubscriptions as given.
        task.plansView.showSubscriptions(list, email, false);
    }

    public AccountListObserver(SubscriptionPlansFragment accountListTask, String str) {
        this.task = accountListTask;
        this.email = str;
    }
}
