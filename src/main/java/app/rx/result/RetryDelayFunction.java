/*
 * Rx function that turns each item into a one-shot Flowable timer of delayMillis on the retry
 * function's scheduler, delaying the next step.
 */
package app.rx.result;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * Delays the next attempt by the configured interval
 */
public final class RetryDelayFunction<T, R> implements Function {
    public final RetryFunction retry;

    @Override
    public Object apply(Object o) {
        RetryFunction retry = this.retry;
        // Delay and scheduler are read from the shared RetryFunction on each call.
        return Flowable.timer(retry.delayMillis, TimeUnit.MILLISECONDS, retry.scheduler);
    }

    public RetryDelayFunction(RetryFunction retry) {
        this.retry = retry;
    }
}
