/*
 * Rx predicate that passes only non-empty lists; it casts its input to List, so an input of any
 * other type fails with ClassCastException.
 */
package app.premium;

import io.reactivex.functions.Predicate;

import java.util.Collection;
import java.util.List;

public final class NonEmptyFilter<T> implements Predicate {
	public static final NonEmptyFilter INSTANCE = new NonEmptyFilter<>();

	@Override
	public boolean test(Object object) {
		Collection collection = (List) object;
		return !collection.isEmpty();
	}
}
