/*
 * Kotlin function over a Flowable of Booleans that lets items through while the retry budget lasts
 * and no result is present, then turns each one into a delayed timer. The attempts counter is
 * shared and survives across invocations.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Keeps the results that may be retried and delays each retry
 */
public final class RetryFunction extends Lambda implements Function1 {
    public final int maxRetries;
    /**
     * Counted up once per tested item by RetryPredicate; with maxRetries 3, counts 0, 1 and 2
     * pass, and the fourth item ends the stream.
     */
    public final AtomicInteger attempts;
    public final long delayMillis;
    public final Scheduler scheduler;

    @Override
    public Object invoke(Object o) {
        Flowable results = (Flowable) o;
        RetryPredicate predicate = new RetryPredicate<>(this);
        ObjectHelper.requireNonNull(predicate, "predicate is null");
        // takeWhile completes the stream at the first rejected item; each accepted one is
        // flat-mapped to a delay timer.
        return results.takeWhile(predicate).flatMap(new RetryDelayFunction(this));
    }

    public RetryFunction(int maxRetries, AtomicInteger attempts, long delayMillis, Scheduler scheduler) {
        super(1);
        this.maxRetries = maxRetries;
        this.attempts = attempts;
        this.delayMillis = delayMillis;
        this.scheduler = scheduler;
    }
}
