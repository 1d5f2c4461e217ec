package app.rx.result;

import io.reactivex.functions.Predicate;

/**
 * Allows another attempt while the retry limit is not reached and no result is present
 */
public final class RetryPredicate<T> implements Predicate {
    public final RetryFunction retry;

    @Override
    public boolean test(Object o) {
        Boolean hasResult = (Boolean) o;
        // The counter advances on every test, even when a result is present, so later tests see
        // the higher count.
        return retry.attempts.getAndIncrement() < retry.maxRetries && !hasResult;
    }

    public RetryPredicate(RetryFunction retry) {
        this.retry = retry;
    }
}
