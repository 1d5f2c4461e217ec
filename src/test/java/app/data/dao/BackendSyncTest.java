/*
 * Tests ServerDao and SubscriptionDao on a real Room database against lists fetched from
 * BackendStandIn through the app's Retrofit ApiService. Writes go through onIo, because Room
 * refuses the test's main thread. Each stream is observed with a TestObserver and read one
 * emission at a time, so every write must produce exactly one new emission. The cases are a sync
 * that keeps local timestamps, a failed sync that leaves the old rows, and a subscription replace.
 */
package app.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calnonia.vpn.local.db.VpnDatabase;

import app.backend.BackendStandIn;
import app.data.entity.PremiumSubscriptionEntity;
import app.data.entity.ServerWithConfigs;
import app.di.DatabaseModule;
import app.di.NetworkModule;
import app.vpn.network.ApiService;
import app.vpn.network.model.PremiumSubscriptionRemote;
import app.vpn.network.model.VpnServerRemote;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

/** Server list and subscriptions: fetched from the backend stand-in, stored, observed. */
@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {
    private BackendStandIn backend;
    private ApiService api;
    private VpnDatabase database;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        System.setProperty("vpn.backend.url", backend.baseUrl());
        NetworkModule network = new NetworkModule();
        api = network.createVpnApi(network.provideRetrofit());
        database = new DatabaseModule().provideVpnDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        database.close();
        System.clearProperty("vpn.backend.url");
        backend.stop();
    }

    /** Room refuses the main thread, which the test runs on. */
    private static void onIo(Action action) {
        // blockingAwait rethrows an error from the action on the test thread, and this is how the
        // failing sync below reaches the catch.
        Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait();
    }

    private List<VpnServerRemote> fetchServers() {
        return api.getServers().subscribeOn(Schedulers.io()).blockingGet().servers;
    }

    /** The n-th emission, waiting for it. */
    private static <T> T emission(TestObserver<T> observer, int n) throws InterruptedException {
        // awaitCount waits up to RxJava's default timeout, and the assertion after it fails if
        // fewer than n values came.
        observer.awaitCount(n);
        observer.assertNoErrors().assertValueCount(n);
        return observer.values().get(n - 1);
    }

    private static Map<String, ServerWithConfigs> byId(List<ServerWithConfigs> servers) {
        Map<String, ServerWithConfigs> map = new HashMap<>();
        for (ServerWithConfigs server : servers) {
            map.put(server.server.id, server);
        }
        return map;
    }

    @Test
    public void serversAreFetchedSyncedAndObservedAfterEachChange() throws Exception {
        ServerDao dao = database.getServerDao();
        TestObserver<List<ServerWithConfigs>> observer = dao.observeAll().test();
        // Room first emits the empty table.
        assertEquals(0, emission(observer, 1).size());

        List<VpnServerRemote> remote = fetchServers();
        onIo(() -> dao.syncServers(remote));
        Map<String, ServerWithConfigs> stored = byId(emission(observer, 2));
        // The backend's default list has six servers. The test expects two configs on srv-de-1 and
        // payment type 2 on srv-fr-1.
        assertEquals(6, stored.size());
        assertEquals(2, stored.get("srv-de-1").configs.size());
        assertEquals(2, stored.get("srv-fr-1").server.paymentTypeCode);

        onIo(() -> dao.updateTimestamp("srv-de-1", 1234L).blockingAwait());
        assertEquals(1234L, byId(emission(observer, 3)).get("srv-de-1").server.lastUpdateTimestamp);

        // In the new list srv-de-1 is kept with new fields and a new config, srv-se-1 is new, and
        // every other server is dropped.
        backend.setServersJson("{\"servers\":["
                + "{\"id\":\"srv-de-1\",\"country_code\":\"de\",\"name\":\"Germany 2\",\"is_free\":false,"
                + "\"payment_type\":1,\"configs\":[{\"id\":\"cfg-de-new\",\"text\":\"client\\n\"}]},"
                + "{\"id\":\"srv-se-1\",\"country_code\":\"se\",\"name\":\"Sweden 1\",\"is_free\":true,"
                + "\"payment_type\":0,\"configs\":[]}]}");
        List<VpnServerRemote> changed = fetchServers();
        onIo(() -> dao.syncServers(changed));
        stored = byId(emission(observer, 4));
        assertEquals(2, stored.size());
        ServerWithConfigs kept = stored.get("srv-de-1");
        assertEquals("Germany 2", kept.server.name);
        assertEquals(1, kept.server.paymentTypeCode);
        // The sync takes the name, payment type and configs from the backend but keeps the stored
        // timestamp 1234, while the new server starts at 0.
        assertEquals(1234L, kept.server.lastUpdateTimestamp);
        assertEquals("cfg-de-new", kept.configs.get(0).id);
        assertEquals(0L, stored.get("srv-se-1").server.lastUpdateTimestamp);
        observer.dispose();
    }

    @Test
    public void aFailedSyncLeavesTheStoredServers() throws Exception {
        ServerDao dao = database.getServerDao();
        List<VpnServerRemote> remote = fetchServers();
        onIo(() -> dao.syncServers(remote));
        // Two servers share a config id: the config insert aborts after the old configs were deleted.
        backend.setServersJson("{\"servers\":["
                + "{\"id\":\"a\",\"country_code\":\"de\",\"name\":\"A\",\"configs\":[{\"id\":\"c\",\"text\":\"t\"}]},"
                + "{\"id\":\"b\",\"country_code\":\"de\",\"name\":\"B\",\"configs\":[{\"id\":\"c\",\"text\":\"t\"}]}]}");
        List<VpnServerRemote> clashing = fetchServers();
        try {
            onIo(() -> dao.syncServers(clashing));
            fail("sync with a duplicate config id went through");
        } catch (RuntimeException expected) {
            // the constraint error
        }
        // The stored list still has the six servers from before, so the failed sync left no
        // partial change.
        assertEquals(6, dao.observeAll().blockingFirst().size());
    }

    @Test
    public void subscriptionsAreFetchedAndStored() throws Exception {
        SubscriptionDao dao = database.getSubscriptionDao();
        TestObserver<List<PremiumSubscriptionEntity>> observer = dao.observeAll().test();
        emission(observer, 1);

        List<PremiumSubscriptionRemote> remote =
                api.getSubscriptions().subscribeOn(Schedulers.io()).blockingGet().subscriptions;
        List<PremiumSubscriptionEntity> entities = new ArrayList<>();
        for (PremiumSubscriptionRemote sub : remote) {
            // The prices are fixed strings, because the backend list has no store prices.
            entities.add(new PremiumSubscriptionEntity(sub.id, sub.sku, "9.99", "1.99",
                    sub.durationMonths, sub.tag, sub.trialDurationDays));
        }
        onIo(() -> dao.replaceAll(entities));
        assertEquals(entities, emission(observer, 2));
        // The second stored entity is the six-month plan, with tag "popular" and 3 trial days.
        PremiumSubscriptionEntity sixMonths = emission(observer, 2).get(1);
        assertEquals("popular", sixMonths.tag);
        assertEquals(3, sixMonths.trialDurationDays);

        // Replacing with a one-element list removes the other rows, and the next emission holds
        // only that plan.
        onIo(() -> dao.replaceAll(entities.subList(0, 1)));
        assertEquals(entities.subList(0, 1), emission(observer, 3));
        observer.dispose();
    }
}
