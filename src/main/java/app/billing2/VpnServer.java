/*
 * Domain model of one server with its configs, built from a stored server row and its related
 * config entities. fromLocalModel copies the row's scalar fields, converts each config entity
 * through VpnConfig's companion, and decodes the numeric payment type through PaymentType's
 * companion, so unknown codes become Free. Equality and hashing cover all seven fields, including
 * the config list element by element.
 */
package app.billing2;

import app.data.entity.ServerWithConfigs;
import app.data.entity.VpnConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class VpnServer {
    public static final VpnServerCompanion companion = new VpnServerCompanion();
    public final List<VpnConfig> configs;
    public final String countryCode;
    public final String id;
    /**
     * Read from a separate row field than paymentType; nothing in this class ties the two
     * together.
     */
    public final boolean isFree;
    public final long lastUpdateTimestamp;
    public final String name;
    public final PaymentType paymentType;

    public static final class VpnServerCompanion {
        public VpnServerCompanion() {
        }

        public final VpnServer fromLocalModel(ServerWithConfigs serverWithConfigs) {
            String id = serverWithConfigs.server.id;
            String countryCode = serverWithConfigs.server.countryCode;
            boolean isFree = serverWithConfigs.server.isFree;
            String name = serverWithConfigs.server.name;
            long lastUpdateTimestamp = serverWithConfigs.server.lastUpdateTimestamp;
            Iterable<VpnConfigEntity> configEntities = serverWithConfigs.configs;
            // Pre-sizes the list to the collection's size, or to 10 when the iterable is not a
            // Collection, so a typical config set needs no regrowth.
            ArrayList<VpnConfig> configs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(configEntities, 10));
            // Keeps the entity order, which matters because list equality and hashing depend on
            // order.
            for (VpnConfigEntity configEntity : configEntities) {
                configs.add(VpnConfig.companion.fromLocalModel(configEntity));
            }
            return new VpnServer(id, countryCode, isFree, name, lastUpdateTimestamp, configs, PaymentType.companion.fromValue(serverWithConfigs.server.paymentTypeCode));
        }
    }

    public VpnServer(String id, String countryCode, boolean isFree, String name, long lastUpdateTimestamp, List<VpnConfig> configs, PaymentType paymentType) {
        this.id = id;
        this.countryCode = countryCode;
        this.isFree = isFree;
        this.name = name;
        this.lastUpdateTimestamp = lastUpdateTimestamp;
        this.configs = configs;
        this.paymentType = paymentType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VpnServer) {
                VpnServer vpnServer = (VpnServer) obj;
                if (!Objects.equals(this.id, vpnServer.id) || !Objects.equals(this.countryCode, vpnServer.countryCode)) {
                    return false;
                }
                // configs compare with List.equals, so two servers differ if any config or the
                // config order differs.
                if (this.isFree != vpnServer.isFree || !Objects.equals(this.name, vpnServer.name) || this.lastUpdateTimestamp != vpnServer.lastUpdateTimestamp || !Objects.equals(this.configs, vpnServer.configs) || !Objects.equals(this.paymentType, vpnServer.paymentType)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int idHash;
        int countryCodeHash;
        if (this.id != null) {
            idHash = this.id.hashCode();
        } else {
            idHash = 0;
        }
        int partial = idHash * 31;
        if (this.countryCode != null) {
            countryCodeHash = this.countryCode.hashCode();
        } else {
            countryCodeHash = 0;
        }
        // Booleans contribute 1 or 0; each field is added after multiplying the running total by
        // 31, in the same order that equals checks them.
        int freeHash = this.isFree ? 1 : 0;
        int withName = ((freeHash + ((partial + countryCodeHash) * 31)) * 31) + (this.name != null ? this.name.hashCode() : 0);
        // Long.hashCode folds the timestamp's high and low 32 bits together; a null list or
        // payment type adds 0.
        return (((((withName * 31) + Long.hashCode(this.lastUpdateTimestamp)) * 31) + (this.configs != null ? this.configs.hashCode() : 0)) * 31) + (this.paymentType != null ? this.paymentType.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VpnServer(id=" + this.id + ", countryCode=" + this.countryCode + ", isFree=" + this.isFree + ", name=" + this.name + ", lastUpdateTimestamp=" + this.lastUpdateTimestamp + ", configs=" + this.configs + ", paymentType=" + this.paymentType + ")";
    }
}
