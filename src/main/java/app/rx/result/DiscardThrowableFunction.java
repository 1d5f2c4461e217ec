/*
 * Kotlin one-argument function that drops whatever it receives and returns Unit, for callers that
 * need a no-op handler; INSTANCE is shared.
 */
package app.rx.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DiscardThrowableFunction extends Lambda implements Function1 {
    public static final DiscardThrowableFunction INSTANCE = new DiscardThrowableFunction();

    @Override
    public Object invoke(Object o) {
        return Unit.INSTANCE;
    }

    public DiscardThrowableFunction() {
        // Arity 1 matches the single argument invoke accepts.
        super(1);
    }
}
