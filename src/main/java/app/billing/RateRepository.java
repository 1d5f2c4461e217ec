/*
 * Connects the backend server list, the local database and the selected-server preference through
 * Rx types. updateServers writes a fetched list through the server DAO, and observeServers turns
 * each database emission into VpnServer models. observeSelectedServer combines those models with
 * the stored id. connectById stores the choice and then the usage time. connect reads the text of
 * the server's first config through the config loader and returns that config with its
 * credentials. The rate prompt's flag is kept in the same preferences object that holds the
 * selected id.
 */
package app.billing;

import android.content.Context;

import com.calnonia.vpn.local.db.VpnDatabase;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.data.entity.ServerWithConfigs;
import app.data.prefs.SelectedConfigPrefs;
import app.loader.ConfigLoader;
import app.res.ids.core.ServerCredentials;
import app.vpn.network.ApiService;
import app.vpn.network.model.VpnServerRemote;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

/**
 * The servers: fetched from the backend, kept in the database, the selected one kept in the
 * preferences, and turned into credentials to connect with. Also keeps the rate prompt's
 * preferences.
 */
public final class RateRepository {
    /**
     * dismissRatePrompt sets the boolean stored under this key to true, and markReviewCompleted
     * goes through the same path.
     */
    public static final String KEY_RATE_DIALOG_SHOWN = "rate_dialog_shown";

    public final ConfigLoader configLoader;
    public final VpnDatabase database;
    public final ApiService vpnApi;
    public final SelectedConfigPrefs preferences;
    public final Context context;

    public RateRepository(ConfigLoader configLoader, VpnDatabase database, ApiService vpnApi,
            SelectedConfigPrefs preferences, Context context) {
        this.configLoader = configLoader;
        this.database = database;
        this.vpnApi = vpnApi;
        this.preferences = preferences;
        this.context = context;
    }

    /**
     * Makes the stored servers match the backend's list.
     */
    public final Completable updateServers(List<VpnServerRemote> servers) {
        // fromAction waits to run the DAO sync until subscription, and no scheduler is set here,
        // so the sync runs on the subscriber's thread.
        return Completable.fromAction(() -> database.getServerDao().syncServers(servers));
    }

    /**
     * The stored servers, again after each change.
     */
    public final Observable<List<VpnServer>> observeServers() {
        return database.getServerDao().observeAll().map(stored -> {
            // Builds a new list for each database emission, sized to the stored count, and maps
            // every row in order.
            List<VpnServer> servers = new ArrayList<>(stored.size());
            for (ServerWithConfigs server : stored) {
                servers.add(VpnServer.companion.fromLocalModel(server));
            }
            return servers;
        });
    }

    /**
     * The selected server; while none is stored or it is gone, the first free one.
     */
    public final Observable<VpnServer> observeSelectedServer() {
        // combineLatest emits only after both the id preference and the server list have emitted
        // once, and again whenever either one changes; distinctUntilChanged further down drops a
        // result equal to the previous one.
        return Observable.combineLatest(preferences.observeSelectedConfigId(), observeServers(),
                (id, servers) -> {
                    // The loop returns a server whose id matches even when a free one came before
                    // it. For example, with [A free, B paid] and stored id B it gives B; with an
                    // id that matches nothing it gives A.
                    VpnServer firstFree = null;
                    for (VpnServer server : servers) {
                        if (server.id.equals(id)) {
                            return List.of(server);
                        }
                        if (firstFree == null && server.isFree) {
                            firstFree = server;
                        }
                    }
                    // When there is no match and no free server, an empty list is returned rather
                    // than null, because Rx can't emit null; the filter below drops it, so nothing
                    // is emitted until a server fits.
                    return firstFree != null ? List.of(firstFree) : List.<VpnServer>of();
                })
                .filter(selected -> !selected.isEmpty())
                .map(selected -> selected.get(0))
                .distinctUntilChanged();
    }

    public final Completable selectServer(String serverId) {
        return Completable.fromAction(() -> preferences.setSelectedConfigId(serverId));
    }

    public final Completable updateUsageTimestamp(String serverId) {
        // The timestamp is read when this method is called, not when the returned Completable is
        // subscribed.
        return database.getServerDao().updateTimestamp(serverId, System.currentTimeMillis());
    }

    public final Completable connectById(String serverId) {
        // andThen starts the timestamp update only after the selection write completes, so a
        // failed write skips the update; both run on the io scheduler.
        return selectServer(serverId).andThen(updateUsageTimestamp(serverId))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Loads the server's config into credentials for the VPN engine.
     */
    public final Single<Pair<VpnConfig, ServerCredentials>> connect(VpnServer server) {
        return Single.fromCallable(() -> {
            // An empty config list fails the Single with an IOException instead of get(0) throwing
            // an index error.
            if (server.configs.isEmpty()) {
                throw new IOException("Server " + server.id + " has no config");
            }
            // Only the first config is used; any others are ignored.
            VpnConfig config = server.configs.get(0);
            // The loader reads a stream, so the config text is encoded to UTF-8 bytes and wrapped
            // in a stream.
            ServerCredentials credentials = configLoader.loadConfig(
                    new ByteArrayInputStream(config.text.getBytes(StandardCharsets.UTF_8)));
            // A Single can't emit null, so a null from the loader becomes an IOException that
            // names the config.
            if (credentials == null) {
                throw new IOException("Config " + config.id + " can't be read");
            }
            return new Pair<>(config, credentials);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A rewarded server's credentials, kept until the ad is watched.
     */
    public final Single<Pair<VpnConfig, ServerCredentials>> unlockServer(VpnServer server) {
        return connect(server);
    }

    public final void markReviewCompleted() {
        dismissRatePrompt();
    }

    /**
     * The rate prompt doesn't come back.
     */
    public final void dismissRatePrompt() {
        preferences.preferences.getBoolean(KEY_RATE_DIALOG_SHOWN).set(true);
    }
}
