/*
 * Maps any timer tick to false, so a timeout can merge with boolean connection flags.
 */
package app.billing;

import io.reactivex.functions.Function;

public final class FalseMapper<T, R> implements Function<Long, Boolean> {
	public static final FalseMapper INSTANCE = new FalseMapper<>();

	@Override
	public Boolean apply(Long it) {
		return false;
	}
}
