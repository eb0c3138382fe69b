/*
 * Event bus over one serialized publish processor, so posting from several threads is allowed.
 * Observers receive only events of their requested class that are posted after they subscribe.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {
    public final FlowableProcessor<Object> subject;

    public RxBus() {
        PublishProcessor<Object> publishSubject = PublishProcessor.create();
        subject = publishSubject.toSerialized();
    }

    public <E> Flowable<E> observe(final Class<E> eventType) {
        // keep only events of the requested type and cast them to it
        Flowable events = subject;
        return events.ofType(eventType);
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public static RxBus instance = new RxBus();

}
