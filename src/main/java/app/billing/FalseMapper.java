package app.billing;

public final class FalseMapper<T, R> implements j.a.z.f_2<Long, Boolean> {
	public static final FalseMapper INSTANCE = new FalseMapper<>();

	@Override
	public Boolean a(Long it) {
		return false;
	}
}
