/*
 * Counts the subscriptions that a Single which always throws IOException gets under retryWhen(new
 * RetryPolicy(5, 0)); once that error arrives, within ten seconds, five attempts in all are
 * expected.
 */
package app.rx;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import io.reactivex.Single;

/** A retried call is tried as many times as its policy was given. */
public class RetryPolicyTest {

    @Test
    public void aFailingCallIsTriedTheGivenNumberOfTimes() {
        AtomicInteger tries = new AtomicInteger();
        Single.fromCallable(() -> {
            tries.incrementAndGet();
            throw new IOException("down");
        }).retryWhen(new RetryPolicy(5, 0)).test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        assertEquals(5, tries.get());
    }
}
