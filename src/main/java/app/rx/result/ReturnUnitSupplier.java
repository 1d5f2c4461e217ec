/*
 * Kotlin no-argument function that does nothing and returns Unit, for callers needing an empty
 * callback; INSTANCE is shared.
 */
package app.rx.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnUnitSupplier extends Lambda implements Function0 {
    public static final ReturnUnitSupplier INSTANCE = new ReturnUnitSupplier();

    public ReturnUnitSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
