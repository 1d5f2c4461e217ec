/*
 * Adapts a Kotlin one-argument function to an Rx Consumer; the function's return value is ignored.
 */
package app.connection.ui;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter implements Consumer {
    public final Function1 action;

    public ConsumerAdapter(Function1 action) {
        this.action = action;
    }

    @Override
    public final void accept(Object t) {
        this.action.invoke(t);
    }
}
