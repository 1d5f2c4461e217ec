/*
 * Rx error consumer that wraps each throwable in a Result.Error and stores it in the shared
 * AtomicReference, overwriting any earlier content or error held there.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

public final class ErrorReferenceConsumer<T> implements Consumer {
    public final AtomicReference reference;

    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        reference.set(Result.Factory.error(error));
    }

    public ErrorReferenceConsumer(AtomicReference reference) {
        this.reference = reference;
    }
}
