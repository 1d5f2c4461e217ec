/*
 * Adapts a Kotlin no-argument function to an Rx Action, invoking it on every run.
 */
package app.rx.result;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Action {
    public final Function0 action;

    public RunnableAction(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        action.invoke();
    }
}
