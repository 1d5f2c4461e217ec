/*
 * Bound Kotlin function reference to updateServers on a single RateRepository, so that this method
 * can be passed where a one-argument function is expected.
 */
package app.billing;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ServersUpdateFunction extends FunctionReference implements Function1 {
	@Override
	public Object invoke(Object obj) {
		List list = (List) obj;
		Intrinsics.checkParameterIsNotNull(list, "p1");
		// receiver is the repository given to the constructor; a null list throws above, and the
		// result is whatever updateServers returns.
		return ((RateRepository) receiver).updateServers(list);
	}

	public ServersUpdateFunction(RateRepository rateRepository) {
		// Arity 1, with the given repository bound as the receiver.
		super(1, rateRepository);
	}

	@Override
	public final String getName() {
		return "updateServers";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(RateRepository.class);
	}

	@Override
	public final String getSignature() {
		return "updateServers(Ljava/util/List;)Lio/reactivex/Completable;";
	}
}
