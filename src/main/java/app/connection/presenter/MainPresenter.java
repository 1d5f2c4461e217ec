/*
 * Drives the main VPN screen as a reducing view model. UI events reach onUiEventReceived, which
 * only reports analytics events, and onUiEventWithState, which connects, disconnects, reloads
 * servers or sends a one-shot MainEffect. Updates from the connection manager, server repository
 * and billing manager enter through the subscriptions set up in startSubscriptions and
 * loadServers. Each arrives as a MainStateChange, and reduce folds it into an immutable ViewState
 * by copying the previous state with a bit mask. Three Disposable fields each hold the single
 * in-flight connection request, server load or ad timer; each is disposed before it is replaced
 * and again in onCleared.
 */
package app.connection.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.ads.AdsController;
import app.connection.ui.ActivityResult;
import app.connection.ui.BaseViewModel;
import app.res.ids.core.ServerCredentials;
import app.billing.BillingManager;
import app.billing.FunctionMapper;
import app.billing.RateRepository;
import app.billing.ServersPropertyReference;
import app.billing.ServersUpdateFunction;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.billing2.PaymentType;
import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.rx.RxExtensions;
import app.rx.result.Result;
import app.rx.result.ReturnUnitSupplier;
import app.vpn.state.ConnectionStatistics;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnState;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

/**
 * Collaborators are pulled from the app component in the constructor, so the component must
 * already exist when this presenter is created. All state the screen renders lives in ViewState
 * and changes only through reduce; the Disposable fields are the only other mutable state.
 */
public final class MainPresenter extends BaseViewModel<MainPresenter.ViewState, MainPresenter.MainEvent, MainPresenter.MainEffect, MainPresenter.MainStateChange> {
    /**
     * Mask 127 sets all seven bits, so every field takes its default: isInitialLoading true,
     * Disconnected, a Loading result, no selected server, empty statistics, not premium and
     * connection button not yet clicked.
     */
    public final ViewState initialState = new ViewState(false, null, null, null, null, false, false, 127);
    /**
     * Set once in the constructor and returned unchanged by getScreenName.
     */
    public final String screenName;
    /**
     * Holds the pending request started by connectToServer; disconnect, the connection button
     * while connected, and onCleared all dispose it, so a late reply can no longer start a tunnel.
     */
    public Disposable connectionDisposable;
    /**
     * The server load started by loadServers; it lives outside the composite returned by
     * startSubscriptions and is disposed separately in onCleared.
     */
    public Disposable serversDisposable;
    /**
     * The 200 ms upsell timer from maybeShowAds; replacing it cancels any earlier timer that has
     * not fired.
     */
    public Disposable adsDisposable;
    /**
     * These six collaborators are filled from the app component's providers in the constructor and
     * are not reassigned anywhere in this class.
     */
    public VpnConnectionManager controller;
    public RateRepository serverRepository;
    public BillingManager billingRepository;
    public AdsController adsController;
    public ReviewManager reviewManager;
    public AppConfig appConfig;

    /**
     * Returns the same preset instance on every call rather than building a new one.
     */
    @Override
    public ViewState getInitialState() {
        return this.initialState;
    }

    /**
     * The chain below posts only a Loading result on subscribe and an Error result on failure, and
     * its completion action does nothing. Any content result for the list must come from another
     * subscription, such as the observeServers one in startSubscriptions.
     */
    public final void loadServers() {
        // Cancels an earlier load still in flight, so at most one load runs and a stale one cannot
        // post an error after a newer load has started.
        this.serversDisposable.dispose();
        RateRepository rateRepository = this.serverRepository;
        // The repository's API call is wrapped with retry and turned into a Maybe, so an empty
        // source completes without running the update step.
        Maybe cachedServers = RxExtensions.withRetry(rateRepository.vpnApi.getServers(), null, 0, 0L, 7).toMaybe();
        KProperty1 serversProperty = ServersPropertyReference.SERVERS;
        Object serversMapper = serversProperty;
        // The SERVERS property reference is wrapped as a mapping function that pulls the server
        // list out of the API reply.
        Maybe servers = cachedServers.map((Function) (serversMapper != null ? new FunctionMapper(serversProperty) : serversMapper));
        ServersUpdateFunction updateFunction = new ServersUpdateFunction(rateRepository);
        // The extracted list is handed to the repository's update function as a Completable;
        // subscribeOn moves the network call and the update onto the IO scheduler.
        Completable updateServers = servers.flatMapCompletable(new FunctionMapper(updateFunction)).subscribeOn(Schedulers.io());
        // Runs when the chain is subscribed, before any network work, so the UI switches to
        // Loading at once.
        Completable loading = updateServers.doOnSubscribe(new Consumer() {
            @Override
            public void accept(Object disposable) {
                MainPresenter.this.postStateChange(new MainStateChange.ServersResult(new Result.Loading<>()));
            }
        });
        // Reports the error only while no server list is shown
        final class ServersErrorHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                Throwable error = (Throwable) obj;
                // When a list is already shown the error is dropped and the old list stays.
                // RetryClicked then does nothing, because it reloads only while servers is an
                // error.
                if (!MainPresenter.this.getState().servers.isContent()) {
                    MainPresenter.this.postStateChange(new MainStateChange.ServersResult(new Result.Error<>(error)));
                }
                return Unit.INSTANCE;
            }

            public ServersErrorHandler() {
                super(1);
            }
        }
        // EmptyAction is the completion callback and ServersErrorHandler the error callback; the
        // result replaces serversDisposable so the next call can cancel it.
        this.serversDisposable = RxExtensions.subscribeBy(loading, EmptyAction.instance, new ServersErrorHandler());
    }

    /**
     * Asks the repository to connect by id and wires disconnect in as the completion action. The
     * subscription goes into the base class's disposables, not connectionDisposable, so disconnect
     * and the connection button do not cancel it.
     */
    public final void connectToServerById(String serverId) {
        Completable connection = this.serverRepository.connectById(serverId);

        // A callable reference to this presenter's disconnect; name, owner and signature describe
        // that method for Kotlin reflection and reference equality.
        final class DisconnectReference extends FunctionReference implements Function0 {
            @Override
            public Object invoke() {
                ((MainPresenter) this.receiver).disconnect();
                return Unit.INSTANCE;
            }

            public DisconnectReference(MainPresenter presenter) {
                super(0, presenter);
            }

            @Override
            public final String getName() {
                return "disconnect";
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(MainPresenter.class);
            }

            @Override
            public final String getSignature() {
                return "disconnect()V";
            }
        }

        DisconnectReference disconnectReference = new DisconnectReference(this);
        // Completable.subscribe with a single argument takes it as the completion action, so the
        // wrapped reference is reached only when connectById completes, not on error.
        Disposable disposable = connection.subscribe(new CallbackRunnable(disconnectReference));
        this.addToDisposables(disposable);
    }

    /**
     * Entry point for showing an interstitial or the upsell timer after a connection; the
     * isPremium flag comes from the caller, not from the current state.
     */
    public final void maybeShowAds(boolean isPremium) {
        // Ads appear only after the user has pressed the connection button and only when the
        // user is not premium.
        if (!isPremium && this.getState().isConnectionButtonClicked) {
            // When an interstitial is loaded it is shown after 200 ms. Otherwise a 200 ms timer on
            // the computation scheduler is handed to UpsellTimerHandler instead.
            if (this.adsController.isInterstitialReady()) {
                this.adsController.showAfterDelay(200L);
            } else {
                // Disposing first means that several calls within 200 ms leave only the last timer
                // pending.
                this.adsDisposable.dispose();
                Single timer = Single.timer(200L, TimeUnit.MILLISECONDS, Schedulers.computation());
                this.adsDisposable = RxExtensions.subscribeBy(timer, new UpsellTimerHandler(this));
            }
        }
    }

    /**
     * Starts the server load, then builds six subscriptions: service state, server list, selected
     * server, statistics, premium status and the periodic refresh. All six go into one
     * CompositeDisposable, which the caller must dispose; the load itself is tracked in
     * serversDisposable.
     */
    @Override
    public Disposable startSubscriptions() {
        // Runs before the observers are attached, so its Loading change is posted first.
        this.loadServers();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Observable serviceStates = this.controller.stateRelay.hide();
        // scan with a seed emits the seed first, so the handler receives Disconnected before any
        // relay value. Each later value is merged with the previous merged state, and
        // distinctUntilChanged drops repeats before StateWithPremiumMapper adds the premium flag.
        Observable premiumAwareStates = serviceStates.scan(VpnState.Disconnected, ConnectionStateMerger.INSTANCE).distinctUntilChanged().map(new StateWithPremiumMapper(this));
        Disposable stateDisposable = RxExtensions.subscribeBy(premiumAwareStates, new ConnectionStateEventHandler(this));
        compositeDisposable.add(stateDisposable);
        // Repository lists pass a filter, two mappings and ResultEventHandler before they reach
        // the state.
        Observable servers = this.serverRepository.observeServers().filter(NonEmptyListPredicate.INSTANCE).map(ServerSortMapper.INSTANCE).map(ServerListToResult.INSTANCE);
        Disposable serversResultDisposable = RxExtensions.subscribeBy(servers, new ResultEventHandler(this));
        compositeDisposable.add(serversResultDisposable);
        // Each selected server from the repository goes to ServerSelectedEmitter with no
        // filtering, repeats included.
        Disposable selectedServerDisposable = RxExtensions.subscribeBy(this.serverRepository.observeSelectedServer(), new ServerSelectedEmitter(this));
        compositeDisposable.add(selectedServerDisposable);
        // Raw statistics from the connection manager's relay are passed on as they arrive; hide
        // keeps subscribers from reaching the relay itself.
        Observable statistics = this.controller.statisticsRelay.hide();
        Disposable statisticsDisposable = RxExtensions.subscribeBy(statistics, new ConnectionStatsHandler(this));
        compositeDisposable.add(statisticsDisposable);
        // distinctUntilChanged keeps repeated premium values from posting the same change again.
        Observable premium = this.billingRepository.observePremium().distinctUntilChanged();
        Disposable premiumDisposable = RxExtensions.subscribeBy(premium, new PremiumStatusHandler(this));
        compositeDisposable.add(premiumDisposable);
        // Refreshes the premium status now and then every 5 minutes
        Observable firstTick = Observable.just(Unit.INSTANCE);
        TimeUnit unit = TimeUnit.MINUTES;
        Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(unit, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Math.max(0, 5) gives 5 for both the delay and the period. concat subscribes to the
        // interval only after the single immediate tick, so ticks fall at 0, 5, 10 minutes and so
        // on. switchMapCompletable drops the previous inner Completable whenever a new tick
        // arrives.
        Completable premiumRefresh = Observable.concat(firstTick, RxJavaPlugins.onAssembly(new ObservableInterval(Math.max(0L, 5L), Math.max(0L, 5L), unit, scheduler)))
                .observeOn(this.getScheduler()).switchMapCompletable(new ObserveConnectedStatusFunction(this));
        Disposable refreshDisposable = RxExtensions.subscribeBy(premiumRefresh, ReturnUnitSupplier.INSTANCE);
        compositeDisposable.add(refreshDisposable);
        // The composite owns only the six subscriptions above.
        return compositeDisposable;
    }

    /**
     * Each branch copies prevState with a mask that has a bit set for every field to keep. For
     * example, 122 is 127 minus 1 and 4, so only isInitialLoading and servers change. 119 changes
     * only selectedServer, 111 only connectionStatistics and 95 only isPremium.
     */
    @Override
    public ViewState reduce(ViewState prevState, MainStateChange stateChange) {
        // The mask passed to copy$default marks the fields that keep their previous value
        if (stateChange instanceof MainStateChange.NewServiceState) {
            VpnState newState = ((MainStateChange.NewServiceState) stateChange).newState;
            return ViewState.copy$default(prevState, false, newState, null, null, null, false, false, 125);
        } else if (stateChange instanceof MainStateChange.ServersResult) {
            Result<List<VpnServer>> servers = ((MainStateChange.ServersResult) stateChange).servers;
            // isInitialLoading starts true and survives further Loading results. The first content
            // or error result sets it false, and since later Loading results then copy that false,
            // it stays false, even across a retry.
            boolean isInitialLoading = servers.isLoading() ? prevState.isInitialLoading : false;
            return ViewState.copy$default(prevState, isInitialLoading, null, servers, null, null, false, false, 122);
        } else if (stateChange instanceof MainStateChange.ServerSelected) {
            VpnServer server = ((MainStateChange.ServerSelected) stateChange).server;
            return ViewState.copy$default(prevState, false, null, null, server, null, false, false, 119);
        } else if (stateChange instanceof MainStateChange.NewConnectionStatistics) {
            ConnectionStatistics stats = ((MainStateChange.NewConnectionStatistics) stateChange).stats;
            return ViewState.copy$default(prevState, false, null, null, null, stats, false, false, 111);
        } else if (Intrinsics.areEqual(stateChange, MainStateChange.StatisticsReset.INSTANCE)) {
            ConnectionStatistics emptyStats = ConnectionStatistics.Companion.getEmpty();
            return ViewState.copy$default(prevState, false, null, null, null, emptyStats, false, false, 111);
        } else if (stateChange instanceof MainStateChange.PremiumStatusChanged) {
            boolean isPremium = ((MainStateChange.PremiumStatusChanged) stateChange).isPremium;
            return ViewState.copy$default(prevState, false, null, null, null, null, isPremium, false, 95);
        } else if (Intrinsics.areEqual(stateChange, MainStateChange.ConnectionButtonPressed.INSTANCE)) {
            // No branch of reduce ever sets this back to false, so after the first press it stays
            // true for the life of the presenter, which maybeShowAds relies on.
            return ViewState.copy$default(prevState, false, null, null, null, null, false, true, 63);
        } else {
            // Any MainStateChange subtype without its own branch above ends here, so a new subtype
            // needs a branch as well as its mask.
            throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Two paths reach the connect step at the end: an accepted VPN permission result while
     * disconnected, or the connection button while disconnected when VpnService.prepare needs no
     * permission. Every other event either returns early or sends one effect.
     */
    @Override
    public void onUiEventWithState(MainEvent event, ViewState state) {
        // Example: a tap while disconnected without permission sends RequestVpnPermission with
        // code 1. Returning with RESULT_OK then yields RequestResult(1, RESULT_OK), which passes
        // this check and goes on to connect.
        if (event instanceof MainEvent.RequestResult) {
            ActivityResult result = ((MainEvent.RequestResult) event).result;
            // Only request code 1 with result code Activity.RESULT_OK continues to connect,
            // and only while disconnected; this code is the default that RequestVpnPermission
            // picks when its mask has bit 2 set.
            if (result.requestCode != 1 || result.resultCode != Activity.RESULT_OK || state.serviceState != VpnState.Disconnected) {
                return;
            }
        } else {
            // All events other than the connection button are handled in this block, and each
            // branch either returns or picks one effect to send.
            if (!Intrinsics.areEqual(event, MainEvent.ConnectionButtonClicked.INSTANCE)) {
                MainEffect effect;
                if (event instanceof MainEvent.ServerSelected) {
                    MainEvent.ServerSelected serverSelected = (MainEvent.ServerSelected) event;
                    String serverId = serverSelected.server.id;
                    VpnServer selectedServer = state.selectedServer;
                    // Choosing the server that is already selected does nothing. With no selection
                    // the id is compared against null, and the new server goes on to be checked.
                    if (Intrinsics.areEqual(serverId, selectedServer != null ? selectedServer.id : null)) {
                        return;
                    }
                    // A free server, or any server for a premium user, connects at once; a premium
                    // server for a non-premium user opens the premium screen with isUpsell false
                    // instead.
                    if (serverSelected.server.paymentType != PaymentType.Premium || state.isPremium) {
                        this.connectToServerById(serverSelected.server.id);
                        return;
                    }
                    effect = new MainEffect.ShowPremiumScreen(false);
                } else if (Intrinsics.areEqual(event, MainEvent.PremiumClicked.INSTANCE)) {
                    effect = new MainEffect.ShowPremiumScreen(false);
                } else if (Intrinsics.areEqual(event, MainEvent.MenuClicked.INSTANCE)) {
                    effect = MainEffect.ShowMenu.INSTANCE;
                } else {
                    // Retry reloads only while the server result is an error; during Loading or
                    // with content shown it is ignored.
                    if (Intrinsics.areEqual(event, MainEvent.RetryClicked.INSTANCE)) {
                        if (state.servers.isError()) {
                            this.loadServers();
                        }
                        return;
                    }
                    // Both review outcomes mark the review completed, so a failed review is not
                    // offered again by this state.
                    if (Intrinsics.areEqual(event, MainEvent.ReviewSuccessful.INSTANCE)) {
                        this.serverRepository.markReviewCompleted();
                        BaseViewModel.reportEvent$default(this, "review_success", null, 2, null);
                        return;
                    }
                    // A null error or null message is reported as the text "null", because
                    // String.valueOf turns a null reference into that string.
                    if (event instanceof MainEvent.ReviewError) {
                        this.serverRepository.markReviewCompleted();
                        Exception error = ((MainEvent.ReviewError) event).error;
                        Pair[] params = new Pair[1];
                        String message = String.valueOf(error != null ? error.getMessage() : null);
                        params[0] = new Pair<>("exception", message);
                        this.reportEvent("review_failure", params);
                        return;
                    }
                    // Any event not matched above is ignored without an effect.
                    if (!Intrinsics.areEqual(event, MainEvent.ShowServersClicked.INSTANCE)) {
                        return;
                    }
                    effect = MainEffect.ShowServerList.INSTANCE;
                }
                this.sendMessage(effect);
                return;
            }
            // Posted before the branch, so the clicked flag is set whether the tap connects or
            // disconnects.
            this.postStateChange(MainStateChange.ConnectionButtonPressed.INSTANCE);
            // Any state other than Disconnected, including Starting, is treated as a request to
            // disconnect.
            if (state.serviceState != VpnState.Disconnected) {
                this.connectionDisposable.dispose();
                this.controller.disconnect();
                return;
            }
            // VpnService.prepare returns null when the app may already run a VPN; otherwise it
            // returns the system consent intent that must be launched first.
            Intent intent = VpnService.prepare(this.controller.context);
            if (intent != null) {
                // Mask 2 makes the request code 1, which is the only code the RequestResult branch
                // accepts.
                this.sendMessage(new MainEffect.RequestVpnPermission(intent, 0, 2));
                return;
            }
        }
        // Reads the state again instead of using the parameter, then runs ServerSelectedHandler
        // only when the server result holds content; with Loading or Error nothing connects.
        ViewState currentState = this.getState();
        currentState.servers.ifContent(new ServerSelectedHandler(this, currentState));
    }

    /**
     * Disposing first stops a pending connect reply from calling startConnection after the tunnel
     * has been told to stop.
     */
    public final void disconnect() {
        this.connectionDisposable.dispose();
        this.controller.disconnect();
    }

    /**
     * Drops any earlier request, marks the state Starting, then asks the repository for a config
     * and credentials pair and starts the tunnel with them on the main thread.
     */
    public final void connectToServer(final VpnServer server) {
        this.connectionDisposable.dispose();
        // Set before subscribing, so the UI shows Starting even while the repository is still
        // working.
        this.controller.setState(VpnState.Starting);
        // On failure the state returns to Disconnected; doOnError runs before the error reaches
        // the subscriber.
        Single connection = this.serverRepository.connect(server).observeOn(AndroidSchedulers.mainThread()).doOnError(new Consumer() {
            @Override
            public void accept(Object error) {
                MainPresenter.this.getController().setState(VpnState.Disconnected);
            }
        });
        // The Single emits a pair of VpnConfig first and ServerCredentials second; the order of
        // the casts must match it.
        final class ConnectionStarter extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                Pair pair = (Pair) obj;
                VpnConfig config = (VpnConfig) pair.getFirst();
                ServerCredentials credentials = (ServerCredentials) pair.getSecond();
                MainPresenter.this.getController().startConnection(credentials, server, config);
                return Unit.INSTANCE;
            }

            public ConnectionStarter() {
                super(1);
            }
        }
        // Kept in connectionDisposable so the next call, disconnect or onCleared can cancel a
        // reply that has not yet arrived.
        this.connectionDisposable = RxExtensions.subscribeBy(connection, new ConnectionStarter());
    }

    /**
     * Reports under "review_request_failure", unlike ReviewError's "review_failure", and does not
     * mark the review completed.
     */
    public final void trackReviewRequestFailure(Exception error) {
        Pair[] params = new Pair[1];
        String message = String.valueOf(error != null ? error.getMessage() : null);
        params[0] = new Pair<>("exception", message);
        this.reportEvent("review_request_failure", params);
    }

    /**
     * Only reports analytics; the behavior for the same events lives in onUiEventWithState.
     * ReviewSuccessful, ReviewError and ShowServersClicked report nothing here.
     */
    @Override
    public void onUiEventReceived(MainEvent event) {
        String eventName;
        if (Intrinsics.areEqual(event, MainEvent.ConnectionButtonClicked.INSTANCE)) {
            eventName = "connection_button_clicked";
        } else if (Intrinsics.areEqual(event, MainEvent.MenuClicked.INSTANCE)) {
            eventName = "menu_clicked";
        } else if (Intrinsics.areEqual(event, MainEvent.PremiumClicked.INSTANCE)) {
            eventName = "premium_clicked";
        } else {
            if (event instanceof MainEvent.ServerSelected) {
                Pair[] params = new Pair[2];
                MainEvent.ServerSelected serverSelected = (MainEvent.ServerSelected) event;
                String name = serverSelected.server.name;
                params[0] = new Pair<>("name", name);
                String id = serverSelected.server.id;
                params[1] = new Pair<>("id", id);
                this.reportEvent("server_selected", params);
                return;
            }
            // Reports the result code as text for any request code, before onUiEventWithState
            // filters on code and state.
            if (event instanceof MainEvent.RequestResult) {
                Pair[] params = new Pair[1];
                String resultCode = String.valueOf(((MainEvent.RequestResult) event).result.resultCode);
                params[0] = new Pair<>("result_code", resultCode);
                this.reportEvent("vpn_permission_request_result", params);
                return;
            }
            // Events not matched above return without reporting.
            if (!Intrinsics.areEqual(event, MainEvent.RetryClicked.INSTANCE)) {
                return;
            }
            eventName = "retry_button_clicked";
        }
        BaseViewModel.reportEvent$default(this, eventName, null, 2, null);
    }

    /**
     * Disposes the three single-request handles before the base class clears the rest.
     */
    @Override
    public void onCleared() {
        this.connectionDisposable.dispose();
        this.serversDisposable.dispose();
        this.adsDisposable.dispose();
        super.onCleared();
    }

    /**
     * All three disposables start as the empty disposable, so their first dispose call needs no
     * null check.
     */
    public MainPresenter() {
        this.screenName = "main_screen";
        this.connectionDisposable = EmptyDisposable.INSTANCE;
        this.serversDisposable = EmptyDisposable.INSTANCE;
        this.adsDisposable = EmptyDisposable.INSTANCE;
        // The component is cast to the generated Dagger implementation so its provider fields can
        // be read directly.
        DaggerAppComponent component = (DaggerAppComponent) ComponentHolder.getComponent();
        // Get references to app components:
        this.controller = component.vpnConnectionManagerProvider.get();
        this.serverRepository = component.rateRepositoryProvider.get();
        this.billingRepository = component.billingManagerProvider.get();
        this.adsController = component.controllerProvider.get();
        this.reviewManager = component.createReviewManagerProvider.get();
        this.appConfig = component.appConfigProvider.get();
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }

    public final BillingManager getBillingRepository() {
        return this.billingRepository;
    }

    public final VpnConnectionManager getController() {
        return this.controller;
    }

    /**
     * UI inputs for this screen, each handled by both onUiEventReceived and onUiEventWithState.
     * Subtypes without data are singletons compared by identity; the others compare their one
     * field.
     */
    public abstract static class MainEvent {
        public MainEvent(DefaultConstructorMarker marker) {
        }

        public MainEvent() {
        }

        public static final class ConnectionButtonClicked extends MainEvent {
            public static final ConnectionButtonClicked INSTANCE = new ConnectionButtonClicked();

            public ConnectionButtonClicked() {
                super(null);
            }
        }

        /**
         * Wraps an activity result; onUiEventWithState acts on it only for request code 1 with
         * RESULT_OK while disconnected.
         */
        public static final class RequestResult extends MainEvent {
            public final ActivityResult result;

            public RequestResult(ActivityResult result) {
                super(null);
                this.result = result;
            }

            /**
             * Two results are equal when their wrapped ActivityResult values are equal, with two
             * nulls counting as equal.
             */
            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof RequestResult) {
                        RequestResult that = (RequestResult) other;
                        if (Intrinsics.areEqual(this.result, that.result)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                ActivityResult result = this.result;
                return result != null ? result.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "RequestResult(result=" + this.result + ")";
            }
        }

        public static final class ServerSelected extends MainEvent {
            public final VpnServer server;

            public ServerSelected(VpnServer server) {
                super(null);
                this.server = server;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ServerSelected) {
                        ServerSelected that = (ServerSelected) other;
                        if (Intrinsics.areEqual(this.server, that.server)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                VpnServer server = this.server;
                return server != null ? server.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "ServerSelected(server=" + this.server + ")";
            }
        }

        public static final class MenuClicked extends MainEvent {
            public static final MenuClicked INSTANCE = new MenuClicked();

            public MenuClicked() {
                super(null);
            }
        }

        public static final class PremiumClicked extends MainEvent {
            public static final PremiumClicked INSTANCE = new PremiumClicked();

            public PremiumClicked() {
                super(null);
            }
        }

        public static final class RetryClicked extends MainEvent {
            public static final RetryClicked INSTANCE = new RetryClicked();

            public RetryClicked() {
                super(null);
            }
        }

        public static final class ReviewSuccessful extends MainEvent {
            public static final ReviewSuccessful INSTANCE = new ReviewSuccessful();

            public ReviewSuccessful() {
                super(null);
            }
        }

        public static final class ShowServersClicked extends MainEvent {
            public static final ShowServersClicked INSTANCE = new ShowServersClicked();

            public ShowServersClicked() {
                super(null);
            }
        }

        public static final class ReviewError extends MainEvent {
            public final Exception error;

            public ReviewError(Exception error) {
                super(null);
                this.error = error;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ReviewError) {
                        ReviewError that = (ReviewError) other;
                        if (Intrinsics.areEqual(this.error, that.error)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Exception error = this.error;
                return error != null ? error.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "ReviewError(error=" + this.error + ")";
            }
        }
    }

    /**
     * Immutable snapshot of everything the screen shows; every change goes through copy or
     * copy$default and yields a new instance.
     */
    public static final class ViewState {
        public final boolean isInitialLoading;
        public final VpnState serviceState;
        public final Result<List<VpnServer>> servers;
        public final VpnServer selectedServer;
        public final ConnectionStatistics connectionStatistics;
        public final boolean isPremium;
        public final boolean isConnectionButtonClicked;

        /**
         * Mask 127 gives the same all-defaults state as initialState.
         */
        public ViewState() {
            this(false, null, null, null, null, false, false, 127);
        }

        public ViewState(boolean isInitialLoading, VpnState serviceState, Result<List<VpnServer>> servers, VpnServer selectedServer,
                ConnectionStatistics connectionStatistics, boolean isPremium, boolean isConnectionButtonClicked) {
            this.isInitialLoading = isInitialLoading;
            this.serviceState = serviceState;
            this.servers = servers;
            this.selectedServer = selectedServer;
            this.connectionStatistics = connectionStatistics;
            this.isPremium = isPremium;
            this.isConnectionButtonClicked = isConnectionButtonClicked;
        }

        // Each set bit of the mask replaces the matching argument with its default
        public ViewState(boolean isInitialLoading, VpnState serviceState, Result servers, VpnServer selectedServer,
                ConnectionStatistics connectionStatistics, boolean isPremium, boolean isConnectionButtonClicked, int mask) {
            this((mask & 1) != 0 ? true : isInitialLoading, (mask & 2) != 0 ? VpnState.Disconnected : serviceState,
                    (mask & 4) != 0 ? new Result.Loading() : servers, (mask & 8) != 0 ? null : selectedServer,
                    (mask & 0x10) != 0 ? ConnectionStatistics.Companion.getEmpty() : connectionStatistics, (mask & 0x20) != 0 ? false : isPremium,
                    (mask & 0x40) == 0 ? isConnectionButtonClicked : false);
        }

        // Each set bit of the mask keeps the matching value of the given state
        public static ViewState copy$default(ViewState state, boolean isInitialLoading, VpnState serviceState, Result servers,
                VpnServer selectedServer, ConnectionStatistics connectionStatistics, boolean isPremium,
                boolean isConnectionButtonClicked, int mask) {
            // The bits match the constructor above, so 125 (all bits but 2) replaces only
            // serviceState and 63 (all bits but 0x40) replaces only isConnectionButtonClicked; any
            // new field needs its own bit here, in the defaulting constructor and in every mask
            // passed by reduce.
            return state.copy((mask & 1) != 0 ? state.isInitialLoading : isInitialLoading, (mask & 2) != 0 ? state.serviceState : serviceState,
                    (mask & 4) != 0 ? state.servers : servers, (mask & 8) != 0 ? state.selectedServer : selectedServer,
                    (mask & 0x10) != 0 ? state.connectionStatistics : connectionStatistics, (mask & 0x20) != 0 ? state.isPremium : isPremium,
                    (mask & 0x40) != 0 ? state.isConnectionButtonClicked : isConnectionButtonClicked);
        }

        /**
         * Builds a new instance from all seven values and leaves the receiver unchanged.
         */
        public final ViewState copy(boolean isInitialLoading, VpnState serviceState, Result<List<VpnServer>> servers,
                VpnServer selectedServer, ConnectionStatistics connectionStatistics, boolean isPremium,
                boolean isConnectionButtonClicked) {
            return new ViewState(isInitialLoading, serviceState, servers, selectedServer, connectionStatistics, isPremium, isConnectionButtonClicked);
        }

        public final boolean isInitialLoading() {
            return this.isInitialLoading;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ViewState) {
                    ViewState that = (ViewState) other;
                    if (this.isInitialLoading == that.isInitialLoading && Intrinsics.areEqual(this.serviceState, that.serviceState)
                            && Intrinsics.areEqual(this.servers, that.servers) && Intrinsics.areEqual(this.selectedServer, that.selectedServer)
                            && Intrinsics.areEqual(this.connectionStatistics, that.connectionStatistics)
                            && this.isPremium == that.isPremium && this.isConnectionButtonClicked == that.isConnectionButtonClicked) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the seven fields in declaration order with multiplier 31, counting null as 0 and
         * booleans as 1 or 0, so equal states hash equally.
         */
        @Override
        public int hashCode() {
            int result = (this.isInitialLoading ? 1 : 0) * 31;
            VpnState serviceState = this.serviceState;
            result = (result + (serviceState != null ? serviceState.hashCode() : 0)) * 31;
            Result<List<VpnServer>> servers = this.servers;
            result = (result + (servers != null ? servers.hashCode() : 0)) * 31;
            VpnServer selectedServer = this.selectedServer;
            result = (result + (selectedServer != null ? selectedServer.hashCode() : 0)) * 31;
            ConnectionStatistics connectionStatistics = this.connectionStatistics;
            result = (result + (connectionStatistics != null ? connectionStatistics.hashCode() : 0)) * 31;
            result = (result + (this.isPremium ? 1 : 0)) * 31;
            return result + (this.isConnectionButtonClicked ? 1 : 0);
        }

        @Override
        public String toString() {
            return "ViewState(isInitialLoading=" + this.isInitialLoading + ", serviceState=" + this.serviceState + ", servers=" + this.servers + ", selectedServer=" + this.selectedServer + ", connectionStatistics=" + this.connectionStatistics + ", isPremium=" + this.isPremium + ", isConnectionButtonClicked=" + this.isConnectionButtonClicked + ")";
        }
    }

    /**
     * Inputs to reduce; each subtype maps to one branch and one mask there.
     */
    public abstract static class MainStateChange {
        public MainStateChange(DefaultConstructorMarker marker) {
        }

        public MainStateChange() {
        }

        public static final class NewServiceState extends MainStateChange {
            public final VpnState newState;

            public NewServiceState(VpnState newState) {
                super(null);
                this.newState = newState;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof NewServiceState) {
                        NewServiceState that = (NewServiceState) other;
                        if (Intrinsics.areEqual(this.newState, that.newState)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                VpnState newState = this.newState;
                return newState != null ? newState.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "NewServiceState(newState=" + this.newState + ")";
            }
        }

        public static final class ServersResult extends MainStateChange {
            public final Result<List<VpnServer>> servers;

            public ServersResult(Result<List<VpnServer>> servers) {
                super(null);
                this.servers = servers;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ServersResult) {
                        ServersResult that = (ServersResult) other;
                        if (Intrinsics.areEqual(this.servers, that.servers)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Result<List<VpnServer>> servers = this.servers;
                return servers != null ? servers.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "ServersResult(servers=" + this.servers + ")";
            }
        }

        public static final class ServerSelected extends MainStateChange {
            public final VpnServer server;

            public ServerSelected(VpnServer server) {
                super(null);
                this.server = server;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ServerSelected) {
                        ServerSelected that = (ServerSelected) other;
                        if (Intrinsics.areEqual(this.server, that.server)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                VpnServer server = this.server;
                return server != null ? server.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "ServerSelected(server=" + this.server + ")";
            }
        }

        public static final class NewConnectionStatistics extends MainStateChange {
            public final ConnectionStatistics stats;

            public NewConnectionStatistics(ConnectionStatistics stats) {
                super(null);
                this.stats = stats;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof NewConnectionStatistics) {
                        NewConnectionStatistics that = (NewConnectionStatistics) other;
                        if (Intrinsics.areEqual(this.stats, that.stats)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                ConnectionStatistics stats = this.stats;
                return stats != null ? stats.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "NewConnectionStatistics(stats=" + this.stats + ")";
            }
        }

        /**
         * Carries the latest premium flag into reduce, which copies it into ViewState.isPremium
         * with mask 95.
         */
        public static final class PremiumStatusChanged extends MainStateChange {
            public final boolean isPremium;

            public PremiumStatusChanged(boolean isPremium) {
                super(null);
                this.isPremium = isPremium;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof PremiumStatusChanged) {
                        PremiumStatusChanged that = (PremiumStatusChanged) other;
                        if (this.isPremium == that.isPremium) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.isPremium ? 1 : 0;
            }

            @Override
            public String toString() {
                return "PremiumStatusChanged(isPremium=" + this.isPremium + ")";
            }
        }

        public static final class StatisticsReset extends MainStateChange {
            public static final StatisticsReset INSTANCE = new StatisticsReset();

            public StatisticsReset() {
                super(null);
            }
        }

        public static final class ConnectionButtonPressed extends MainStateChange {
            public static final ConnectionButtonPressed INSTANCE = new ConnectionButtonPressed();

            public ConnectionButtonPressed() {
                super(null);
            }
        }
    }

    /**
     * One-shot messages sent through sendMessage. In this class only RequestVpnPermission,
     * ShowPremiumScreen, ShowMenu and ShowServerList are sent.
     */
    public abstract static class MainEffect {
        public MainEffect(DefaultConstructorMarker marker) {
        }

        public MainEffect() {
        }

        /**
         * Carries the system VPN consent intent and the request code under which the UI launches
         * it.
         */
        public static final class RequestVpnPermission extends MainEffect {
            public final Intent intent;
            public final int requestCode;

            // Bit 2 of the mask selects the default request code 1
            public RequestVpnPermission(Intent intent, int requestCode, int mask) {
                super(null);
                // Bit 2 replaces the passed code with 1, so onUiEventWithState passes 0 that is then
                // ignored.
                int code = (mask & 2) != 0 ? 1 : requestCode;
                this.intent = intent;
                this.requestCode = code;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof RequestVpnPermission) {
                        RequestVpnPermission that = (RequestVpnPermission) other;
                        if (Intrinsics.areEqual(this.intent, that.intent) && this.requestCode == that.requestCode) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                Intent intent = this.intent;
                // Combines the intent hash, 0 for null, times 31 with the request code's hash.
                return (intent != null ? intent.hashCode() : 0) * 31 + Integer.hashCode(this.requestCode);
            }

            @Override
            public String toString() {
                return "RequestVpnPermission(intent=" + this.intent + ", requestCode=" + this.requestCode + ")";
            }
        }

        /**
         * Both sends in onUiEventWithState pass isUpsell false.
         */
        public static final class ShowPremiumScreen extends MainEffect {
            public final boolean isUpsell;

            public ShowPremiumScreen(boolean isUpsell) {
                super(null);
                this.isUpsell = isUpsell;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ShowPremiumScreen) {
                        ShowPremiumScreen that = (ShowPremiumScreen) other;
                        if (this.isUpsell == that.isUpsell) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.isUpsell ? 1 : 0;
            }

            @Override
            public String toString() {
                return "ShowPremiumScreen(isUpsell=" + this.isUpsell + ")";
            }
        }

        public static final class ShowMenu extends MainEffect {
            public static final ShowMenu INSTANCE = new ShowMenu();

            public ShowMenu() {
                super(null);
            }
        }

        public static final class CloseScreen extends MainEffect {
            public static final CloseScreen INSTANCE = new CloseScreen();

            public CloseScreen() {
                super(null);
            }
        }

        public static final class NavigateBack extends MainEffect {
            public static final NavigateBack INSTANCE = new NavigateBack();

            public NavigateBack() {
                super(null);
            }
        }

        public static final class ShowRateScreen extends MainEffect {
            public static final ShowRateScreen INSTANCE = new ShowRateScreen();

            public ShowRateScreen() {
                super(null);
            }
        }

        public static final class ShowRewardScreen extends MainEffect {
            public static final ShowRewardScreen INSTANCE = new ShowRewardScreen();

            public ShowRewardScreen() {
                super(null);
            }
        }

        public static final class ShowServerList extends MainEffect {
            public static final ShowServerList INSTANCE = new ShowServerList();

            public ShowServerList() {
                super(null);
            }
        }

        public static final class LaunchGoogleReviewFlow extends MainEffect {
            public final ReviewInfo reviewInfo;

            public LaunchGoogleReviewFlow(ReviewInfo reviewInfo) {
                super(null);
                this.reviewInfo = reviewInfo;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof LaunchGoogleReviewFlow) {
                        LaunchGoogleReviewFlow that = (LaunchGoogleReviewFlow) other;
                        if (Intrinsics.areEqual(this.reviewInfo, that.reviewInfo)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                ReviewInfo reviewInfo = this.reviewInfo;
                return reviewInfo != null ? reviewInfo.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "LaunchGoogleReviewFlow(reviewInfo=" + this.reviewInfo + ")";
            }
        }
    }

    // Completion callback of the server update that does nothing
    public static final class EmptyAction extends Lambda implements Function0 {
        /**
         * One shared instance; invoke returns Unit without side effects.
         */
        public static final EmptyAction instance = new EmptyAction();

        public EmptyAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
