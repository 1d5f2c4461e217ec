package app.billing;

import java.util.List;

import l.p.c.h_2;

/**
 * Bound reference to RateRepository.updateServers; the receiver is held by the superclass with
 * arity 1.
 */
public final class ServersUpdateFunction extends l.p.c.g_2 implements l.p.b.l_2 {
	@Override
	public Object a(Object obj) {
		List list = (List) obj;
		// The server list passed in must not be null.
		h_2.d(list, "p1");
		return ((RateRepository) b).updateServers(list);
	}

	public ServersUpdateFunction(RateRepository rateRepository) {
		super(1, rateRepository);
	}

	@Override
	public final String e() {
		return "updateServers";
	}

	@Override
	public final l.t.d f() {
		return l.p.c.q.a(RateRepository.class);
	}

	@Override
	public final String g() {
		return "updateServers(Ljava/util/List;)Lio/reactivex/Completable;";
	}
}
