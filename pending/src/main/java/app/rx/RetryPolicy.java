package app.rx;

import s1.c.d0.h;
import s1.c.i;

public class RetryPolicy implements h {

    public final int delayMillis;
    public int retryCount;

    /**
     * maxRetries is not stored; the attempt limit is fixed in RetryDelayFunction.
     */
    public RetryPolicy(int maxRetries, int delayMillis) {
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }


    @Override
    public Object apply(Object value) throws Exception {
        // Each error is mapped to either a delay or the same error, through the shared counter.
        return ((i) value).h(new RetryDelayFunction(this));
    }
}
