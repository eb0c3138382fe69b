/*
 * Success callback for a subscription-state fetch from ServiceStateManager.subscribeToService:
 * wraps the state in Resource.Success and emits it into the subject captured when the fetch
 * started.
 */
package app.interests;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Resource;
import app.dialog.SubscriptionState;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class ServiceSuccessAction<T> implements Consumer {

    public final ServiceStateManager owner;
    public final Service service;
    public final BehaviorSubject subject;

    public ServiceSuccessAction(ServiceStateManager owner, Service service, BehaviorSubject subject) {
        this.owner = owner;
        this.service = service;
        this.subject = subject;
    }

    public void accept(Object t) {
        SubscriptionState it = (SubscriptionState)t;
        // The check is on the service key, so a result for a service removed by refreshServices
        // during the fetch is discarded.
        if (owner.subjectsByService.containsKey(service)) {
            subject.onNext(new Resource.Success(it, false));
        }

    }

}
