/*
 * Checks the app info screen opened from the connection screen. It shows the version, and its rate
 * button opens the store page, or the web store page when only a browser can handle the intent.
 * The privacy button opens the policy in a document viewer, and Get Premium opens PremiumFragment.
 * The premium button's background tells a free user from a premium one. StoreStandIn is reset
 * before each test, so users start without purchases.
 */
package com.calnonia.vpn.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.android.billingclient.api.StoreStandIn;
import com.calnonia.vpn.R;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.calnonia.vpn.ui.premium.PremiumFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.StartedApp;
import app.res.ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Before
    public void noPurchases() {
        StoreStandIn.reset();
    }

    private static StartedApp openAppInfo() {
        StartedApp app = StartedApp.launch();
        // The info button is shown only once the connection screen is ready, so it is awaited
        // before the click.
        app.await(() -> app.view(ViewIds.btnAppinfo).isShown());
        app.click(ViewIds.btnAppinfo);
        app.await(() -> app.screen() instanceof AppInfoFragment);
        return app;
    }

    private static int premiumButtonBackground(StartedApp app) {
        // Robolectric's drawable shadow gives the resource id the background was created from,
        // which tells which drawable is set.
        return shadowOf(app.view(ViewIds.btnGetPremium).getBackground()).getCreatedFromResId();
    }

    private static String nextPage(StartedApp app) {
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns. The result joins action and data
        // in one string, or is null when nothing has been started since the last read.
        return started == null ? null : started.getAction() + " " + started.getDataString();
    }

    @Test
    public void showsTheVersionAndOpensTheStorePolicyAndPremiumScreens() {
        StartedApp app = openAppInfo();
        TextView version = app.view(ViewIds.tvAppVersion);
        // The expected text is formatted from the same string resource with version 1.3.0, so only
        // the version is checked, not the wording.
        assertEquals(app.activity.getString(R.string.app_info_version, "1.3.0"),
                version.getText().toString());
        // A free user gets the purple background.
        assertEquals(R.drawable.bg_button_purple_small, premiumButtonBackground(app));

        // Robolectric records each activity a click starts, and nextPage takes it from the queue
        // for comparison.
        app.click(ViewIds.btnRateApp);
        assertEquals("android.intent.action.VIEW market://details?id=com.calnonia.vpn", nextPage(app));
        app.click(ViewIds.btnPrivacyPolicy);
        assertEquals("android.intent.action.VIEW https://docs.google.com/gview?embedded=true"
                + "&url=https://app-site.example/static/privacy-policy.pdf", nextPage(app));

        app.click(ViewIds.btnGetPremium);
        app.await(() -> app.screen() instanceof PremiumFragment);
        // Back closes the premium screen; the screen's own back button then returns to the
        // connection screen.
        app.activity.onBackPressed();
        app.idle();
        app.click(ViewIds.btnBack);
        assertEquals(ConnectionFragment.class, app.screen().getClass());
    }

    @Test
    public void withoutAStoreRateAppOpensTheWebStorePage() {
        StartedApp app = openAppInfo();
        // With checkActivities on, starting an activity requires a handler. The browser registered
        // below handles only https VIEW intents, so the click ends on the web store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        app.click(ViewIds.btnRateApp);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.calnonia.vpn",
                nextPage(app));
        // The queue is empty after the web page, so the click started exactly one recorded page.
        assertNull(nextPage(app));
    }

    @Test
    public void aPremiumUserSeesThePremiumLook() {
        // The purchase is added before launch, and the white background is awaited because premium
        // state arrives after the screen opens.
        StoreStandIn.addPurchase("premium_1m");
        StartedApp app = openAppInfo();
        app.await(() -> premiumButtonBackground(app) == R.drawable.bg_button_white_small);
    }
}
