/*
 * Kotlin one-argument function that ignores its argument and returns Unit, usable as a do-nothing
 * callback; INSTANCE is one shared instance.
 */
package app.rx.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConsumeThrowableFunction extends Lambda implements Function1 {
    public static final ConsumeThrowableFunction INSTANCE = new ConsumeThrowableFunction();

    @Override
    public Object invoke(Object o) {
        return Unit.INSTANCE;
    }

    public ConsumeThrowableFunction() {
        // Arity 1 tells the Lambda base class that this function takes one argument.
        super(1);
    }
}
