/*
 * Immutable value object for one VPN server: id, country code, free flag, display name, an integer
 * payment type code and a last-update timestamp. Its Factory, exposed as Companion, builds one
 * from a network VpnServerRemote, copying five fields and setting the timestamp to 0. Since every
 * field is final, recording a later update time means creating a new instance. equals and hashCode
 * use all six fields, so two servers that differ only in timestamp are not equal.
 */
package app.data.entity;

import androidx.annotation.NonNull;

import app.vpn.network.model.VpnServerRemote;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VpnServerEntity {

    public static final Factory Companion = new Factory(null);

    @NonNull
    public final String id;

    @NonNull
    public final String countryCode;

    public final boolean isFree;

    @NonNull
    public final String name;

    public final int paymentTypeCode;

    public final long lastUpdateTimestamp;

    /**
     * A null id, countryCode or name throws before assignment. The primitive fields accept any
     * value.
     */
    public VpnServerEntity(@NonNull String id, @NonNull String countryCode, boolean isFree, @NonNull String name, int paymentTypeCode, long lastUpdateTimestamp) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.countryCode = countryCode;
        this.isFree = isFree;
        this.name = name;
        this.paymentTypeCode = paymentTypeCode;
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    public final long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public final int getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public final boolean isFree() {
        return isFree;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VpnServerEntity) {
                VpnServerEntity vpnServerEntity = (VpnServerEntity) obj;
                // All six fields must match, including the timestamp, so a freshly mapped server
                // with timestamp 0 differs from a stored copy with a nonzero one.
                if (Intrinsics.areEqual(this.id, vpnServerEntity.id) && Intrinsics.areEqual(this.countryCode, vpnServerEntity.countryCode) && this.isFree == vpnServerEntity.isFree && Intrinsics.areEqual(this.name, vpnServerEntity.name) && this.paymentTypeCode == vpnServerEntity.paymentTypeCode && this.lastUpdateTimestamp == vpnServerEntity.lastUpdateTimestamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same 31-multiplier chain as the equals order. isFree adds 1 or 0, and Long.hashCode folds
     * the timestamp by XOR of its upper and lower 32 bits, so a timestamp of 0 adds 0.
     */
    public int hashCode() {
        String id = this.id;
        int nameHash = 0;
        int hashUpToId = (id != null ? id.hashCode() : 0) * 31;
        String countryCode = this.countryCode;
        int hashUpToCountryCode = (hashUpToId + (countryCode != null ? countryCode.hashCode() : 0)) * 31;
        int isFreeHash = this.isFree ? 1 : 0;
        int hashUpToIsFree = (hashUpToCountryCode + isFreeHash) * 31;
        String name = this.name;
        if (name != null) {
            nameHash = name.hashCode();
        }
        // Example: if both leading strings and name hashed to 0, with isFree true, paymentTypeCode
        // 2 and timestamp 0, then hashUpToIsFree is 31, (31+0)*31 = 961, 961+2 = 963, 963*31 =
        // 29853, and adding 0 leaves 29853.
        return ((((hashUpToIsFree + nameHash) * 31) + Integer.hashCode(this.paymentTypeCode)) * 31) + Long.hashCode(this.lastUpdateTimestamp);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VpnServerEntity(id=");
        sb.append(this.id);
        sb.append(", countryCode=");
        sb.append(this.countryCode);
        sb.append(", isFree=");
        sb.append(this.isFree);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", paymentTypeCode=");
        sb.append(this.paymentTypeCode);
        sb.append(", lastUpdateTimestamp=");
        sb.append(this.lastUpdateTimestamp);
        sb.append(")");
        return sb.toString();
    }

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
        }

        @NonNull
        public final VpnServerEntity create(@NonNull VpnServerRemote remoteModel) {
            Intrinsics.checkParameterIsNotNull(remoteModel, "remoteModel");
            // The last argument is the timestamp, fixed at 0 for every server mapped here.
            return new VpnServerEntity(remoteModel.id, remoteModel.countryCode, remoteModel.isFree, remoteModel.name, remoteModel.paymentTypeCode, 0);
        }

    }

}
