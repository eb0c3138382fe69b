package app.subscriptions.sync;

import app.dialog.Resource;

import java.util.Objects;

/**
 * Re-emits the current subject value marked pending so observers can show loading while the old
 * data stays visible.
 */
public final class ShowLoadingRunnable implements Runnable {
    public static final ShowLoadingRunnable INSTANCE = new ShowLoadingRunnable();

    public ShowLoadingRunnable() {
    }

    @Override
    public final void run() {
        s1.c.j0.a subject = SubscriptionManager.subscriptionsSubject;
        Resource value = (Resource) subject.s();
        // The subject is seeded with Resource.Empty, so a value is expected here.
        Objects.requireNonNull(value);
        subject.c(Resource.copyPending$default(value, null, false, 3, null));
    }
}
