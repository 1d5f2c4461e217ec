/*
 * Drives the connection screen of the started app, with servers from StartedApp.backend() and
 * purchases from StoreStandIn. It covers connecting through the VPN permission, server picks,
 * premium gates, load errors with retry, the review flow and ads. The helpers at the end launch
 * the app, run the engine's service by hand, click server flags, and read state from the Dagger
 * component that ComponentHolder keeps. Shared static state is reset around each test, so one
 * test's store, permission answer or engine state cannot leak into the next.
 */
package com.calnonia.vpn.ui.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.StoreStandIn;
import com.facebook.ads.AdView;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowVpnService;

import app.StartedApp;
import app.ads.AdsController;
import app.backend.BackendStandIn;
import app.config.AppConfigImpl;
import app.connection.presenter.MainPresenter;
import app.connection.ui.ViewModelBinder;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.VpnStatus;
import app.res.ids.ViewIds;
import app.vpn.state.VpnState;
import com.calnonia.vpn.R;
import com.calnonia.vpn.core.OpenVPNService;
import com.calnonia.vpn.ui.premium.PremiumFragment;
import com.calnonia.vpn.ui.rate.RateFragment;
import com.calnonia.vpn.ui.reward.RewardFragment;
import com.calnonia.vpn.ui.view.ConnectionButton;
import com.calnonia.vpn.ui.view.ServersPanel;
import com.calnonia.vpn.ui.view.StatisticsPanel;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/** The jobs of the connection screen, from the started app with the backend and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionScreenTest {

    /** Static state outlives a test: the store, the permission answer and the engine's last state. */
    @Before
    @After
    public void resetStaticState() {
        // Other tests may point the setting elsewhere; the app is built against the shared stand-in.
        System.setProperty("vpn.backend.url", StartedApp.backend().baseUrl());
        // Clears purchases, so each test starts as a free user unless it adds one.
        StoreStandIn.reset();
        // A null prepare result means VpnService.prepare reports the permission as already given,
        // so connect needs no permission screen.
        ShadowVpnService.setPrepareResult(null);
        // The engine's last state is replayed to each new listener: none is up.
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED, null);
    }

    @Test
    public void connectsAfterThePermissionWithStatisticsAndDisconnects() {
        StartedApp app = launch();
        List<VpnState> shown = new ArrayList<>();
        // Records only changes of serviceState, so repeated emissions of the same state add
        // nothing to the list.
        presenter(app).getStateRelay().subscribe(state -> {
            if (shown.isEmpty() || shown.get(shown.size() - 1) != state.serviceState) {
                shown.add(state.serviceState);
            }
        });
        // A non-null intent makes VpnService.prepare ask for permission, so the click must launch
        // that screen for a result.
        ShadowVpnService.setPrepareResult(new Intent("vpn.permission"));

        app.click(ViewIds.btnConnect);
        app.await(() -> shadowOf(app.activity).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        // Only the low 16 bits are compared with the request code 1.
        assertEquals(1, request.requestCode & 0xffff);
        // The permission screen covers the app, as on a device, and answers OK.
        ShadowVpnService.setPrepareResult(null);
        // The result is delivered while the activity is paused and is followed by a resume, the
        // lifecycle a device goes through when the permission screen closes.
        app.controller.pause();
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        app.controller.resume();

        startService(app);
        app.await(() -> state(app) == VpnState.Connected);
        // The first entry, Disconnected, is the NOPROCESS state replayed from the reset. The later
        // entries show the path through Starting and Connecting.
        assertEquals(List.of(VpnState.Disconnected, VpnState.Starting, VpnState.Connecting, VpnState.Connected), shown);
        assertEquals("Connected", text(app, ViewIds.tvConnectionStatus));
        assertEquals("Disconnect", ((ConnectionButton) app.view(ViewIds.btnConnect)).state.text);
        StatisticsPanel statistics = app.view(ViewIds.statisticsPanel);
        // The service delivers statistics after connecting, so the download figure is awaited; the
        // upload figure is read once it has arrived.
        app.await(() -> statistics.getStatistics().downloadSize.equals("96.0 KB"));
        assertEquals("24.0 KB", statistics.getStatistics().uploadSize);
        assertTrue(statistics.isVisible());
        // A status outside the mapping, such as no network, keeps the state shown.
        VpnStatus.updateState("NONETWORK", "", 0, ConnectionLevel.LEVEL_NONETWORK, null);
        app.idle();
        assertEquals(VpnState.Connected, state(app));

        // The same button, now labelled Disconnect, stops the connection.
        app.click(ViewIds.btnConnect);
        app.await(() -> state(app) == VpnState.Disconnected);
        assertEquals("Not connected", text(app, ViewIds.tvConnectionStatus));
        assertEquals("Connect", ((ConnectionButton) app.view(ViewIds.btnConnect)).state.text);
        assertFalse(statistics.isVisible());
        // After disconnecting, the panel is hidden and its sizes show a dash.
        assertEquals("—", statistics.getStatistics().downloadSize);
    }

    @Test
    public void connectOnAPaidServerWithoutPremiumOpensItsScreen() {
        StartedApp app = launch();
        // Without premium, connecting on srv-us-1 leads to RewardFragment, and connecting on
        // srv-fr-1 leads to PremiumFragment. In both cases the state stays Disconnected.
        pick(app, "srv-us-1");
        app.await(() -> "srv-us-1".equals(panel(app).getSelectedConfigId()));
        app.click(ViewIds.btnConnect);
        app.await(() -> app.screen() instanceof RewardFragment);

        app.activity.onBackPressed();
        app.idle();
        // Writing the preference selects srv-fr-1 without a flag click, which would open the
        // premium screen instead. The panel follows the stored selection.
        component().selectedConfigPrefsProvider.get().setSelectedConfigId("srv-fr-1");
        app.await(() -> "srv-fr-1".equals(panel(app).getSelectedConfigId()));
        app.click(ViewIds.btnConnect);
        app.await(() -> app.screen() instanceof PremiumFragment);
        assertEquals(VpnState.Disconnected, state(app));
    }

    @Test
    public void pickingAServerInThePanel() {
        StartedApp app = launch();
        ServersPanel panel = panel(app);
        pick(app, "srv-nl-1");
        app.await(() -> "srv-nl-1".equals(panel.getSelectedConfigId()));
        assertEquals("Netherlands 1", text(app, ViewIds.tvSelectedServerName));
        // blockingFirst reads the stored selection, showing the pick was saved and not only
        // displayed.
        assertEquals("srv-nl-1", component().selectedConfigPrefsProvider.get().observeSelectedConfigId().blockingFirst());

        // A premium server, brought to the front of the strip by its last use, needs premium.
        component().rateRepositoryProvider.get().updateUsageTimestamp("srv-fr-1").subscribeOn(Schedulers.io()).blockingAwait();
        app.await(() -> panel.getServers().get(0).id.equals("srv-fr-1"));
        pick(app, "srv-fr-1");
        app.await(() -> app.screen() instanceof PremiumFragment);
        // The refused pick leaves the earlier selection in place.
        assertEquals("srv-nl-1", panel.getSelectedConfigId());
        app.activity.onBackPressed();
        app.idle();

        // With a connection up, the pick selects the server and disconnects.
        connect(app);
        pick(app, "srv-de-1");
        // Disconnecting and the new selection both settle asynchronously, so one condition waits
        // for both.
        app.await(() -> state(app) == VpnState.Disconnected && "srv-de-1".equals(panel.getSelectedConfigId()));
    }

    @Test
    public void withoutBackendAndCacheTheErrorShowsAndRetryLoads() throws Exception {
        BackendStandIn down = BackendStandIn.start(0);
        try {
            // With the backend failing and no cached list, loading ends on the error view.
            down.setFailing(true);
            System.setProperty("vpn.backend.url", down.baseUrl());
            StartedApp app = StartedApp.launch();
            app.await(() -> app.view(ViewIds.containerError).isShown());
            // More than one request to /servers shows the app retried before giving up and showing
            // the error.
            assertTrue(down.requestCount("/servers") > 1);
            assertFalse(app.view(ViewIds.pbLoading).isShown());

            down.setFailing(false);
            // Retry loads again, this time from the backend that now answers.
            app.click(ViewIds.btnRetry);
            app.await(() -> panel(app).getServers().size() == 6);
            assertTrue(app.view(ViewIds.containerContent).isShown());
            assertFalse(app.view(ViewIds.containerError).isShown());
        } finally {
            // Stops the backend even when an assertion fails. resetStaticState points the property
            // back to the shared backend afterwards.
            down.stop();
        }
    }

    @Test
    public void afterEnoughFreeConnectionsTheReviewFlowRuns() {
        FakeReviewManager review = new FakeReviewManager(RuntimeEnvironment.getApplication());
        // Swapping the provider makes the component hand out the FakeReviewManager, whose review
        // flow completes without any UI.
        component().createReviewManagerProvider = () -> review;
        // With connections_before_review at 1, the first connection does not mark the rate dialog
        // as shown, and the click after it does.
        remoteConfig(Map.of("connections_before_review", 1L, "use_review_api", true));
        StartedApp app = launch();
        connect(app);
        app.click(ViewIds.btnConnect);
        app.await(() -> state(app) == VpnState.Disconnected);
        assertFalse(rateDialogShown());

        app.click(ViewIds.btnConnect);
        app.await(ConnectionScreenTest::rateDialogShown);
    }

    @Test
    public void withoutTheReviewApiTheRateScreenOpens() {
        // With zero connections before review and the review API off, the first connect click
        // opens RateFragment.
        remoteConfig(Map.of("connections_before_review", 0L, "use_review_api", false));
        StartedApp app = launch();
        app.click(ViewIds.btnConnect);
        app.await(() -> app.screen() instanceof RateFragment);
    }

    @Test
    public void afterConnectingTheInterstitialShowsWhenReadyElseTheUpsell() {
        StartedApp app = launch();
        // A free user gets a banner AdView as the first child of the ad container.
        assertTrue(((ViewGroup) app.view(ViewIds.containerAds)).getChildAt(0) instanceof AdView);
        AdsController ads = component().controllerProvider.get();
        // Subscribing before connecting counts every dismissal; one event after connecting shows
        // the interstitial ran and closed.
        TestObserver<Unit> closed = ads.dismissEvents().test();
        connect(app);
        app.await(() -> closed.valueCount() == 1);

        app.click(ViewIds.btnConnect);
        app.await(() -> state(app) == VpnState.Disconnected);
        // After destroy the controller has no interstitial ready, so the next connection opens
        // PremiumFragment as an upsell and the dismissal count stays at 1.
        ads.destroy((AppCompatActivity) app.activity);
        connect(app);
        app.await(() -> app.screen() instanceof PremiumFragment);
        assertTrue(((PremiumFragment) app.screen()).argsLazy.getValue().isUpsell);
        assertEquals(1, closed.valueCount());
    }

    @Test
    public void premiumUsersGetNeitherAndConnectToPremiumServers() {
        // The purchase is added before launch; the premium flag is awaited because the purchase
        // state arrives after the screen is built.
        StoreStandIn.addPurchase("premium_1m");
        StartedApp app = launch();
        app.await(() -> presenter(app).getState().isPremium);
        assertEquals(View.GONE, app.view(ViewIds.containerAds).getVisibility());
        TestObserver<Unit> closed = component().controllerProvider.get().dismissEvents().test();

        component().rateRepositoryProvider.get().updateUsageTimestamp("srv-fr-1").subscribeOn(Schedulers.io()).blockingAwait();
        app.await(() -> panel(app).getServers().get(0).id.equals("srv-fr-1"));
        pick(app, "srv-fr-1");
        app.await(() -> "srv-fr-1".equals(panel(app).getSelectedConfigId()));
        connect(app);
        // Waits 800 ms of real time, giving any interstitial or screen change time to appear; the
        // checks after show that none did.
        long end = System.currentTimeMillis() + 800;
        app.await(() -> System.currentTimeMillis() > end);
        assertEquals(0, closed.valueCount());
        assertTrue(app.screen() instanceof ConnectionFragment);
    }

    /** The started app once the selected server is shown. */
    static StartedApp launch() {
        StartedApp app = StartedApp.launch();
        // A selection exists only after the server list has loaded, so each test starts with a
        // server ready to connect.
        app.await(() -> panel(app).getSelectedConfigId() != null);
        return app;
    }

    /** Presses connect (the VPN permission given) and runs the engine's service to Connected. */
    static void connect(StartedApp app) {
        app.click(ViewIds.btnConnect);
        startService(app);
        app.await(() -> state(app) == VpnState.Connected);
    }

    /** Robolectric only records the start; the test starts the engine's service itself. */
    static void startService(StartedApp app) {
        // Builds OpenVPNService from the recorded intent so it gets the extras the app set.
        // startCommand(0, 1) passes flags 0 and start id 1.
        app.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
    }

    /** Clicks the server's flag in the strip. */
    static void pick(StartedApp app, String id) {
        ServersPanel panel = panel(app);
        int index = 0;
        // A linear search over the panel's list; an id the list does not hold runs past its end
        // and throws IndexOutOfBoundsException.
        while (!panel.getServers().get(index).id.equals(id)) {
            index++;
        }
        // index changes inside the loop, so the lambda needs an effectively final copy.
        int flag = index;
        // The strip's child at the same index holds that server's flag, so the wait makes sure the
        // view exists before it is clicked.
        app.await(() -> panel.getChildCount() > flag);
        panel.getChildAt(index).findViewById(R.id.ivFlag).performClick();
        app.idle();
    }

    static ServersPanel panel(StartedApp app) {
        return app.view(ViewIds.panelConfigs);
    }

    static String text(StartedApp app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    static MainPresenter presenter(StartedApp app) {
        ConnectionFragment screen = (ConnectionFragment) app.screen();
        // The screen's view model is wrapped in a ViewModelBinder, and getViewModel unwraps it as
        // MainPresenter.
        return (MainPresenter) ((ViewModelBinder<?, ?, ?, ?>) screen.viewModelLazy.getValue()).getViewModel();
    }

    static VpnState state(StartedApp app) {
        return component().vpnConnectionManagerProvider.get().stateRelay.getValue();
    }

    static boolean rateDialogShown() {
        // Reads the stored rate_dialog_shown flag, which is false when it was never set.
        return component().provideRxPreferencesProvider.get().getBoolean("rate_dialog_shown", false).get();
    }

    /**
     * Sets the defaults of the app's remote config, which AppConfigImpl exposes.
     */
    static void remoteConfig(Map<String, Object> values) {
        ((AppConfigImpl) component().appConfigProvider.get()).remoteConfig.setDefaultsAsync(values);
    }

    static DaggerAppComponent component() {
        // ComponentHolder keeps the app's component; the cast to DaggerAppComponent reaches its
        // provider fields.
        return (DaggerAppComponent) ComponentHolder.getComponent();
    }
}
