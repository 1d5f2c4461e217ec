package app.billing;

import java.util.concurrent.TimeoutException;

public final class ConnectionTimeoutMapper<T, R> implements j.a.z.f_2<Boolean, j.a.r<l.l_2>> {
	public final String tag;

	public ConnectionTimeoutMapper(String tag) {
		this.tag = tag;
	}

	@Override
	public j.a.r<l.l_2> a(Boolean it) {
		if (it) {
			return j.a.r.a(l.l_2.a);
		} else {
			return j.a.r.a(new TimeoutException("Billing services connection timed out. Tag = " + tag));
		}
	}
}
