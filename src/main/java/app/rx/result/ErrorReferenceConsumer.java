package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

public final class ErrorReferenceConsumer<T> implements Consumer {
    public final AtomicReference reference;

    /**
     * Stores the error wrapped as a failure in the same reference that success values use.
     */
    @Override
    public void accept(Object o) {
        Throwable error = (Throwable) o;
        Object failure = g.d.a.b.c.q.a.a(error);
        reference.set(new l.g_2<>(failure));
    }

    public ErrorReferenceConsumer(AtomicReference reference) {
        this.reference = reference;
    }
}
