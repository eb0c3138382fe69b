/*
 * Decides for each error in a retry stream whether to wait the policy's delay on the computation
 * scheduler and try again, or to pass the error on.
 */
package app.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RetryDelayFunction implements Function {
    public final RetryPolicy policy;

    public RetryDelayFunction(RetryPolicy policy) {
        this.policy = policy;
    }


    @Override
    public Object apply(Object value) throws Exception {
        Throwable throwable = (Throwable) value;

        // wait and retry while attempts remain, otherwise pass the error on
        if (++policy.retryCount < policy.maxRetries) {
            long delay = policy.delayMillis;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Scheduler scheduler = Schedulers.computation();
            return Flowable.timer(delay, unit, scheduler);
        } else {
            return Flowable.error(throwable);
        }
    }
}
