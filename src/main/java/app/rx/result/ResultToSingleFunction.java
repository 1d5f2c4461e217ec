/*
 * Rx function that ignores its input and reads the Result stored in the shared AtomicReference at
 * call time, converting it to a Single.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Turns the stored result into a Single of its value or its error
 */
public final class ResultToSingleFunction<T, R> implements Function {
    public final AtomicReference reference;

    @Override
    public Object apply(Object o) {
        Result stored = (Result) reference.get();
        Object value = stored.getValueOrNull();
        // Only an Error result yields a throwable; Content yields Single.just of its value, while
        // the error branch yields Single.error with the stored throwable.
        Throwable error = stored.isError() ? ((Result.Error) stored).error : null;
        Single single;
        if (error == null) {
            single = Single.just(value);
        } else {
            single = Single.error(error);
        }
        return single;
    }

    public ResultToSingleFunction(AtomicReference reference) {
        this.reference = reference;
    }
}
