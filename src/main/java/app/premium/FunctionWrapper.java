package app.premium;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin one-argument function be passed where an RxJava Function is expected.
 */
public final class FunctionWrapper implements Function {

	public final Function1 f2;

	@Override
	public final Object apply(Object obj) {
		return this.f2.invoke(obj);
	}

	public FunctionWrapper(Function1 f2) {
		this.f2 = f2;
	}
}
