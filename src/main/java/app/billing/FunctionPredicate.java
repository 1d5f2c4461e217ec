/*
 * Lets a Kotlin one-argument function serve as an RxJava filter.
 */
package app.billing;

import io.reactivex.functions.Predicate;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionPredicate implements Predicate {
	public final Function1 function;

	public FunctionPredicate(Function1 function) {
		this.function = function;
	}

	@Override
	public final boolean test(Object value) {
		Object result = this.function.invoke(value);
		// A null result throws here, and a result that is not a Boolean fails the cast below.
		Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
		return ((Boolean) result).booleanValue();
	}
}
