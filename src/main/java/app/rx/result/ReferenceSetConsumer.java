/*
 * Rx consumer that wraps each value in Result.Content and stores it in the shared AtomicReference,
 * replacing any earlier Loading, Error or Content.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

public final class ReferenceSetConsumer<T> implements Consumer<T> {
    public final AtomicReference reference;

    @Override
    public final void accept(T value) {
        reference.set(Result.Factory.content(value));
    }

    public ReferenceSetConsumer(AtomicReference reference) {
        this.reference = reference;
    }
}
