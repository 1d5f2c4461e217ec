/*
 * Turns the first connection outcome into a Single: true passes as Unit, while false becomes a
 * TimeoutException whose message carries the caller's tag.
 */
package app.billing;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeoutException;

import kotlin.Unit;

public final class ConnectionTimeoutMapper<T, R> implements Function<Boolean, Single<Unit>> {
	public final String tag;

	public ConnectionTimeoutMapper(String tag) {
		this.tag = tag;
	}

	@Override
	public Single<Unit> apply(Boolean it) {
		if (it) {
			return Single.just(Unit.INSTANCE);
		} else {
			return Single.error(new TimeoutException("Billing services connection timed out. Tag = " + tag));
		}
	}
}
