/*
 * Handles a premium status update. When the user is not premium and the selected server is not
 * free, it passes a FirstFreeServerHandler to the server result's ifContent, which requests a
 * connection to a free server. It then posts PremiumStatusChanged in every case, so any switch
 * request goes out before the new status reaches the state.
 */
package app.connection.presenter;

import app.billing2.VpnServer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PremiumStatusHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;

    public PremiumStatusHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object invoke(Object p1) {
        Boolean isPremium = (Boolean) p1;
        if (!isPremium) {
            MainPresenter.ViewState state = viewModel.getState();
            VpnServer selectedServer = state.selectedServer;
            // With no selected server, nothing is switched.
            if (selectedServer != null && !selectedServer.isFree) {
                state.servers.ifContent(new FirstFreeServerHandler(this));
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(isPremium, "isPremium");
        viewModel.postStateChange(new MainPresenter.MainStateChange.PremiumStatusChanged(isPremium));
        return Unit.INSTANCE;
    }
}
