/*
 * Adapts a Kotlin one-argument function to RxJava's Function interface, so apply forwards its
 * argument to invoke and returns the result.
 */
package app.premium;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionWrapper implements Function {

	public final Function1 function;

	@Override
	public final Object apply(Object obj) {
		return this.function.invoke(obj);
	}

	public FunctionWrapper(Function1 function) {
		this.function = function;
	}
}
