/*
 * Provides Rx helpers for retrying and subscribing. withRetry repeats a Single a limited number of
 * times by storing each outcome and turning it into a value, so an error doesn't end the stream;
 * after the repeating stops, the stored outcome becomes the result. The subscribeBy overloads
 * adapt Kotlin lambdas to Rx callbacks and add error consumers. The overloads for Single and
 * Completable that take one callback pass a default error function to their two-callback versions.
 */
package app.rx;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.rx.result.AlwaysFalseFunction;
import app.rx.result.AlwaysTruePredicate;
import app.rx.result.AtomicSetConsumer;
import app.rx.result.ConsumeThrowableFunction;
import app.rx.result.ConsumerAdapter;
import app.rx.result.DiscardThrowableFunction;
import app.rx.result.ErrorCallbackConsumer;
import app.rx.result.ErrorReferenceConsumer;
import app.rx.result.ErrorReportConsumer;
import app.rx.result.LoggingErrorConsumer;
import app.rx.result.ReferenceSetConsumer;
import app.rx.result.Result;
import app.rx.result.ResultMapFunction;
import app.rx.result.ResultToSingleFunction;
import app.rx.result.RetryFunction;
import app.rx.result.RunnableAction;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Retry and subscribe helpers for the Rx streams of the screens and repositories.
 */
public final class RxExtensions {
    /**
     * The defaults that the mask form of withRetry uses: 3 retries, 1000 ms apart.
     */
    public static final int DEFAULT_MAX_RETRIES = 3;
    public static final long DEFAULT_DELAY_MILLIS = 1000L;

    private RxExtensions() {
    }

    /**
     * The default-argument form: each set bit of mask takes the default for its parameter
     * (1 scheduler, 2 maxRetries, 4 delayMillis).
     */
    public static <T> Single<T> withRetry(Single<T> source, Scheduler scheduler, int maxRetries,
            long delayMillis, int mask) {
        // For example, mask 6 (2 | 4) keeps the caller's scheduler but uses 3 retries and 1000 ms;
        // whatever was passed for a masked parameter is ignored.
        if ((mask & 1) != 0) {
            scheduler = Schedulers.computation();
        }
        if ((mask & 2) != 0) {
            maxRetries = DEFAULT_MAX_RETRIES;
        }
        if ((mask & 4) != 0) {
            delayMillis = DEFAULT_DELAY_MILLIS;
        }
        return withRetry(source, scheduler, maxRetries, delayMillis);
    }

    /**
     * Subscribes to source again after each failure, waiting delayMillis on the scheduler, at most
     * maxRetries times; then gives the value of the first success or the last error.
     */
    public static <T> Single<T> withRetry(Single<T> source, Scheduler scheduler, int maxRetries,
            long delayMillis) {
        // defer gives each subscriber its own result holder, flag and retry counter, so
        // subscribing again starts the count from zero.
        return Single.defer(() -> {
            // Holds the latest attempt's outcome, success or error; it is read once, after the
            // repeating ends.
            AtomicReference<Result<T>> result = new AtomicReference<>();
            AtomicReference<Boolean> hasResult = new AtomicReference<>(false);
            RetryFunction retry =
                    new RetryFunction(maxRetries, new AtomicInteger(), delayMillis, scheduler);
            // Each attempt's value or error is stored first. The success or failure is then mapped
            // to a plain value and the flag is set, and repeatWhen, using that flag and the retry
            // counter, decides whether to subscribe again.
            return source
                    .doOnSuccess(new ReferenceSetConsumer<>(result))
                    .doOnError(new ErrorReferenceConsumer<>(result))
                    .map(AlwaysTruePredicate.INSTANCE)
                    .onErrorReturn(AlwaysFalseFunction.INSTANCE)
                    .doOnSuccess(new AtomicSetConsumer<>(hasResult))
                    .repeatWhen(new ResultMapFunction<>(hasResult, retry))
                    .ignoreElements()
                    .toSingleDefault(Unit.INSTANCE)
                    .flatMap(new ResultToSingleFunction<>(result));
        });
    }

    /** Errors are logged. */
    public static <T> Disposable subscribeBy(Observable<T> source, Function1<? super T, Unit> onNext) {
        // Unlike the Single and Completable forms, this overload builds its error consumer
        // directly instead of calling a two-callback version.
        return source.subscribe(new ConsumerAdapter(onNext),
                new ErrorReportConsumer(ConsumeThrowableFunction.INSTANCE));
    }

    /** Errors are logged. */
    public static <T> Disposable subscribeBy(Single<T> source, Function1<? super T, Unit> onSuccess) {
        return subscribeBy(source, onSuccess, ConsumeThrowableFunction.INSTANCE);
    }

    /** Errors are logged, then passed to onError. */
    public static <T> Disposable subscribeBy(Single<T> source, Function1<? super T, Unit> onSuccess,
            Function1<? super Throwable, Unit> onError) {
        // ConsumerAdapter turns the Kotlin Function1 into an Rx Consumer for success values.
        return source.subscribe(new ConsumerAdapter(onSuccess), new ErrorCallbackConsumer(onError));
    }

    /** Errors are logged. */
    public static Disposable subscribeBy(Completable source, Function0<Unit> onComplete) {
        return subscribeBy(source, onComplete, DiscardThrowableFunction.INSTANCE);
    }

    /** Errors are logged, then passed to onError. */
    public static Disposable subscribeBy(Completable source, Function0<Unit> onComplete,
            Function1<? super Throwable, Unit> onError) {
        // RunnableAction turns the Kotlin Function0 into the Rx completion action.
        return source.subscribe(new RunnableAction(onComplete), new LoggingErrorConsumer(onError));
    }
}
