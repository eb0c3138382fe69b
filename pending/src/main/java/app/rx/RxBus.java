package app.rx;

import s1.c.i;

public class RxBus {
    public final s1.c.h0.a<Object> subject;

    public RxBus() {
        s1.c.h0.b<Object> publishSubject = new s1.c.h0.b<>();
        // Wraps the subject so post can be called from several threads.
        subject = new s1.c.h0.c<>(publishSubject);
    }

    public <E> i<E> observe(final Class<E> eventType) {
        // keep only events of the requested type and cast them to it
        i events = subject;
        // The filter drops anything that is not an instance of eventType before the cast, so the
        // cast cannot fail.
        return events.g(new s1.c.e0.b.a.f<>(eventType)).i(new s1.c.e0.b.a.e<>(eventType));
    }

    public void post(Object event) {
        subject.c(event);
    }

    /**
     * Process-wide bus; subscribers only get events posted after they subscribe.
     */
    public static RxBus instance = new RxBus();

}
