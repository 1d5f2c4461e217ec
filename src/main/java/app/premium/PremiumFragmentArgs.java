/*
 * Reads the premium screen's single isUpsell argument from a navigation Bundle, with value
 * equality so two argument sets compare by the flag alone.
 */
package app.premium;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumFragmentArgs implements NavArgs {

	public static final Companion Companion = new Companion(null);

	public final boolean isUpsell;

	public PremiumFragmentArgs() {
		this(false);
	}

	public PremiumFragmentArgs(boolean isUpsell) {
		this.isUpsell = isUpsell;
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
		}

		public final PremiumFragmentArgs fromBundle(Bundle bundle) {
			Intrinsics.checkParameterIsNotNull(bundle, "bundle");
			// The class loader is set before any read, as the Bundle uses it when unparcelling its
			// contents.
			bundle.setClassLoader(PremiumFragmentArgs.class.getClassLoader());
			// A missing key yields false, the same default as the no-argument constructor.
			boolean isUpsell = bundle.containsKey("isUpsell") ? bundle.getBoolean("isUpsell") : false;
            return new PremiumFragmentArgs(isUpsell);
		}
	}

	/**
	 * Static shortcut that delegates to the companion, so callers need not reference Companion.
	 */
	public static final PremiumFragmentArgs fromBundle(Bundle bundle) {
		return PremiumFragmentArgs.Companion.fromBundle(bundle);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof PremiumFragmentArgs)) return false;
		PremiumFragmentArgs that = (PremiumFragmentArgs) other;
		return this.isUpsell == that.isUpsell;
	}

	@Override
	public int hashCode() {
		return this.isUpsell ? 1 : 0;
	}

	@Override
	public String toString() {
		return "PremiumFragmentArgs(isUpsell=" + this.isUpsell + ")";
	}
}
