/*
 * Immutable value object for one VPN config: its own id, the id of the server it belongs to, and
 * its text. The nested Factory, exposed as Companion, maps a network VpnConfigRemote into this
 * entity, taking id and text from the remote model and the server id from the caller. equals,
 * hashCode and toString cover all three fields.
 */
package app.data.entity;

import androidx.annotation.NonNull;

import app.vpn.network.model.VpnConfigRemote;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VpnConfigEntity {

    public static final Factory Companion = new Factory(null);

    @NonNull
    public final String id;

    @NonNull
    public final String serverId;

    @NonNull
    public final String text;

    public VpnConfigEntity(@NonNull String id, @NonNull String serverId, @NonNull String text) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(serverId, "serverId");
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.id = id;
        this.serverId = serverId;
        this.text = text;
    }

    @NonNull
    public final String getServerId() {
        return serverId;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VpnConfigEntity) {
                VpnConfigEntity configEntity = (VpnConfigEntity) obj;
                // Two configs with the same id but a different serverId or text are not equal.
                if (Intrinsics.areEqual(this.id, configEntity.id) && Intrinsics.areEqual(this.serverId, configEntity.serverId) && Intrinsics.areEqual(this.text, configEntity.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Chains the three string hashes with 31 in the same order as equals. Example: hashes of 97,
     * 98 and 99 give 97*31 = 3007, then plus 98 = 3105, then times 31 = 96255, then plus 99 =
     * 96354.
     */
    public int hashCode() {
        String id = this.id;
        int textHash = 0;
        int hashUpToId = (id != null ? id.hashCode() : 0) * 31;
        String serverId = this.serverId;
        int hashUpToServerId = (hashUpToId + (serverId != null ? serverId.hashCode() : 0)) * 31;
        String text = this.text;
        if (text != null) {
            textHash = text.hashCode();
        }
        return hashUpToServerId + textHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VpnConfigEntity(id=");
        sb.append(this.id);
        sb.append(", serverId=");
        sb.append(this.serverId);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(")");
        return sb.toString();
    }

    public static final class Factory {

        /**
         * The marker is ignored, and Companion passes null.
         */
        public Factory(DefaultConstructorMarker marker) {
        }

        @NonNull
        public final VpnConfigEntity create(@NonNull String serverId, @NonNull VpnConfigRemote remoteModel) {
            Intrinsics.checkParameterIsNotNull(serverId, "serverId");
            Intrinsics.checkParameterIsNotNull(remoteModel, "remoteModel");
            return new VpnConfigEntity(remoteModel.id, serverId, remoteModel.text);
        }

    }

}
