/*
 * Forwards each value from the ads controller's ready stream, as subscribed in RewardViewModel,
 * into that view model as an AdLoadingStatusChanged change.
 */
package app.reward;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadedHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final RewardViewModel viewModel;


    @Override public Unit invoke(Boolean isLoaded) {
        // A null emission throws here before unboxing.
        Intrinsics.checkExpressionValueIsNotNull(isLoaded, "isLoaded");
        viewModel.postStateChange(new RewardViewModel.RewardStateChange.AdLoadingStatusChanged(isLoaded));
        return Unit.INSTANCE;
    }

    public AdLoadedHandler(RewardViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
