/*
 * Error callback for a subscription-state fetch started by ServiceStateManager.subscribeToService:
 * the failure goes through CatalogHelpers.toError and the result is emitted into the service's
 * subject.
 */
package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.article.share.CatalogHelpers;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceErrorAction<T> implements Consumer {

    public final ServiceStateManager owner;
    public final Service service;
    public final BehaviorSubject subject;

    public ServiceErrorAction(ServiceStateManager owner, Service service, BehaviorSubject subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }

    public void accept(Object t) {
        Throwable it = (Throwable)t;
        // If refreshServices dropped the service while the fetch was running, the map no longer
        // has it and the error is discarded.
        if(owner.subjectsByService.containsKey(service)) {
            subject.onNext(CatalogHelpers.toError(it, this.owner.context));
        }

    }

}
