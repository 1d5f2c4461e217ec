/*
 * Rx error consumer that records each throwable with the app logger, then passes the same
 * throwable to the supplied callback.
 */
package app.rx.result;

import app.logging.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorReportConsumer<T> implements Consumer {
    public final Function1 onError;

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        // Recording comes first, so the error is logged even if the callback later throws.
        Logger.INSTANCE.recordException(error);
        onError.invoke(error);
    }

    public ErrorReportConsumer(Function1 onError) {
        this.onError = onError;
    }
}
