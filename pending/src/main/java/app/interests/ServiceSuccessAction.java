package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.ArticleItem;
import app.dialog.SubscriptionState;

import s1.c.d0.e;

/**
 * Publishes a fetched subscription state, but only while its service still has an entry in the
 * map.
 */
public final class ServiceSuccessAction<T> implements e {

    public final ServiceStateManager owner;
    public final Service service;
    public final s1.c.j0.a subject;

    public ServiceSuccessAction(ServiceStateManager owner, Service service, s1.c.j0.a subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }

    public void accept(Object t) {
        SubscriptionState it = (SubscriptionState)t;
        // Skips services removed by refreshServices while the fetch was running.
        if (owner.subjectsByService.containsKey(service)) {
            subject.c(new ArticleItem.Success(it, false, 2));
        }

    }

}
