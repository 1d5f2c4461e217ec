/*
 * Kotlin property reference to the servers list of a ServersResponse, so code expecting a
 * KProperty1 can read that field; SERVERS is the shared instance.
 */
package app.billing;

import app.vpn.network.model.ServersResponse;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class ServersPropertyReference extends PropertyReference1 {
	public static final KProperty1 SERVERS = new ServersPropertyReference();

	public ServersPropertyReference() {
	}

	@Override
	public Object get(Object obj) {
		// Any object that is not a ServersResponse fails this cast.
		return ((ServersResponse) obj).servers;
	}

	@Override
	public String getName() {
		return "servers";
	}

	@Override
	public KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(ServersResponse.class);
	}

	@Override
	public String getSignature() {
		// Together with the owner and name, this JVM getter signature identifies the property to
		// Kotlin reflection.
		return "getServers()Ljava/util/List;";
	}
}
