/*
 * Tests BillingManager, built from the real NetworkModule and DatabaseModule, against StoreStandIn
 * for the store side and BackendStandIn for plans. setUp starts the backend on a free port and
 * points the URL property at it before Retrofit is built. Tests wire the same Rx chains that the
 * screens use and drive the main looper, where the store answers, until the expected values
 * arrive. They cover plans joined with store prices, a purchase that ends unpaid, and a store
 * purchase that is acknowledged and later lapses.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StoreStandIn;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backend.BackendStandIn;
import app.billing2.PremiumSubscription;
import app.data.prefs.SelectedConfigPrefs;
import app.di.DatabaseModule;
import app.di.NetworkModule;
import io.reactivex.observers.TestObserver;

/** BillingManager on the Play Billing stand-in, with the backend stand-in and a Room database. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class BillingManagerTest {
    private BackendStandIn backend;
    private BillingManager billing;

    @Before
    public void setUp() throws Exception {
        // StoreStandIn holds static state, so it is reset both before and after each test to keep
        // purchases from one test out of the next.
        StoreStandIn.reset();
        // Port 0 lets the system choose a free port, and baseUrl() reports the port it chose.
        backend = BackendStandIn.start(0);
        System.setProperty("vpn.backend.url", backend.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        NetworkModule network = new NetworkModule();
        DatabaseModule database = new DatabaseModule();
        RxSharedPreferences rxPreferences = database.provideRxPreferences(database.providePreferences(context));
        billing = new BillingManager(context, network.createVpnApi(network.provideRetrofit()),
                database.provideVpnDatabase(context), new SelectedConfigPrefs(rxPreferences), null);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("vpn.backend.url");
        StoreStandIn.reset();
    }

    /** Runs the main looper (where the store answers) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1500 rounds of a looper pass plus a 10 ms sleep, about 15 seconds,
        // then asserts the condition one final time.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private boolean storedPremiumFlag() {
        // Reads the persisted "is_premium" preference directly, not the observable stream.
        return billing.prefs.preferences.getBoolean("is_premium").get();
    }

    @Test
    public void plansAreJoinedWithStorePricesStoredAndObservedSortedByDuration() throws Exception {
        // The plans arrive in the order 12, 1 and 6 months, so the sorted result proves that the
        // stored stream orders them by duration.
        backend.setSubscriptionsJson("{\"subscriptions\": ["
                + "{\"id\": \"sub-12m\", \"sku\": \"premium_12m\", \"duration_months\": 12, \"trial_duration_days\": 7},"
                + "{\"id\": \"sub-1m\", \"sku\": \"premium_1m\", \"duration_months\": 1, \"trial_duration_days\": 0},"
                + "{\"id\": \"sub-6m\", \"sku\": \"premium_6m\", \"duration_months\": 6, \"trial_duration_days\": 3,"
                + " \"tag\": \"popular\"}]}");
        // the premium screen's two streams: the refresh, and the stored plans
        TestObserver<Void> refresh = billing.vpnApi.getSubscriptions()
                .flatMap(new SubscriptionUpdateMapper<>(billing))
                .doOnSuccess(new PurchaseStoreConsumer<>(billing))
                .ignoreElement()
                .subscribeOn(billing.ioScheduler)
                .test();
        // The filter drops Room's first emission for an empty table, so the await waits for the
        // rows that the refresh stores.
        TestObserver<List<PremiumSubscription>> stored = billing.vpnDatabase.getSubscriptionDao().observeAll()
                .map(SubscriptionsMapper.INSTANCE)
                .filter(plans -> !((List<?>) plans).isEmpty())
                .subscribeOn(billing.ioScheduler)
                .test();

        await(() -> refresh.isTerminated() && stored.valueCount() > 0);
        refresh.assertComplete();
        // The last emission is taken because Room may emit again after further writes.
        List<PremiumSubscription> plans = stored.values().get(stored.valueCount() - 1);
        assertEquals(3, plans.size());
        assertEquals(new PremiumSubscription(1, "$4.99", "$4.99", "premium_1m", null, 0), plans.get(0));
        // The monthly prices are the store price divided by the months: 19.99 / 6 = 3.33 and 29.99
        // / 12 = 2.499, shown as $2.50. The tag "popular" maps to Popular, and the trial days 3
        // and 7 carry over.
        assertEquals(new PremiumSubscription(6, "$19.99", "$3.33", "premium_6m",
                PremiumSubscription.SubscriptionTag.Popular, 3), plans.get(1));
        assertEquals(new PremiumSubscription(12, "$29.99", "$2.50", "premium_12m", null, 7), plans.get(2));
    }

    @Test
    public void aPurchaseAttemptOnTheStoreEndsUnpaidAndPremiumStaysFalse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestObserver<kotlin.Unit> success = billing.successRelay.test();
        PremiumSubscription plan = new PremiumSubscription(1, "$4.99", "$4.99", "premium_1m", null, 0);

        // The Completable finishes when the flow is launched, but the store reports the result
        // later on the main looper, hence the idle below.
        TestObserver<Void> purchase = billing.purchaseSubscription(activity, plan).test();
        await(purchase::isTerminated);
        purchase.assertComplete();
        // the flow's outcome (cancelled, no purchase) comes through the main looper
        shadowOf(Looper.getMainLooper()).idle();

        TestObserver<Boolean> premium = billing.observePremium().test();
        await(() -> premium.valueCount() > 0);
        premium.assertValue(false);
        assertFalse(storedPremiumFlag());
        success.assertNoValues();
        // A cancelled flow leaves no success event, no stored premium flag and no tracked
        // purchases.
        assertTrue(billing.purchases.isEmpty());
    }

    @Test
    public void aPurchaseInTheStoreIsAcknowledgedSetsPremiumAndItsAbsenceClearsIt() throws Exception {
        // The purchase is in the store before billing connects, so the first query after
        // connecting finds it.
        StoreStandIn.addPurchase("premium_6m");
        // as the main screen does: query the purchases each time billing reports connected
        TestObserver<Boolean> queries = billing.observeConnectionState()
                .filter(TruthyPredicate.INSTANCE)
                .doOnNext(new PurchaseQueryConsumer<>(billing))
                .test();
        // One value means one connected report and therefore one purchase query.
        await(() -> queries.valueCount() == 1);

        assertTrue(storedPremiumFlag());
        assertTrue(billing.billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                .getPurchasesList().get(0).isAcknowledged());

        // the subscription lapses; a lost connection brings a reconnect and the next query
        StoreStandIn.removePurchase("premium_6m");
        // Calling the setup listener's disconnect callback simulates a lost connection, and the
        // test expects a reconnect to bring a second query.
        billing.setupListener.onBillingServiceDisconnected();
        await(() -> queries.valueCount() == 2);

        // The second query finds no purchase, so the stored flag and the tracked purchases are
        // cleared.
        assertFalse(storedPremiumFlag());
        assertTrue(billing.purchases.isEmpty());
    }
}
