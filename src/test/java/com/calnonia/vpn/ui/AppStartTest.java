/*
 * Launches the whole app through StartedApp and checks where it starts and how it navigates. The
 * app opens on ConnectionFragment, whose servers panel fills with six servers and gains a
 * selection. Each AppNavigator action opens its screen, and back returns to the connection screen.
 */
package com.calnonia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartedApp;
import app.res.ids.ViewIds;
import app.ui.navigation.AppNavigator;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.info.AppInfoFragment;
import com.calnonia.vpn.ui.premium.PremiumFragment;
import com.calnonia.vpn.ui.rate.RateFragment;
import com.calnonia.vpn.ui.reward.RewardFragment;
import com.calnonia.vpn.ui.servers.ServerListFragment;
import com.calnonia.vpn.ui.view.ServersPanel;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheConnectionScreenWithTheBackendsServers() {
        // The server list arrives after launch, so its size and selection are awaited rather than
        // asserted at once.
        StartedApp app = StartedApp.launch();
        assertTrue(app.screen() instanceof ConnectionFragment);

        ServersPanel panel = app.view(ViewIds.panelConfigs);
        app.await(() -> panel.getServers().size() == 6);
        app.await(() -> panel.getSelectedConfigId() != null);
        // The panel must also have created child views for its entries, not only hold the list.
        assertTrue(panel.getChildCount() > 0);
    }

    @Test
    public void eachScreenOpensFromItsActionAndClosesAgain() {
        StartedApp app = StartedApp.launch();
        ConnectionFragment connection = (ConnectionFragment) app.screen();
        // Every action below is called with this saved connection screen as its source.
        AppNavigator navigator = connection.navigator;

        // The lambdas ignore their fragment argument and use the saved connection screen and
        // navigator.
        opensAndCloses(app, f -> navigator.openServerList(connection), ServerListFragment.class);
        opensAndCloses(app, f -> navigator.openPremiumScreen(connection, false), PremiumFragment.class);
        opensAndCloses(app, f -> navigator.openAppInfo(connection), AppInfoFragment.class);
        opensAndCloses(app, f -> navigator.openRateScreen(connection), RateFragment.class);
        opensAndCloses(app, f -> navigator.openRewardScreen(connection), RewardFragment.class);
    }

    private static void opensAndCloses(StartedApp app, Consumer<Fragment> open, Class<?> screen) {
        open.accept(app.screen());
        // Lets pending work run, so the fragment transaction is applied before screen() is read.
        app.idle();
        assertEquals(screen, app.screen().getClass());
        // Back closes the opened screen. The check that follows confirms the connection screen is
        // on top, so the next action starts from it.
        app.activity.onBackPressed();
        app.idle();
        assertEquals(ConnectionFragment.class, app.screen().getClass());
    }
}
