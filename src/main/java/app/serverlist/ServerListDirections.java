/*
 * Navigation arguments for leaving the server list for the premium screen. ToPremiumAction names
 * the action id and puts its isUpsell flag into a Bundle under the same key.
 * Companion.toPremiumAction builds one, and two actions are equal exactly when their isUpsell
 * flags match.
 */
package app.serverlist;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.calnonia.vpn.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServerListDirections {

    public static final class ToPremiumAction implements NavDirections {

        public final boolean isUpsell;


        public ToPremiumAction(boolean isUpsell) {
            this.isUpsell = isUpsell;
        }

        /**
         * The no-argument form means not an upsell.
         */
        public ToPremiumAction() {
            this(false);
        }

        @Override
        public int getActionId() {
            return R.id.action_serverListFragment_to_premiumFragment;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            result.putBoolean("isUpsell", isUpsell);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ToPremiumAction) {
                    ToPremiumAction that = (ToPremiumAction) o;
                    return (this.isUpsell == that.isUpsell);
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // 1 for true and 0 for false, consistent with equals comparing only isUpsell.
            return (isUpsell ? 1 : 0);
        }

        @Override
        public String toString() {
            return "ActionServerListFragmentToPremiumFragment(isUpsell=" + isUpsell + ")";
        }
    }

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        public final NavDirections toPremiumAction(boolean isUpsell) {
            return new ServerListDirections.ToPremiumAction(isUpsell);
        }
    }
}
