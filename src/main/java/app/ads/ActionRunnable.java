/*
 * Wraps a Kotlin no-argument function as a Runnable so it can be posted to an Android Handler. run
 * calls the function and drops its Unit result.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Runnable {
    public final Function0<Unit> action;

    public ActionRunnable(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
