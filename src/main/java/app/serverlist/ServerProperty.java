/*
 * Shared reflective descriptor for the server property of ServerListItem. get returns the item's
 * server, and the name, owner and signature describe that property to Kotlin reflection.
 */
package app.serverlist;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class ServerProperty extends  PropertyReference1 {
    public static final  KProperty1 INSTANCE = new ServerProperty();

    @Override
    public Object get(Object receiver) {
        // The receiver must be a ServerListItem, otherwise the cast throws.
        return ((ServerListItem) receiver).server;
    }

    @Override
    public String getName() {
        return "server";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ServerListItem.class);
    }

    @Override
    public String getSignature() {
        return "getServer()Lcom/calnonia/vpn/domain/model/VpnServer;";
    }
}
