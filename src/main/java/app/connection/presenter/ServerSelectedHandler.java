/*
 * Acts on a server list for the selection held in a captured view state. It finds the listed
 * server with the selected id and routes by payment type. Free servers may first offer a review or
 * allow an ad, and each free connection increases a stored count. Premium servers connect only for
 * premium users and otherwise open the premium screen. Rewarded servers are unlocked first, and
 * ConnectToServerAction takes over after the unlock; if nothing matches, nothing happens.
 */
package app.connection.presenter;

import app.ads.AdsController;
import app.billing.RateRepository;
import app.billing2.PaymentType;
import app.billing2.VpnServer;
import app.config.AppConfig;
import app.config.AppConfigImpl;
import app.rx.RxExtensions;

import com.f2prateek.rx.preferences2.Preference;
import com.google.android.play.core.review.ReviewManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServerSelectedHandler extends Lambda implements Function1 {

    public final MainPresenter viewModel;
    /**
     * Snapshot passed at construction; the selected server comes from here, not from the
     * presenter's current state.
     */
    public final MainPresenter.ViewState state;

    public ServerSelectedHandler(MainPresenter mainPresenter, MainPresenter.ViewState mainState) {
        super(1);
        viewModel = mainPresenter;
        state = mainState;
    }

    @Override
    public Object invoke(Object p1) {
        Iterable servers = (List) p1;
        Intrinsics.checkParameterIsNotNull(servers, "servers");
        VpnServer selectedServer = state.selectedServer;
        // With no selection the id is null, and only a listed server whose id is also null would
        // match.
        String serverId = selectedServer != null ? selectedServer.id : null;
        Iterator it = servers.iterator();
        Object foundServer;
        // Linear search that stops at the first matching id, so with duplicate ids the earliest
        // entry wins.
        while (true) {
            if (!it.hasNext()) {
                foundServer = null;
                break;
            }
            foundServer = it.next();
            if (Intrinsics.areEqual(((VpnServer) foundServer).id, serverId)) {
                break;
            }
        }
        VpnServer server = (VpnServer) foundServer;
        if (server != null) {
            PaymentType paymentType = server.paymentType;
            switch (paymentType) {
                case Free: {
                    MainPresenter mainPresenter = viewModel;
                    RateRepository rateRepository = mainPresenter.serverRepository;
                    // Each of these checks throws UninitializedPropertyAccessException when the
                    // presenter field has not been assigned; the throw null after it never runs.
                    if (rateRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                        throw null;
                    }
                    Object connectionsCount = rateRepository.preferences.preferences.getInteger("connections_count").get();
                    Intrinsics.checkExpressionValueIsNotNull(connectionsCount, "rxPreferences.getInteger\u2026_CONNECTIONS_COUNT).get()");
                    // This count leaves out the connection about to start, because the increment
                    // comes later in this branch.
                    int count = ((Number) connectionsCount).intValue();
                    AppConfig appConfig = mainPresenter.appConfig;
                    if (appConfig == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appConfig");
                        throw null;
                    }
                    // Either asks for a review or shows an ad, never both.
                    reviewOrAd: {
                        // The remote threshold is read as a long and narrowed to int. With
                        // connections_before_review at 3, counts 0 to 2 go straight to the ad, and
                        // a count of 3 or more checks the rate-dialog flag.
                        if (count >= (int) ((AppConfigImpl) appConfig).remoteConfig.getLong("connections_before_review")) {
                            RateRepository repository = mainPresenter.serverRepository;
                            if (repository == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                                throw null;
                            }
                            Object rateDialogShown = repository.preferences.preferences.getBoolean("rate_dialog_shown", Boolean.valueOf(false)).get();
                            Intrinsics.checkExpressionValueIsNotNull(rateDialogShown, "rxPreferences.getBoolean\u2026IALOG_SHOWN, false).get()");
                            // Once the rate dialog is recorded as shown, control falls through to
                            // the ad.
                            if (!(Boolean) rateDialogShown) {
                                AppConfig config = mainPresenter.appConfig;
                                if (config == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("appConfig");
                                    throw null;
                                }
                                // The review flow is requested asynchronously, and
                                // ReviewRequestListener later launches it or tracks the failure;
                                // this path allows no ad.
                                if (((AppConfigImpl) config).remoteConfig.getBoolean("use_review_api")) {
                                    ReviewManager reviewManager = mainPresenter.reviewManager;
                                    if (reviewManager == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("reviewManager");
                                        throw null;
                                    }
                                    reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(mainPresenter));
                                    break reviewOrAd;
                                }
                                // Without the review API, opens the rate screen instead of showing an ad.
                                mainPresenter.sendMessage(MainPresenter.MainEffect.ShowRateScreen.INSTANCE);
                                break reviewOrAd;
                            }
                        }
                        AdsController adsController = mainPresenter.adsController;
                        if (adsController == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("adsController");
                            throw null;
                        }
                        // Reached when the count is under the threshold or the rate dialog was
                        // already shown.
                        adsController.allowShow();
                    }
                    // Runs after the labeled block on every free path, so review, rate screen and
                    // ad cases all count this connection.
                    RateRepository serverRepository = mainPresenter.serverRepository;
                    if (serverRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                        throw null;
                    }
                    Preference<Integer> countPreference = serverRepository.preferences.preferences.getInteger("connections_count", Integer.valueOf(0));
                    Intrinsics.checkExpressionValueIsNotNull(countPreference, "rxPreferences.getInteger(KEY_CONNECTIONS_COUNT, 0)");
                    // Reads, adds one and writes back, so a stored 4 becomes 5.
                    countPreference.set(Integer.valueOf(((Number) countPreference.get()).intValue() + 1));
                    // The connection starts only after the count is saved.
                    mainPresenter.connectToServer(server);
                    break;
                }
                case Premium: {
                    MainPresenter mainPresenter = viewModel;
                    // Uses the presenter's current premium flag, not the captured snapshot.
                    if (mainPresenter.getState().isPremium) {
                        mainPresenter.connectToServer(server);
                        break;
                    }
                    // isUpsell false marks the locked-server path, unlike the upsell timer, which
                    // passes true.
                    mainPresenter.sendMessage(new MainPresenter.MainEffect.ShowPremiumScreen(false));
                    break;
                }
                case Rewarded: {
                    MainPresenter mainPresenter = viewModel;
                    // Disposes the previous connectionDisposable so an earlier pending
                    // subscription held there cannot call back after this selection.
                    mainPresenter.connectionDisposable.dispose();
                    RateRepository rateRepository = mainPresenter.serverRepository;
                    if (rateRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("serverRepository");
                        throw null;
                    }
                    // observeOn moves the success callback to the Android main thread, where
                    // ConnectToServerAction updates the controller and sends the reward-screen
                    // effect.
                    Single unlockSingle = rateRepository.unlockServer(server).observeOn(AndroidSchedulers.mainThread());
                    Intrinsics.checkExpressionValueIsNotNull(unlockSingle, "serverRepository\n       \u2026dSchedulers.mainThread())");
                    // Kept so the next rewarded selection can dispose it.
                    mainPresenter.connectionDisposable = RxExtensions.subscribeBy(unlockSingle, new ConnectToServerAction(mainPresenter, server));
                    break;
                }
                default:
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
