/*
 * Tests the rewarded-server path: selecting a server whose paymentType is Rewarded and pressing
 * connect opens the reward screen instead of connecting at once. Watching the ad starts
 * OpenVPNService and clears the pending connection, while closing forgets it without any start,
 * and the premium button leads to the premium screen. One test calls RewardCloseHandler directly
 * without launching the app. The last switches the remote config to use_iron_source and checks the
 * activity's ads controller holds two banner layouts that are dropped on destroy. setUp clears
 * store purchases, grants the VPN permission through a null prepare result and puts the engine in
 * NOPROCESS.
 */
package com.calnonia.vpn.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.StoreStandIn;
import com.calnonia.vpn.R;
import com.calnonia.vpn.core.OpenVPNService;
import com.calnonia.vpn.ui.MainActivity;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.premium.PremiumFragment;
import com.calnonia.vpn.ui.view.ServersPanel;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import app.StartedApp;
import app.ads.IronSourceAdsController;
import app.billing2.PaymentType;
import app.config.AppConfigImpl;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.VpnStatus;
import app.reward.RewardCloseHandler;
import app.reward.RewardViewModel;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnState;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class RewardFlowTest {
    private final DaggerAppComponent component = (DaggerAppComponent) ComponentHolder.getComponent();

    @Before
    public void noPurchasesVpnAllowedAndDisconnected() {
        StoreStandIn.reset();
        ShadowVpnService.setPrepareResult(null);
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED, null);
    }

    /** Selects the first rewarded server in the connection screen's panel and presses connect. */
    private static void connectToRewardedServer(StartedApp app) {
        ServersPanel panel = app.view(ViewIds.panelConfigs);
        // Six servers and a selection must be loaded before the panel's children can be matched to
        // the list.
        app.await(() -> panel.getServers().size() == 6 && panel.getSelectedConfigId() != null);
        int index = 0;
        // Stops at the first Rewarded server; with none among the six, get throws
        // IndexOutOfBoundsException.
        while (panel.getServers().get(index).paymentType != PaymentType.Rewarded) {
            index++;
        }
        String id = panel.getServers().get(index).id;
        // Taps the child at the same index, assuming the panel's children follow getServers order.
        panel.getChildAt(index).findViewById(R.id.ivFlag).performClick();
        app.await(() -> id.equals(panel.getSelectedConfigId()));
        app.click(ViewIds.btnConnect);
        app.await(() -> app.screen() instanceof RewardFragment);
    }

    @Test
    public void aRewardedServerConnectsOnceTheAdIsWatched() {
        StartedApp app = StartedApp.launch();
        connectToRewardedServer(app);
        VpnConnectionManager manager = component.vpnConnectionManagerProvider.get();
        // The pending connection waits in vpnData with the chosen server until the reward is
        // earned.
        assertEquals(PaymentType.Rewarded, manager.vpnData.server.paymentType);

        View watch = app.view(ViewIds.btnViewAds);
        // Polls until the watch button is enabled before clicking it.
        app.await(watch::isEnabled);
        app.click(ViewIds.btnViewAds);
        app.await(() -> app.screen() instanceof ConnectionFragment);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OpenVPNService.class.getName(), started.getComponent().getClassName());
        // After the reward the service start was requested, the state is Starting and the pending
        // data is cleared.
        assertEquals(VpnState.Starting, manager.stateRelay.getValue());
        assertNull(manager.vpnData);
    }

    @Test
    public void aRewardWithNoPendingConnectionClosesAndLeavesTheStateAlone() {
        VpnConnectionManager manager = component.vpnConnectionManagerProvider.get();
        // A fresh view model with no launched app, so there is no pending connection and the
        // handler only queues Close.
        RewardViewModel viewModel = new RewardViewModel();
        new RewardCloseHandler(viewModel).invoke(Unit.INSTANCE);
        assertEquals(VpnState.Disconnected, manager.stateRelay.getValue());
        // peekFirst reads the queued effect without removing it.
        assertEquals(RewardViewModel.RewardEffect.Close, viewModel.messageQueue.peekFirst());
    }

    @Test
    public void closeForgetsThePendingConnectionAndPremiumOpensThePremiumScreen() {
        StartedApp app = StartedApp.launch();
        connectToRewardedServer(app);
        app.click(ViewIds.btnGetPremium);
        app.await(() -> app.screen() instanceof PremiumFragment);
        // Back from the premium screen returns to the reward screen, whose close button is used
        // next.
        app.activity.onBackPressed();
        app.idle();

        app.click(ViewIds.btnClose);
        app.await(() -> app.screen() instanceof ConnectionFragment);
        assertNull(component.vpnConnectionManagerProvider.get().vpnData);
        // Null here means no service start was ever requested during the test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void withIronSourceOnTheActivityRunsItsControllerAndTheRewardFlowToo() {
        ((AppConfigImpl) component.appConfigProvider.get()).remoteConfig
                .setDefaultsAsync(Collections.singletonMap("use_iron_source", true));
        StartedApp app = StartedApp.launch();
        IronSourceAdsController ads = (IronSourceAdsController) ((MainActivity) app.activity).adsController;
        // Two banner layouts are held while the activity lives.
        assertEquals(2, ads.bannerLayouts.size());

        connectToRewardedServer(app);
        View watch = app.view(ViewIds.btnViewAds);
        app.await(watch::isEnabled);
        app.click(ViewIds.btnViewAds);
        app.await(() -> app.screen() instanceof ConnectionFragment);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);

        app.controller.pause().stop().destroy();
        // Destroying the activity empties the controller's banner layouts.
        assertTrue(ads.bannerLayouts.isEmpty());
    }
}
