package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.article.share.CatalogHelpers;

import s1.c.d0.e;

/**
 * Publishes a fetch failure as an error item, but only while its service is still tracked.
 */
public final class ServiceErrorAction<T> implements e {

    public final ServiceStateManager owner;
    public final Service service;
    public final s1.c.j0.a subject;

    public ServiceErrorAction(ServiceStateManager owner, Service service, s1.c.j0.a subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }

    public void accept(Object t) {
        Throwable it = (Throwable)t;
        // A failure for a service removed in the meantime is dropped.
        if(owner.subjectsByService.containsKey(service)) {
            subject.c(CatalogHelpers.toError(it, this.owner.context));
        }

    }

}
