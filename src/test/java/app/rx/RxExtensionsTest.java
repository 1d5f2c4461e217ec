/*
 * Checks RxExtensions.withRetry, which resubscribes to a failing Single after a fixed delay on the
 * given scheduler, up to a maximum number of retries. A TestScheduler moves virtual time, so each
 * resubscription can be seen at an exact millisecond. The counter calls records how often the
 * source has run.
 */
package app.rx;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.TestScheduler;

public class RxExtensionsTest {
    private final TestScheduler scheduler = new TestScheduler();
    /**
     * JUnit makes a new instance for each test method, so the count starts at zero in every test.
     */
    private final AtomicInteger calls = new AtomicInteger();

    /** Fails the first `failures` subscriptions, then answers the call number. */
    private Single<Integer> flaky(int failures) {
        return Single.fromCallable(() -> {
            // fromCallable runs the callable again on each subscription, so each retry increments
            // the count.
            int call = calls.incrementAndGet();
            if (call <= failures) {
                throw new IOException("call " + call);
            }
            return call;
        });
    }

    @Test
    public void retriesAfterTheDelayUntilASuccess() {
        // With two failures, three retries and 500 ms: call 1 fails at 0 ms, call 2 fails at 500
        // ms, and call 3 returns 3 at 1000 ms.
        TestObserver<Integer> result = RxExtensions.withRetry(flaky(2), scheduler, 3, 500L).test();

        result.assertNoValues();
        // At 499 ms the first delay has not yet passed, so only the initial subscription has run.
        scheduler.advanceTimeBy(499, TimeUnit.MILLISECONDS);
        assertEquals(1, calls.get());
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, calls.get());
        scheduler.advanceTimeBy(500, TimeUnit.MILLISECONDS);

        result.assertValue(3).assertComplete();
        assertEquals(3, calls.get());
    }

    @Test
    public void givesUpWithTheLastErrorAfterMaxRetries() {
        // Ten failures outlast two retries: calls run at 0, 100 and 200 ms, and the third call's
        // error is the one delivered.
        TestObserver<Integer> result = RxExtensions.withRetry(flaky(10), scheduler, 2, 100L).test();
        scheduler.advanceTimeBy(10, TimeUnit.SECONDS);

        result.assertError(e -> e instanceof IOException && "call 3".equals(e.getMessage()));
        assertEquals(3, calls.get());
    }

    @Test
    public void eachSubscriptionCountsItsOwnRetries() {
        Single<Integer> retried = RxExtensions.withRetry(flaky(1), scheduler, 1, 100L);
        retried.test();
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);

        // After the reset the second subscription fails once and then succeeds with 2, so it had a
        // retry of its own left.
        calls.set(0);
        TestObserver<Integer> second = retried.test();
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        second.assertValue(2);
    }

    @Test
    public void theMaskTakesTheDefaultRetryCount() {
        // With the trailing argument 2, the run count equals one plus DEFAULT_MAX_RETRIES, so the
        // maximum of 1 passed here is replaced.
        RxExtensions.withRetry(flaky(10), scheduler, 1, 100L, 2).test();
        scheduler.advanceTimeBy(1, TimeUnit.MINUTES);
        assertEquals(1 + RxExtensions.DEFAULT_MAX_RETRIES, calls.get());
    }
}
