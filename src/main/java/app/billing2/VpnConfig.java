/*
 * Immutable pair of a config id and its text, built from a stored entity by the companion's
 * fromLocalModel; equality and hashing use both fields.
 */
package app.billing2;

import app.data.entity.VpnConfigEntity;

import java.util.Objects;

public final class VpnConfig {
    public static final VpnConfigCompanion companion = new VpnConfigCompanion();
    public final String id;
    public final String text;

    public VpnConfig(String id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VpnConfig) {
                VpnConfig vpnConfig = (VpnConfig) obj;
                // Objects.equals lets a field be null on both sides and still match.
                if (!Objects.equals(this.id, vpnConfig.id) || !Objects.equals(this.text, vpnConfig.text)) {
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
        // Example: id "a" (hash 97) with null text gives 97 * 31 + 0 = 3007.
        return ((this.id != null ? this.id.hashCode() : 0) * 31) + (this.text != null ? this.text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "VpnConfig(id=" + this.id + ", text=" + this.text + ")";
    }

    public static final class VpnConfigCompanion {
        public VpnConfigCompanion() {
        }

        /**
         * Copies the two entity fields directly; a null entity throws NullPointerException on the
         * field access.
         */
        public final VpnConfig fromLocalModel(VpnConfigEntity vpnConfigEntity) {
            return new VpnConfig(vpnConfigEntity.id, vpnConfigEntity.text);
        }
    }
}
