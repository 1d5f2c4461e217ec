/*
 * Passes only Boolean values that are true; a null would throw when unboxed.
 */
package app.billing;

import io.reactivex.functions.Predicate;

public final class TruePredicate<T> implements Predicate<Boolean> {
	public static final TruePredicate INSTANCE = new TruePredicate<>();

	@Override
	public boolean test(Boolean it) {
		return it;
	}
}
