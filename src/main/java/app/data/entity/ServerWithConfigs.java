/*
 * Pairs one server entity with the list of config entities that belong to it. Both are required
 * non-null and are kept as given, and the class defines no equality of its own.
 */
package app.data.entity;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ServerWithConfigs {

    @NonNull
    public final VpnServerEntity server;

    @NonNull
    public final List<VpnConfigEntity> configs;

    public ServerWithConfigs(@NonNull VpnServerEntity server, @NonNull List<VpnConfigEntity> configs) {
        Intrinsics.checkParameterIsNotNull(server, "server");
        Intrinsics.checkParameterIsNotNull(configs, "configs");
        this.server = server;
        this.configs = configs;
    }

}
