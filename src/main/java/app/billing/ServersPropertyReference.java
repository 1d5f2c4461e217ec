package app.billing;

import app.vpn.network.model.ServersResponse;

/**
 * Property reference to ServersResponse.servers; get returns the list without copying it.
 */
public final class ServersPropertyReference extends l.p.c.n_2 {
	public static final l.t.i_2 SERVERS = new ServersPropertyReference();

	public ServersPropertyReference() {
	}

	@Override
	public Object get(Object obj) {
		return ((ServersResponse) obj).servers;
	}

	@Override
	public String e() {
		return "servers";
	}

	@Override
	public l.t.d f() {
		return l.p.c.q.a(ServersResponse.class);
	}

	@Override
	public String g() {
		// JVM signature of the getter, used for reflection metadata.
		return "getServers()Ljava/util/List;";
	}
}
