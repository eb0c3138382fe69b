/*
 * Marks the current subscriptions state as pending while keeping its value and active flag, so
 * observers see loading without losing the list. Callers post it to the main handler.
 */
package app.subscriptions.sync;

import app.dialog.Resource;

import java.util.Objects;
import io.reactivex.subjects.BehaviorSubject;

public final class ShowLoadingRunnable implements Runnable {
    public static final ShowLoadingRunnable INSTANCE = new ShowLoadingRunnable();

    public ShowLoadingRunnable() {
    }

    @Override
    public final void run() {
        BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
        Resource value = (Resource) subject.getValue();
        Objects.requireNonNull(value);
        subject.onNext(value.copyPending(value.valueOrNull(), value.getActive()));
    }
}
