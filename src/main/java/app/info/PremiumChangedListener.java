/*
 * Turns premium-status values from the billing stream into view-model state changes: each Boolean
 * received is wrapped in a PremiumStatusChanged and posted to the held AppInfoViewModel.
 */
package app.info;

import app.info.AppInfoViewModel.StateChange.PremiumStatusChanged;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PremiumChangedListener extends Lambda implements Function1 {

	public final AppInfoViewModel viewModel;

	@Override
	public Object invoke(Object obj) {
		// The cast expects Boolean values; a null is rejected before unboxing.
		Boolean isPremium = (Boolean) obj;

		Intrinsics.checkExpressionValueIsNotNull(isPremium, "isPremium");
		this.viewModel.postStateChange(new PremiumStatusChanged(isPremium));
		return Unit.INSTANCE;
	}

	public PremiumChangedListener(AppInfoViewModel appInfoViewModel) {
		super(1);
		this.viewModel = appInfoViewModel;
	}
}
