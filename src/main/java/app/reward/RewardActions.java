package app.reward;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.calnonia.vpn.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RewardActions {


    /**
     * Factory for the navigation actions of the reward screen.
     */
    public static final ActionsFactory Companion = new ActionsFactory(null);

    /**
     * Navigation action from the reward screen to the premium screen.
     *
     * isUpsell is passed to the premium screen in the arguments bundle.
     */
    public static final class ActionRewardToPremium implements NavDirections {
        public final boolean isUpsell;

        /**
         * A fresh Bundle is built on every call, so callers may modify the returned arguments.
         */
        @Override public Bundle getArguments() {
            Bundle result = new Bundle();
            result.putBoolean("isUpsell", this.isUpsell);
            return result;
        }

        @Override public int getActionId() {
            return R.id.action_rewardFragment_to_premiumFragment;
        }

        /**
         * Two actions are equal only when isUpsell matches; the action id is the same constant for
         * all instances.
         */
        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof ActionRewardToPremium) {
                ActionRewardToPremium actionRewardToPremium = (ActionRewardToPremium) other;
                if (this.isUpsell == actionRewardToPremium.isUpsell) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Hash is 1 for true and 0 for false, consistent with equals on the single field.
         */
        @Override public int hashCode() {
            boolean upsell = this.isUpsell;
            if (upsell) {
                return 1;
            }
            return upsell ? 1 : 0;
        }

        @Override public String toString() {
            StringBuilder builder = new StringBuilder("ActionRewardFragmentToPremiumFragment(isUpsell=");
            builder.append(this.isUpsell);
            builder.append(")");
            return builder.toString();
        }

        public ActionRewardToPremium(boolean isUpsell) {
            this.isUpsell = isUpsell;
        }

        /**
         * The no-argument form navigates with isUpsell false.
         */
        public ActionRewardToPremium() {
            this(false);
        }


    }

    public static final class ActionsFactory {
        /**
         * The marker is ignored; the only instance is the Companion field.
         */
        public ActionsFactory(DefaultConstructorMarker marker) {
        }
        /**
         * Creates the action that navigates from the reward screen to the premium screen.
         *
         * @param isUpsell passed on to the premium screen
         *
         * @see ActionRewardToPremium
         */
        public final NavDirections actionToPremium(boolean isUpsell) {
            return new ActionRewardToPremium(isUpsell);
        }
    }

}
