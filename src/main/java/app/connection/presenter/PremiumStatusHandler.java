package app.connection.presenter;

import app.billing2.VpnServer;

/**
 * Handles premium status changes and moves a non-premium user off a paid server.
 */
public final class PremiumStatusHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;

    public PremiumStatusHandler(MainPresenter mainPresenter) {
        super(1);
        viewModel = mainPresenter;
    }

    @Override
    public Object a(Object p1) {
        Boolean isPremium = (Boolean) p1;
        // Losing premium while on a paid server triggers a switch to the first free server once
        // servers are loaded.
        if (!isPremium) {
            MainPresenter.MainState state = MainPresenter.stateOf(viewModel);
            VpnServer selectedServer = state.selectedServer;
            if (selectedServer != null && !selectedServer.isFree) {
                state.servers.onContent(new FirstFreeServerHandler(this));
            }
        }
        l.p.c.h_2.a(isPremium, "isPremium");
        boolean booleanValue = isPremium;
        // The premium flag is posted on every emission, whether or not a switch happened.
        viewModel.postStateChange(new MainPresenter.MainStateChange.PremiumChanged(booleanValue));
        return l.l_2.a;
    }
}
