/*
 * Adapts a Kotlin no-argument function to an Rx Cancellable, so disposing an emitter runs that
 * function once per cancel.
 */
package app.connection.ui;

import io.reactivex.functions.Cancellable;

import kotlin.jvm.functions.Function0;

public final class ActionDisposable implements Cancellable {
    public final Function0 action;

    public ActionDisposable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void cancel() {
        this.action.invoke();
    }
}
