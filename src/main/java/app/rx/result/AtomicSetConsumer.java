/*
 * Rx consumer that stores each received value in the shared AtomicReference, replacing whatever it
 * held, so any reader of that reference sees the latest emission.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

public final class AtomicSetConsumer<T> implements Consumer<T> {
    public final AtomicReference reference;

    public AtomicSetConsumer(AtomicReference reference) {
        this.reference = reference;
    }

    @Override
    public final void accept(T value) {
        reference.set(value);
    }
}
