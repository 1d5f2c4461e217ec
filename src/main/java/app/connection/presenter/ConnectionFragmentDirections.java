/*
 * Supplies navigation directions out of the connection screen. The companion factory returns a
 * plain ActionOnlyNavDirections with no arguments for the app info, rate, reward and server list
 * destinations. For the premium screen it returns an ActionToPremiumFragment, which carries an
 * isUpsell flag in its argument bundle. Two premium directions with the same flag compare equal.
 */
package app.connection.presenter;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calnonia.vpn.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConnectionFragmentDirections {

    /**
     * Single shared factory; the marker argument to its constructor is not read.
     */
    public static final DirectionsFactory companion = new DirectionsFactory(null);

    public static final class ActionToPremiumFragment implements NavDirections {

        /**
         * Sent to the premium screen under the bundle key "isUpsell"; the no-argument constructor
         * sets it to false.
         */
        public final boolean isUpsell;

        public ActionToPremiumFragment() {
            this(false);
        }

        public ActionToPremiumFragment(boolean isUpsell) {
            this.isUpsell = isUpsell;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isUpsell", this.isUpsell);
            return bundle;
        }

        @Override
        public int getActionId() {
            return R.id.action_connectionFragment_to_premiumFragment;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                // Equal only to another ActionToPremiumFragment with the same flag; null or any
                // other type gives false.
                return (obj instanceof ActionToPremiumFragment) && this.isUpsell == ((ActionToPremiumFragment) obj).isUpsell;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Gives 1 for true and 0 for false. The next step turns any nonzero value into 1, so
            // the result stays the same, and equal objects share a hash because equals compares
            // only isUpsell.
            int hash = this.isUpsell ? 1 : 0;
            return hash != 0 ? 1 : hash;
        }

        @Override
        public String toString() {
            return "ActionConnectionFragmentToPremiumFragment(isUpsell=" + this.isUpsell + ")";
        }
    }

    public static final class DirectionsFactory {

        public DirectionsFactory(DefaultConstructorMarker marker) {
        }

        public final NavDirections actionToAppInfo() {
            return new ActionOnlyNavDirections(R.id.action_connectionFragment_to_appInfoFragment);
        }

        public final NavDirections actionToPremium(boolean isUpsell) {
            return new ActionToPremiumFragment(isUpsell);
        }

        public final NavDirections actionToRate() {
            return new ActionOnlyNavDirections(R.id.action_connectionFragment_to_rateFragment);
        }

        public final NavDirections actionToReward() {
            return new ActionOnlyNavDirections(R.id.action_connectionFragment_to_rewardFragment);
        }

        public final NavDirections actionToServerList() {
            return new ActionOnlyNavDirections(R.id.action_connectionFragment_to_serverListFragment);
        }
    }
}
