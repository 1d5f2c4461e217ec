package app.connection.presenter;

import app.ads.AdsController;
import app.billing.RateRepository;
import app.billing2.PaymentType;
import app.billing2.VpnServer;
import app.config.AppConfig;
import app.config.AppConfigImpl;

import java.util.Iterator;
import java.util.List;

/**
 * Given the current server list, handles a connect request for the state's selected server
 * according to its payment type.
 */
public final class ServerSelectedHandler extends l.p.c.i_2 implements l.p.b.l_2 {

    public final MainPresenter viewModel;
    public final MainPresenter.MainState state;

    public ServerSelectedHandler(MainPresenter mainPresenter, MainPresenter.MainState mainState) {
        super(1);
        viewModel = mainPresenter;
        state = mainState;
    }

    @Override
    public Object a(Object p1) {
        Iterable servers = (List) p1;
        l.p.c.h_2.d(servers, "servers");
        VpnServer selectedServer = state.selectedServer;
        // With no selection, the id is null, and only a server whose id is also null would match.
        String serverId = selectedServer != null ? selectedServer.id : null;
        Iterator it = servers.iterator();
        Object foundServer;
        // Linear search for the first server whose id equals the selected one; foundServer is null
        // when none matches.
        while (true) {
            if (!it.hasNext()) {
                foundServer = null;
                break;
            }
            foundServer = it.next();
            if (l.p.c.h_2.a((Object) ((VpnServer) foundServer).id, (Object) serverId)) {
                break;
            }
        }
        VpnServer server = (VpnServer) foundServer;
        // If the selected server is not in the list, nothing happens.
        if (server != null) {
            PaymentType paymentType = server.paymentType;
            switch (paymentType) {
                case Free: {
                    MainPresenter mainPresenter = viewModel;
                    RateRepository rateRepository = mainPresenter.serverRepository;
                    if (rateRepository == null) {
                        l.p.c.h_2.b("serverRepository");
                        throw null;
                    }
                    // Reads the stored connection count before it is incremented below, so the
                    // first connection sees the initial value.
                    Object connectionsCount = ((g.c.a.a.d) rateRepository.preferences.rxPreferences.a("connections_count", g.c.a.a.e_2.c)).b();
                    l.p.c.h_2.a(connectionsCount, "rxPreferences.getInteger\u2026_CONNECTIONS_COUNT).get()");
                    int count = ((Number) connectionsCount).intValue();
                    AppConfig appConfig = mainPresenter.appConfig;
                    if (appConfig == null) {
                        l.p.c.h_2.b("appConfig");
                        throw null;
                    }
                    // Either asks for a review or shows an ad, never both.
                    reviewOrAd: {
                        // Threshold comes from remote config, so it can change without a release.
                        if (count >= (int) ((AppConfigImpl) appConfig).remoteConfig.b("connections_before_review")) {
                            RateRepository repository = mainPresenter.serverRepository;
                            if (repository == null) {
                                l.p.c.h_2.b("serverRepository");
                                throw null;
                            }
                            Object rateDialogShown = ((g.c.a.a.d) repository.preferences.rxPreferences.a("rate_dialog_shown", Boolean.valueOf(false))).b();
                            l.p.c.h_2.a(rateDialogShown, "rxPreferences.getBoolean\u2026IALOG_SHOWN, false).get()");
                            if (!(Boolean) rateDialogShown) {
                                AppConfig config = mainPresenter.appConfig;
                                if (config == null) {
                                    l.p.c.h_2.b("appConfig");
                                    throw null;
                                }
                                // With the review API enabled, a review request is started
                                // asynchronously and its result is delivered to
                                // ReviewRequestListener.
                                if (((AppConfigImpl) config).remoteConfig.a("use_review_api")) {
                                    g.d.a.d.a.e.a reviewManager = mainPresenter.reviewManager;
                                    if (reviewManager == null) {
                                        l.p.c.h_2.b("reviewManager");
                                        throw null;
                                    }
                                    g.d.a.d.a.e.h_2 reviewService = ((g.d.a.d.a.e.d) reviewManager).a;
                                    g.d.a.d.a.e.h_2.c.a(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
                                    g.d.a.d.a.g.n_2 taskSource = new g.d.a.d.a.g.n_2<>();
                                    reviewService.a.a(new g.d.a.d.a.e.f_2(reviewService, taskSource, taskSource));
                                    taskSource.a.a(new ReviewRequestListener(mainPresenter));
                                    break reviewOrAd;
                                }
                                // Without the review API, navigates back instead of showing an ad.
                                mainPresenter.sendMessage(MainPresenter.MainEffect.NavigateBack.INSTANCE);
                                break reviewOrAd;
                            }
                        }
                        // Reached when the threshold is not met or the rate dialog was already
                        // shown.
                        AdsController adsController = mainPresenter.adsController;
                        if (adsController == null) {
                            l.p.c.h_2.b("adsController");
                            throw null;
                        }
                        adsController.showAd();
                    }
                    // The count increments on every free connection attempt, whether a review or
                    // an ad was shown.
                    RateRepository connectionsCount2 = mainPresenter.serverRepository;
                    if (connectionsCount2 == null) {
                        l.p.c.h_2.b("serverRepository");
                        throw null;
                    }
                    // Initial value 0 means a first connection stores 1.
                    g.c.a.a.c<Integer> countPreference = connectionsCount2.preferences.rxPreferences.a("connections_count", Integer.valueOf(0));
                    l.p.c.h_2.a(countPreference, "rxPreferences.getInteger(KEY_CONNECTIONS_COUNT, 0)");
                    g.c.a.a.d<Integer> countValue = (g.c.a.a.d) countPreference;
                    countValue.a(Integer.valueOf(((Number) countValue.b()).intValue() + 1));
                    mainPresenter.connectToServer(server);
                    break;
                }
                case Premium: {
                    MainPresenter mainPresenter = viewModel;
                    // Non-premium users are sent to the premium screen with isUpsell false instead
                    // of connecting.
                    if (((MainPresenter.MainState) mainPresenter.getState()).isPremium) {
                        mainPresenter.connectToServer(server);
                        break;
                    }
                    mainPresenter.sendMessage(new MainPresenter.MainEffect.ShowPremium(false));
                    break;
                }
                case Rewarded: {
                    MainPresenter mainPresenter = viewModel;
                    // Disposes any previous unlock or connect subscription so that two unlocks
                    // cannot race.
                    mainPresenter.connectionDisposable.a();
                    RateRepository rateRepository = mainPresenter.serverRepository;
                    if (rateRepository == null) {
                        l.p.c.h_2.b("serverRepository");
                        throw null;
                    }
                    // Result is observed on the main thread because the follow-up touches the
                    // presenter and the UI.
                    j.a.r unlockSingle = rateRepository.unlockServer(server).a(j.a.w.b.a.a());
                    l.p.c.h_2.a(unlockSingle, "serverRepository\n       \u2026dSchedulers.mainThread())");
                    mainPresenter.connectionDisposable = g.d.a.b.c.q.a.a(unlockSingle, new ConnectToServerAction(mainPresenter, server));
                    break;
                }
                default:
                    break;
            }
        }
        return l.l_2.a;
    }
}
