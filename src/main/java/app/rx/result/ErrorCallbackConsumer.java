/*
 * Rx error consumer that first records the throwable with the app logger and then hands it to the
 * given callback; every item must be a Throwable for the cast to succeed.
 */
package app.rx.result;

import app.logging.Logger;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorCallbackConsumer<T> implements Consumer {
    public final Function1 onError;

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        Logger.INSTANCE.recordException(error);
        onError.invoke(error);
    }

    public ErrorCallbackConsumer(Function1 onError) {
        this.onError = onError;
    }
}
