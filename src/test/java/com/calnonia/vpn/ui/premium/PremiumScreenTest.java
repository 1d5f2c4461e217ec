/*
 * Drives the premium screen through the launched app under Robolectric, clicking views by id and
 * polling with app.await while plans, purchases and timers complete asynchronously. The first test
 * walks loading, error and retry into the three-plan picker and moves its selection by tap and by
 * the Enter key. The second buys through StoreStandIn, reads premium status from the billing
 * manager's preferences, connects as a premium user and loses premium on relaunch once the store
 * drops the purchase. The third checks the upsell's countdown before its close button appears.
 * StoreStandIn, VpnStatus and ShadowVpnService are static and shared between tests, so setUp and
 * tearDown reset them.
 */
package com.calnonia.vpn.ui.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.StoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import app.StartedApp;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.VpnStatus;
import app.vpn.state.VpnState;
import com.calnonia.vpn.core.OpenVPNService;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.view.ServersPanel;
import com.calnonia.vpn.ui.view.SubscriptionPicker;
import com.calnonia.vpn.ui.view.TimerView;

/** The premium screen of the started app, on the backend and store stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreenTest {
    /**
     * The current launch; tests that relaunch destroy the old controller first and then replace
     * this field.
     */
    private StartedApp app;

    @Before
    public void setUp() {
        // A purchase left over from an earlier test would start the app as premium, and the
        // get-premium button awaited below would then stay hidden.
        StoreStandIn.reset();
        // Set before launch so the app starts from a disconnected engine state.
        disconnected();
        app = StartedApp.launch();
        app.await(() -> shown(ViewIds.btnGetPremium));
    }

    @After
    public void tearDown() {
        // Clears the prepare result that the purchase test sets to grant the VPN permission.
        ShadowVpnService.reset();
        StoreStandIn.reset();
        disconnected();
    }

    /** The engine's last state outlives a test: disconnected before and after. */
    private static void disconnected() {
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.UNKNOWN_LEVEL, null);
    }

    /**
     * app.view can return null when the id is not on the current screen, so null counts as not
     * shown; isShown also needs every ancestor visible.
     */
    private boolean shown(int id) {
        View view = app.view(id);
        return view != null && view.isShown();
    }

    /**
     * Searches under parent, not the whole screen, because every plan item repeats the same child
     * ids such as tvPrice.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLoadingThenErrorRetryLoadsThePlansWithPricesAndTapMovesTheSelection() {
        // With the backend failing before the click, the first plan load fails, leaving time to
        // see the loading indicator before the error container.
        StartedApp.backend().setFailing(true);
        app.click(ViewIds.btnGetPremium);
        assertTrue(app.screen() instanceof PremiumFragment);
        // Checked right after the click, with no await, while the failing request has not yet
        // ended.
        assertTrue(shown(ViewIds.pbLoading));

        app.await(() -> shown(ViewIds.containerError));
        StartedApp.backend().setFailing(false);
        app.click(ViewIds.btnRetry);
        // The picker is looked up once and kept; the await below rechecks both the plan count and
        // its visibility on each poll.
        SubscriptionPicker picker = app.view(ViewIds.subscriptionPicker);
        app.await(() -> picker.getSubscriptions().size() == 3 && shown(ViewIds.subscriptionPicker));
        assertTrue(!shown(ViewIds.pbLoading) && !shown(ViewIds.containerError));

        ViewGroup items = picker.itemsRow;
        // Per-month prices in item order; the purchase button shows a different figure, so item 1
        // reads "$3.33" here but "$19.99" below.
        String[] perMonth = {"$4.99", "$3.33", "$2.50"};
        for (int i = 0; i < 3; i++) {
            assertEquals(perMonth[i], text(items.getChildAt(i), ViewIds.tvPrice));
        }
        // tagsRow holds one child per item; the second child's first view carries the "Popular"
        // label of item 1.
        assertEquals("Popular", ((TextView) ((ViewGroup) picker.tagsRow.getChildAt(1)).getChildAt(0)).getText().toString());
        // The first plan is selected by default and shows no trial perk.
        assertEquals(0, picker.getSelectedIndex());
        assertEquals("$4.99", text(app.screen().getView(), ViewIds.tvPurchasePrice));
        assertTrue(!shown(ViewIds.tvPerkTrial));

        items.getChildAt(1).performClick();
        // Lets posted UI work run so the purchase price and perk views reflect the tap before the
        // asserts.
        app.idle();
        assertEquals(1, picker.getSelectedIndex());
        assertEquals("$19.99", text(app.screen().getView(), ViewIds.tvPurchasePrice));
        assertTrue(shown(ViewIds.tvPerkTrial));
        assertTrue(text(app.screen().getView(), ViewIds.tvPerkTrial).startsWith("3 days free trial"));

        // Keys other than Back reach the screen: Enter on a focused plan selects it.
        assertTrue(items.getChildAt(2).requestFocus());
        // Keys go through the fragment's dialog; a DOWN then UP pair makes one full Enter press on
        // the focused item 2.
        PremiumFragment premium = (PremiumFragment) app.screen();
        premium.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        premium.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.idle();
        assertEquals(2, picker.getSelectedIndex());
    }

    private static DaggerAppComponent component() {
        return (DaggerAppComponent) ComponentHolder.getComponent();
    }

    /**
     * Reads the is_premium preference at call time, so await can poll it across a store query.
     */
    private static boolean premium() {
        return component().billingManagerProvider.get().prefs.preferences.getBoolean("is_premium").get();
    }

    /**
     * Matches any tag's message containing the event; logs build up during a test, so an event
     * once logged keeps matching.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(event));
    }

    @Test
    public void purchaseEndsUnpaidOnTheStoreAndTheStoresPurchaseMakesPremiumUntilItIsGone() {
        app.click(ViewIds.btnGetPremium);
        SubscriptionPicker picker = app.view(ViewIds.subscriptionPicker);
        app.await(() -> picker.getSubscriptions().size() == 3);
        // No store purchase exists yet, so the flow ends without one, the screen stays open and
        // subscription_purchase_cancelled is logged.
        app.click(ViewIds.btnPurchase);
        app.await(() -> logged("subscription_purchase_cancelled"));
        assertTrue(app.screen() instanceof PremiumFragment);
        assertFalse(premium());

        // Added before the second attempt so the store now returns the purchase; item 1 is
        // selected first.
        StoreStandIn.addPurchase("premium_6m");
        picker.itemsRow.getChildAt(1).performClick();
        app.click(ViewIds.btnPurchase);
        // A completed purchase closes the premium screen back to the connection screen.
        app.await(() -> app.screen() instanceof ConnectionFragment);
        assertEquals("Thank you! Premium is now active.", ShadowToast.getTextOfLatestToast());
        assertTrue(premium());
        ServersPanel panel = app.view(ViewIds.panelConfigs);
        assertTrue(panel.isPremium() && !shown(ViewIds.btnGetPremium));

        // connected as a premium user: neither an interstitial nor the upsell follows
        ShadowVpnService.setPrepareResult(null);
        app.click(ViewIds.btnConnect);
        // peek leaves the intent in place for the next line to take.
        app.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services by itself; building OpenVPNService with the
        // captured intent and starting it brings the state to Connected.
        Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
        app.await(() -> component().vpnConnectionManagerProvider.get().stateRelay.getValue() == VpnState.Connected);
        // The interstitial still loads for a premium user; the checks below only show it is never
        // displayed.
        app.await(() -> logged("facebook_interstitial_loaded"));
        // A further second of wall time gives any pending interstitial or upsell room to appear
        // before the screen is checked.
        long later = System.currentTimeMillis() + 1000;
        app.await(() -> System.currentTimeMillis() > later);
        assertTrue(app.screen() instanceof ConnectionFragment);
        assertFalse(logged("interstitial_dismissed") || logged("interstitial_closed"));

        // the store no longer reports it: the app's next start queries it and premium ends
        StoreStandIn.removePurchase("premium_6m");
        // The old activity is destroyed before relaunch; the next start queries the store, which
        // no longer holds the purchase.
        app.controller.pause().stop().destroy();
        app = StartedApp.launch();
        // Premium ends and the button returns only once that query completes, hence the await.
        app.await(() -> !premium() && shown(ViewIds.btnGetPremium));
    }

    @Test
    public void theUpsellCountsDownBeforeItCanBeClosedAndPremiumUsersCloseAtOnce() {
        ConnectionFragment connection = (ConnectionFragment) app.screen();
        // Passing true opens the variant with a countdown timer in place of the close button, as
        // the asserts below show.
        connection.navigator.openPremiumScreen(connection, true);
        app.idle();
        PremiumFragment upsell = (PremiumFragment) app.screen();
        SubscriptionPicker picker = app.view(ViewIds.subscriptionPicker);
        TimerView timer = app.view(ViewIds.timerView);
        assertTrue(shown(ViewIds.timerView) && !shown(ViewIds.btnClose));
        // The countdown starts at 5; the close button replaces the timer only when it runs out.
        assertEquals("5", timer.getText().toString());
        // Back during the countdown is swallowed, so the premium screen stays.
        upsell.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.idle();
        assertTrue(app.screen() instanceof PremiumFragment);
        app.await(() -> picker.getSubscriptions().size() == 3);

        // Reaching "4" while close is still hidden proves the timer ticks and keeps the screen
        // locked mid-count.
        app.await(() -> timer.getText().toString().equals("4"));
        assertFalse(shown(ViewIds.btnClose));
        app.await(() -> shown(ViewIds.btnClose));
        assertFalse(shown(ViewIds.timerView));
        app.click(ViewIds.btnClose);
        assertTrue(app.screen() instanceof ConnectionFragment);

        // The purchase is added before relaunch, so the app starts as premium.
        StoreStandIn.addPurchase("premium_1m");
        app.controller.pause().stop().destroy();
        app = StartedApp.launch();
        app.await(PremiumScreenTest::premium);
        connection = (ConnectionFragment) app.screen();
        connection.navigator.openPremiumScreen(connection, true);
        // For a premium user the close button shows at once with no timer, and Back closes the
        // screen.
        app.await(() -> shown(ViewIds.btnClose));
        assertFalse(shown(ViewIds.timerView));
        ((PremiumFragment) app.screen()).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.idle();
        assertTrue(app.screen() instanceof ConnectionFragment);
    }
}
