/*
 * Click listener that hands a fixed value to an Rx consumer on each click; Exceptions.propagate
 * rethrows what accept throws, wrapping checked exceptions in a RuntimeException.
 */
package app.connection.ui;

import android.view.View;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class ClickListener implements View.OnClickListener {
    public final Object value;
    public final Consumer consumer;

    public ClickListener(Consumer consumer, Object value) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        try {
            consumer.accept(this.value);
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
    }
}
