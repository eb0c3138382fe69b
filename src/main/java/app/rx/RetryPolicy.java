package app.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RetryPolicy implements Function {

    public final int maxRetries;
    public final int delayMillis;
    public int retryCount;

    /**
     * maxRetries is the number of attempts RetryDelayFunction allows, the first one included.
     */
    public RetryPolicy(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }


    @Override
    public Object apply(Object value) throws Exception {
        // Each error is mapped to either a delay or the same error, through the shared counter.
        // Called once a subscription, so each subscription counts its own attempts.
        this.retryCount = 0;
        return ((Flowable) value).flatMap(new RetryDelayFunction(this));
    }
}
