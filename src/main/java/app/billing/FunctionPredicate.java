package app.billing;

import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a one-argument function to a stream filter; the function must return a non-null Boolean.
 */
public final class FunctionPredicate implements Predicate {
	public final Function1 function;

	public FunctionPredicate(Function1 function) {
		this.function = function;
	}

	@Override
	public final boolean test(Object obj) {
		Object obj2 = this.function.invoke(obj);
		Intrinsics.checkExpressionValueIsNotNull(obj2, "invoke(...)");
		return ((Boolean) obj2).booleanValue();
	}
}
