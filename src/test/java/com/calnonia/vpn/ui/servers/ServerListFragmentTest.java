/*
 * Covers the server list screen opened from the last child of the connection screen's
 * ServersPanel: six rows in sorted order, flags from FlagImageLoader's cache, lock and selection
 * markers, its banner, and what tapping free, rewarded and premium rows does. connect runs a real
 * OpenVPNService through Robolectric's ServiceController, so a later tap can be checked to restart
 * it with the new server. The last test swaps RxJava's computation scheduler for a TestScheduler
 * so the periodic purchase query can be advanced by hand and premium lost mid-test. With no setUp,
 * connect resets the engine state itself and the last test clears store purchases in its finally.
 */
package com.calnonia.vpn.ui.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.StoreStandIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import app.StartedApp;
import app.ads.BannerPlacement;
import app.ads.FacebookAdsController;
import app.billing2.VpnServer;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.ServerCredentials;
import app.res.ids.core.VpnStatus;
import app.ui.flags.FlagImageLoader;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnState;
import com.calnonia.vpn.R;
import com.calnonia.vpn.core.OpenVPNService;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.premium.PremiumFragment;
import com.calnonia.vpn.ui.view.ServersPanel;

/** The server list screen in the started app, opened from the connection screen's panel. */
@RunWith(RobolectricTestRunner.class)
public class ServerListFragmentTest {

    /** Launches the app and opens the list through the panel's menu button. */
    private static StartedApp openList() {
        StartedApp app = StartedApp.launch();
        ServersPanel panel = app.view(ViewIds.panelConfigs);
        // A selection and laid-out children must exist before the menu child can be clicked.
        app.await(() -> panel.getSelectedConfigId() != null && panel.getChildCount() > 0);
        openList(app);
        return app;
    }

    private static void openList(StartedApp app) {
        ServersPanel panel = app.view(ViewIds.panelConfigs);
        // The panel's last child is the menu button that opens the list.
        panel.getChildAt(panel.getChildCount() - 1).performClick();
        app.await(() -> app.screen() instanceof ServerListFragment);
        RecyclerView list = app.view(ViewIds.rvServers);
        // All six rows must be attached, because row() searches only the RecyclerView's attached
        // children.
        app.await(() -> list.getChildCount() == 6);
    }

    /**
     * Finds a row by its tvName text among attached children; throws AssertionError when none
     * matches.
     */
    private static View row(StartedApp app, String name) {
        RecyclerView list = app.view(ViewIds.rvServers);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(ViewIds.tvName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static DaggerAppComponent component() {
        return (DaggerAppComponent) ComponentHolder.getComponent();
    }

    @Test
    public void opensFromThePanelMenuWithEveryServerSortedFlaggedLockedAndTheSelectedOneMarked() {
        StartedApp app = openList();

        RecyclerView list = app.view(ViewIds.rvServers);
        FlagImageLoader flags = component().flagImageLoaderProvider.get();
        // each flag is downloaded from the backend
        app.await(() -> flags.cache.size() == 6);
        List<String> names = new ArrayList<>();
        List<String> codes = List.of("de", "nl", "gb", "us", "fr", "jp");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(ViewIds.tvName)).getText().toString());
            // assertSame: each row shows the very drawable held in the loader's cache for its
            // code.
            assertSame(flags.cache.get(codes.get(i)), ((ImageView) row.findViewById(ViewIds.ivFlag)).getDrawable());
        }
        // free, then rewarded, then premium; each by country code
        assertEquals(List.of("Germany 1", "Netherlands 1", "United Kingdom 1", "United States 1",
                "France 1", "Japan 1"), names);
        // Japan 1 is premium and the user is not, so it carries the ic_blocked lock; the free
        // Netherlands 1 has none.
        ImageView lock = row(app, "Japan 1").findViewById(ViewIds.ivLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(R.drawable.ic_blocked, shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(app, "Netherlands 1").findViewById(ViewIds.ivLock).getVisibility());
        // Germany 1 is the default selection; unselected rows hide the mark with INVISIBLE, not
        // GONE.
        assertEquals(View.VISIBLE, row(app, "Germany 1").findViewById(ViewIds.ivSelected).getVisibility());
        assertEquals(View.INVISIBLE, row(app, "France 1").findViewById(ViewIds.ivSelected).getVisibility());
    }

    @Test
    public void showsTheServerListBanner() {
        StartedApp app = openList();

        // The component's controller keeps one banner view per placement; the SERVER_LIST_BOTTOM
        // one must be the container's first child.
        FacebookAdsController ads = (FacebookAdsController) component().controllerProvider.get();
        ViewGroup container = app.view(ViewIds.containerAds);
        assertSame(ads.bannerViews.get(BannerPlacement.SERVER_LIST_BOTTOM), container.getChildAt(0));
    }

    /** Connects to the selected server (Germany 1) from the connection screen. */
    private static ServiceController<OpenVPNService> connect(StartedApp app) {
        ServersPanel panel = app.view(ViewIds.panelConfigs);
        // Waits for srv-de-1, the default selection Germany 1.
        app.await(() -> "srv-de-1".equals(panel.getSelectedConfigId()) && panel.getChildCount() > 0);
        // the engine's last state outlives earlier tests; the VPN permission is granted already
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED, null);
        ShadowVpnService.setPrepareResult(null);
        app.click(ViewIds.btnConnect);
        // peek leaves the intent in place for the next line to take.
        app.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The controller is returned so a test can hand the same service its next start intent.
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        app.await(() -> vpn().stateRelay.getValue() == VpnState.Connected);
        return service;
    }

    private static VpnConnectionManager vpn() {
        return component().vpnConnectionManagerProvider.get();
    }

    @Test
    public void tappingAFreeServerMovesTheRunningConnectionToItAndCloses() {
        StartedApp app = StartedApp.launch();
        ServiceController<OpenVPNService> service = connect(app);

        openList(app);
        // Tapping a free server while connected requests a new start carrying that server's name.
        row(app, "Netherlands 1").performClick();
        app.await(() -> app.screen() instanceof ConnectionFragment);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Netherlands 1", next.getStringExtra(ServerCredentials.EXTRA_SERVER_NAME));
        // A second startCommand on the same service, with startId 2, delivers the restart.
        service.withIntent(next).startCommand(0, 2);
        app.await(() -> vpn().stateRelay.getValue() == VpnState.Connected);

        // blockingFirst takes the current selection; a positive lastUpdateTimestamp shows the
        // selection was saved.
        VpnServer selected = component().rateRepositoryProvider.get().observeSelectedServer().blockingFirst();
        assertEquals("srv-nl-1", selected.id);
        assertTrue(selected.lastUpdateTimestamp > 0);
    }

    @Test
    public void tappingARewardedServerStopsTheRunningConnectionUntilItsAdUnlocksIt() {
        StartedApp app = StartedApp.launch();
        connect(app);

        openList(app);
        row(app, "United Kingdom 1").performClick();
        app.await(() -> app.screen() instanceof ConnectionFragment);
        // A rewarded server stops the running connection with no new start, yet the selection
        // still moves to srv-gb-1.
        assertEquals(VpnState.Disconnected, vpn().stateRelay.getValue());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("srv-gb-1", component().rateRepositoryProvider.get().observeSelectedServer().blockingFirst().id);
    }

    @Test
    public void aPremiumServerWithoutPremiumOpensThePremiumScreenAndBackClosesTheList() {
        StartedApp app = openList();

        // Without premium a premium row opens the premium screen; Back returns to the list and the
        // list's back button to the connection screen.
        row(app, "Japan 1").performClick();
        app.await(() -> app.screen() instanceof PremiumFragment);
        app.activity.onBackPressed();
        app.await(() -> app.screen() instanceof ServerListFragment);
        app.click(ViewIds.btnBack);
        app.await(() -> app.screen() instanceof ConnectionFragment);
    }

    @Test
    public void losingPremiumOnAPaidServerSelectsTheFirstFreeOne() {
        // the app queries the purchases at start and every 5 minutes on the computation scheduler
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler becomes clock, so the 5-minute interval passes only on
        // advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        StoreStandIn.reset();
        // Bought before launch so Japan 1 is unlocked from the start query.
        StoreStandIn.addPurchase("premium_1m");
        try {
            StartedApp app = openList();
            // The lock disappears only after the start query returns the purchase.
            app.await(() -> row(app, "Japan 1").findViewById(ViewIds.ivLock).getVisibility() == View.GONE);
            row(app, "Japan 1").performClick();
            app.await(() -> app.screen() instanceof ConnectionFragment);
            openList(app);
            app.await(() -> row(app, "Japan 1").findViewById(ViewIds.ivSelected).getVisibility() == View.VISIBLE);

            StoreStandIn.removePurchase("premium_1m");
            // Advancing 5 minutes runs the next query, which no longer finds the purchase.
            clock.advanceTimeBy(5, TimeUnit.MINUTES);
            // the switch selects the server and closes the list as a tap does
            app.await(() -> app.screen() instanceof ConnectionFragment);
            VpnServer selected = component().rateRepositoryProvider.get().observeSelectedServer().blockingFirst();
            // srv-de-1 is the first free server in the list's sorted order.
            assertEquals("srv-de-1", selected.id);
        } finally {
            // Both the RxJava hooks and StoreStandIn are static, so they are restored even when an
            // assertion fails, keeping later tests unaffected.
            RxJavaPlugins.reset();
            StoreStandIn.reset();
        }
    }
}
