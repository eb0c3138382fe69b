package app.rx;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import s1.c.d0.h;
import s1.c.e0.e.b.c0;
import s1.c.u;

public class RetryDelayFunction implements h {
    public final RetryPolicy policy;

    public RetryDelayFunction(RetryPolicy policy) {
        this.policy = policy;
    }


    @Override
    public Object apply(Object value) throws Exception {
        // Each incoming value is the error that ended the previous attempt.
        Throwable throwable = (Throwable) value;

        // wait and retry while attempts remain, otherwise pass the error on
        if (++policy.retryCount < 3) {
            long delay = policy.delayMillis;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            u scheduler = s1.c.i0.a.b;
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            // A negative delay is clamped to zero, so the retry fires immediately.
            return new c0(Math.max(0L, delay), unit, scheduler);
        } else {
            Objects.requireNonNull(throwable, "throwable is null");
            // After the limit, the original error is re-emitted so the retried stream fails with
            // it.
            return new s1.c.e0.e.b.i<>(new s1.c.e0.b.a.k<>(throwable));
        }
    }
}
