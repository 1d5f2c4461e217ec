/*
 * Adapts a Kotlin one-argument function to an Rx Consumer: each accepted value goes straight to
 * the function and its return value is dropped.
 */
package app.rx.result;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter implements Consumer {
    public final Function1 consumer;

    public ConsumerAdapter(Function1 consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object value) {
        consumer.invoke(value);
    }
}
