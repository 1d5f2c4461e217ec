package app.billing;

public final class TruePredicate<T> implements j.a.z.g_2<Boolean> {
	public static final TruePredicate INSTANCE = new TruePredicate<>();

	@Override
	public boolean a(Boolean it) {
		return it;
	}
}
