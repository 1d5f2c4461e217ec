/*
 * Rx error consumer that logs each throwable through the app logger before forwarding it to the
 * onError callback; items must be Throwables.
 */
package app.rx.result;

import app.logging.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LoggingErrorConsumer<T> implements Consumer {
    public final Function1 onError;

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        Logger.INSTANCE.recordException(error);
        onError.invoke(error);
    }

    public LoggingErrorConsumer(Function1 onError) {
        this.onError = onError;
    }
}
