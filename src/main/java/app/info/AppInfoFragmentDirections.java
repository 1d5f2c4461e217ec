/*
 * Builds the navigation action from the app-info screen to the premium screen, carrying one
 * isUpsell flag; Companion.actionToPremium creates the action, and getArguments packs the flag
 * into a Bundle that PremiumFragmentArgs.fromBundle reads back under the same key.
 */
package app.info;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.calnonia.vpn.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppInfoFragmentDirections {

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
		}

		public final NavDirections actionToPremium(boolean isUpsell) {
            return new ActionToPremiumFragment(isUpsell);
		}
	}

	public static final class ActionToPremiumFragment implements NavDirections {

		public final boolean isUpsell;

		/**
		 * Defaults the flag to false, the same default PremiumFragmentArgs.fromBundle uses when
		 * the key is absent.
		 */
		public ActionToPremiumFragment() {
			this(false);
		}

		public ActionToPremiumFragment(boolean isUpsell) {
			this.isUpsell = isUpsell;
		}

		@Override
		public int getActionId() {
			return R.id.action_appInfoFragment_to_premiumFragment;
		}

		@Override
		public Bundle getArguments() {
			Bundle result = new Bundle();
			result.putBoolean("isUpsell", isUpsell);
			return result;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) return true;
			if (!(other instanceof ActionToPremiumFragment)) return false;
			ActionToPremiumFragment that = (ActionToPremiumFragment) other;
			return isUpsell == that.isUpsell;
		}

		@Override
		public int hashCode() {
			// Starting from 0 the result is 31*0 plus 1 or 0, so it equals the flag bit and agrees
			// with equals.
			int result = 0;
			result = 31 * result + (isUpsell ? 1 : 0);
			return result;
		}

		@Override
		public String toString() {
			return "ActionAppInfoFragmentToPremiumFragment(isUpsell=" + isUpsell + ")";
		}
	}
}
