/*
 * Holds and updates the server-list screen state. startSubscriptions turns three repository
 * streams (sorted servers, selected server, premium flag) into posted StateChange values, which
 * reduce folds into an immutable ViewState. UI events are reported for analytics and also turned
 * into navigation or a server switch. A switch goes through connectToServer, which stores the
 * choice, stamps its usage, reconnects a running VPN and then closes the screen. The services are
 * fetched from the app component in the constructor, so that component must exist before the view
 * model is built.
 */
package app.serverlist;

import app.ServerOrdering;
import app.billing.BillingManager;
import app.billing.RateRepository;
import app.billing2.PaymentType;
import app.billing2.VpnServer;
import app.connection.ui.BaseViewModel;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rx.RxExtensions;
import app.rx.result.DiscardThrowableFunction;
import app.vpn.state.VpnConnectionManager;
import app.vpn.state.VpnState;

import common.Extensions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class ServerListViewModel extends BaseViewModel<ServerListViewModel.ViewState, ServerListViewModel.ViewEvent, ServerListViewModel.ViewNavigation, ServerListViewModel.StateChange> {

    /**
     * Filled in the constructor: serverRepository serves the server list, the selection and
     * connect, and billingRepository serves the premium flag.
     */
    public BillingManager billingRepository;
    public VpnConnectionManager controller;
    public RateRepository serverRepository;
    /**
     * Mask 7 sets all three default bits, so the start state is an empty item list, no selected
     * server and not premium.
     */
    public final ViewState emptyState = new ViewState(null, null, false, 7);
    public final String screenName = "server_list_screen";

    /**
     * Changes fed to reduce; each kind replaces exactly one field of ViewState and keeps the
     * others.
     */
    public abstract static class StateChange {

        public StateChange() {
        }

        /**
         * The marker argument is unused; the subclasses call this constructor with null.
         */
        public StateChange(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class NewItems extends StateChange {
            public final List<ServerListItem> items;

            public NewItems(List<ServerListItem> items) {
                super(null);
                // Null lists are refused here, so reduce never hands a null list to ViewState.
                Intrinsics.checkParameterIsNotNull(items, "items");
                this.items = items;
            }

            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof NewItems) {
                        NewItems that = (NewItems) o;
                        return Intrinsics.areEqual(this.items, that.items);
                    }
                    return false;
                }
                return true;
            }

            public int hashCode() {
                List<ServerListItem> list = this.items;
                return list != null ? list.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "NewItems(items=" + this.items + ")";
            }
        }

        public static final class NewSelectedServer extends StateChange {
            public final VpnServer server;

            public NewSelectedServer(VpnServer server) {
                super(null);
                Intrinsics.checkParameterIsNotNull(server, "server");
                this.server = server;
            }

            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof NewSelectedServer) {
                        NewSelectedServer that = (NewSelectedServer) o;
                        return Intrinsics.areEqual(this.server, that.server);
                    }
                    return false;
                }
                return true;
            }

            public int hashCode() {
                VpnServer vpnServer = this.server;
                return vpnServer != null ? vpnServer.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "NewSelectedServer(server=" + this.server + ")";
            }
        }

        public static final class PremiumStatusChanged extends StateChange {

            public final boolean isPremium;

            public PremiumStatusChanged(boolean isPremium) {
                super(null);
                this.isPremium = isPremium;
            }

            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof PremiumStatusChanged) {
                        PremiumStatusChanged that = (PremiumStatusChanged) o;
                        return (this.isPremium == that.isPremium);
                    }
                    return false;
                }
                return true;
            }

            /**
             * Returns 1 for true and 0 for false; the first branch gives the same result the
             * second would.
             */
            public int hashCode() {
                boolean premium = this.isPremium;
                if (premium) {
                    return 1;
                }
                return premium ? 1 : 0;
            }

            @Override
            public String toString() {
                return "PremiumStatusChanged(isPremium=" + this.isPremium + ")";
            }
        }
    }

    public static final class ViewState {

        /**
         * Never null: the three-argument constructor checks it, and the masked one substitutes an
         * empty list when bit 1 is set.
         */
        public final List<ServerListItem> items;


        /**
         * Null until the repository emits a selected server.
         */
        public final VpnServer selectedServer;


        public final boolean isPremium;

        // each set bit of mask replaces the matching argument with its default
        public ViewState(List items, VpnServer selectedServer, boolean isPremium, int mask) {
            // Bit 1 stands for items, bit 2 for selectedServer and bit 4 for isPremium; a null
            // items argument must come with bit 1 set, or the check below throws.
            items = (mask & 1) != 0 ? EmptyList.INSTANCE : items;
            selectedServer = (mask & 2) != 0 ? null : selectedServer;
            isPremium = (mask & 4) != 0 ? false : isPremium;
            Intrinsics.checkParameterIsNotNull(items, "items");
            this.items = items;
            this.selectedServer = selectedServer;
            this.isPremium = isPremium;
        }

        public ViewState() {
            this( null, null, false, 7);
        }

        public ViewState(List<ServerListItem> items, VpnServer selectedServer, boolean isPremium) {
            Intrinsics.checkParameterIsNotNull(items, "items");
            this.items = items;
            this.selectedServer = selectedServer;
            this.isPremium = isPremium;
        }

        // each set bit of mask keeps the matching value of state
        public static ViewState copy(ViewState state, List items, VpnServer selectedServer, boolean isPremium, int mask) {
            // Bit 1 keeps items, bit 2 keeps selectedServer and bit 4 keeps isPremium from state;
            // a null items argument is accepted only with bit 1 set, because copy checks it.
            return state.copy((mask & 1) != 0 ? state.items : items,
                    (mask & 2) != 0 ? state.selectedServer : selectedServer,
                    (mask & 4) != 0 ? state.isPremium : isPremium);
        }

        public final ViewState copy(List<ServerListItem> items, VpnServer selectedServer, boolean isPremium) {
            Intrinsics.checkParameterIsNotNull(items, "items");
            return new ViewState(items, selectedServer, isPremium);
        }

        public final List<ServerListItem> getItems() {
            return this.items;
        }



        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ViewState) {
                    ViewState that = (ViewState) o;
                    return Intrinsics.areEqual(this.items, that.items)
                            && Intrinsics.areEqual(this.selectedServer, that.selectedServer)
                            && this.isPremium == that.isPremium;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<ServerListItem> list = this.items;
            // Combines the three fields with the usual multiplier of 31, over the same fields that
            // equals compares.
            int itemsHash = (list != null ? list.hashCode() : 0) * 31;
            VpnServer vpnServer = this.selectedServer;
            int result = (itemsHash + (vpnServer != null ? vpnServer.hashCode() : 0)) * 31;
            boolean premium = this.isPremium;
            return result + (premium ? 1 : 0);
        }

        @Override
        public String toString() {
            return "ViewState(items=" + this.items + ", selectedServer="
                    + this.selectedServer + ", isPremium=" + this.isPremium + ")";
        }
    }

    public static abstract class ViewEvent {
        public ViewEvent() {
        }

        public ViewEvent(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class BackClicked extends ViewEvent {
            /**
             * BackClicked and PremiumClicked have no equals override, so the view model's checks
             * match only these shared instances, never a freshly constructed one.
             */
            public static final BackClicked instance = new BackClicked();

            public BackClicked() {
                super(null);
            }
        }

        public static final class PremiumClicked extends ViewEvent {
            public static final PremiumClicked instance = new PremiumClicked();

            public PremiumClicked() {
                super(null);
            }
        }

        public static final class SelectServer extends ViewEvent {
            public final VpnServer server;

            public SelectServer(VpnServer server) {
                super(null);
                Intrinsics.checkParameterIsNotNull(server, "server");
                this.server = server;
            }

            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof SelectServer) {
                        SelectServer that = (SelectServer) o;
                        return Intrinsics.areEqual(this.server, that.server);
                    }
                    return false;
                }
                return true;
            }

            public int hashCode() {
                VpnServer vpnServer = this.server;
                return vpnServer != null ? vpnServer.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "SelectServer(server=" + this.server + ")";
            }
        }
    }

    public static abstract class ViewNavigation {
        public ViewNavigation() {
        }

        public ViewNavigation(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static final class Close extends ViewNavigation {
            /**
             * Singleton navigation messages, passed to sendMessage by onUiEventWithState and by
             * connectToServer.
             */
            public static final Close INSTANCE = new Close();

            public Close() {
                super(null);
            }
        }

        public static final class OpenPremium extends ViewNavigation {
            public static final OpenPremium INSTANCE = new OpenPremium();

            public OpenPremium() {
                super(null);
            }
        }
    }

    @Override
    public String getScreenName() {
        return this.screenName;
    }

    @Override
    public ViewState getInitialState() {
        // Returns the same emptyState object on every call; every ViewState field is final.
        return emptyState;
    }

    @Override
    public Disposable startSubscriptions() {
        // One container holds all three subscriptions, so disposing the returned value stops them
        // all.
        CompositeDisposable disposable = new CompositeDisposable();
        // Servers pass through both orderings in this order and are then wrapped as items; each
        // emission yields a whole new list.
        Observable currentServers = this.serverRepository.observeServers()
                .map(ServerOrdering.BY_COUNTRY)
                .map(ServerOrdering.BY_PAYMENT_TYPE)
                .map(new FunctionAdapter(new MapServersFunction(this)));

        Intrinsics.checkExpressionValueIsNotNull(currentServers, "serverRepository\n       ….map(::mapServersToItems)");

        Disposable serverItemsDisposable = RxExtensions.subscribeBy(currentServers, new ItemsUpdateHandler(this));

        Intrinsics.checkParameterIsNotNull(disposable, "$this$plusAssign");
        Intrinsics.checkParameterIsNotNull(serverItemsDisposable, "disposable");
        disposable.add(serverItemsDisposable);

        // Each emitted selection becomes NewSelectedServer, which replaces only the selected
        // server in state.
        Disposable selectedServerDisposable = RxExtensions.subscribeBy(this.serverRepository.observeSelectedServer(), new ServerSelectedHandler(this));

        Intrinsics.checkParameterIsNotNull(disposable, "$this$plusAssign");
        Intrinsics.checkParameterIsNotNull(selectedServerDisposable, "disposable");
        disposable.add(selectedServerDisposable);

        // distinctUntilChanged drops repeats, so PremiumChangeHandler and its possible switch to a
        // free server run for the first value and then only when the flag flips.
        Observable premiumStatus = this.billingRepository.observePremium().distinctUntilChanged();

        Intrinsics.checkExpressionValueIsNotNull(premiumStatus, "billingRepository\n      …  .distinctUntilChanged()");

        Disposable premiumStatusDisposable = RxExtensions.subscribeBy(premiumStatus, new PremiumChangeHandler(this));

        Intrinsics.checkParameterIsNotNull(disposable, "$this$plusAssign");
        Intrinsics.checkParameterIsNotNull(premiumStatusDisposable, "disposable");
        disposable.add(premiumStatusDisposable);

        return disposable;
    }

    @Override
    public void onUiEventReceived(ViewEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");

        String action;

        // Analytics only. Back and premium clicks report their action name, a server choice
        // reports its name and id, and any other event reports nothing.
        if (Intrinsics.areEqual(event, ViewEvent.BackClicked.instance)) {
            action = "back_clicked";
        } else if (event instanceof ViewEvent.SelectServer) {
            Pair[] pairs = new Pair[2];
            ViewEvent.SelectServer selectServer = (ViewEvent.SelectServer) event;
            pairs[0] = new Pair<>("name", selectServer.server.name);
            pairs[1] = new Pair<>("id", selectServer.server.id);
            reportEvent("server_selected", pairs);
            return;
        } else if (!Intrinsics.areEqual(event, ViewEvent.PremiumClicked.instance)) {
            return;
        } else {
            action = "premium_clicked";
        }
        BaseViewModel.reportEvent$default(this, action, null, 2, null);
    }

    @Override
    public void onUiEventWithState(
            ViewEvent event, ViewState currentState) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(currentState, "currentState");
        ViewNavigation viewNavigation;
        // Example: tapping the server already selected (same id) closes the list, and a
        // Premium-type server while not premium opens the premium screen. Any other server, Free
        // or Rewarded, is connected, and connectToServer sends Close itself once done.
        if (Intrinsics.areEqual(event, ViewEvent.BackClicked.instance)) {
            viewNavigation = ViewNavigation.Close.INSTANCE;
        } else if (event instanceof ViewEvent.SelectServer) {
            VpnServer selectedServer = currentState.selectedServer;

            if (Intrinsics.areEqual(selectedServer != null ? selectedServer.id : null, ((ViewEvent.SelectServer) event).server.id)) {

                viewNavigation = ViewNavigation.Close.INSTANCE;
            } else if (((ViewEvent.SelectServer) event).server.paymentType == PaymentType.Premium && !currentState.isPremium) {
                viewNavigation = ViewNavigation.OpenPremium.INSTANCE;
            } else {
                connectToServer(((ViewEvent.SelectServer) event).server.id);
                return;
            }
        } else {
            if (!Intrinsics.areEqual(event, ViewEvent.PremiumClicked.instance)) {
                return;
            }
            viewNavigation = ViewNavigation.OpenPremium.INSTANCE;
        }
        sendMessage(viewNavigation);
    }

    @Override
    public ViewState reduce(
            ViewState prevState, StateChange stateChange) {
        ViewState newState;
        Intrinsics.checkParameterIsNotNull(prevState, "prevState");
        Intrinsics.checkParameterIsNotNull(stateChange, "stateChange");
        if (stateChange instanceof StateChange.NewItems) {
            // Mask 6 (bits 2 and 4) keeps selectedServer and isPremium, so the null and false
            // passed alongside the new items are ignored.
            newState = ViewState.copy(prevState, ((StateChange.NewItems) stateChange).items, null, false, 6);
        } else if (stateChange instanceof StateChange.NewSelectedServer) {
            // Mask 5 (bits 1 and 4) keeps items and isPremium.
            newState = ViewState.copy(prevState, null, ((StateChange.NewSelectedServer) stateChange).server, false, 5);
        } else if (stateChange instanceof StateChange.PremiumStatusChanged) {
            // Mask 3 (bits 1 and 2) keeps items and selectedServer.
            newState = ViewState.copy(prevState, null, null, ((StateChange.PremiumStatusChanged) stateChange).isPremium, 3);
        } else {
            // Any StateChange subtype without a branch here throws, so a new kind needs its own
            // case.
            throw new NoWhenBranchMatchedException();
        }
        return newState;

    }

    public final VpnConnectionManager getController() {
        return this.controller;
    }

    public final void connectToServer(String serverId) {
        // The steps run strictly in sequence: store the selection, stamp its usage time, then read
        // the stored selection once and reconnect to it; an error in one step ends the chain
        // before the later steps.
        Completable selectServer = this.serverRepository.selectServer(serverId)
                .andThen(this.serverRepository.updateUsageTimestamp(serverId))
                .andThen(this.serverRepository.observeSelectedServer().firstOrError().flatMapCompletable(this::reconnect));

        Intrinsics.checkExpressionValueIsNotNull(selectServer, "serverRepository\n       …updateUsageTimestamp(id))");

        // once the server is stored, the controller is told and the list closes
        final class OnUsageComplete extends Lambda implements Function0 {
            OnUsageComplete() {
                super(0);
            }

            @Override
            public Object invoke() {
                sendMessage(ViewNavigation.Close.INSTANCE);
                return Unit.INSTANCE;
            }
        }
        // The chain is subscribed here, and the subscription is registered through
        // addToDisposables.
        addToDisposables(RxExtensions.subscribeBy(selectServer, new OnUsageComplete(), DiscardThrowableFunction.INSTANCE));
    }

    /**
     * A running connection moves to the selected server, as MainPresenter.connectToServer starts
     * one. A rewarded server is unlocked only by its ad from the main screen, so there it stops.
     */
    private Completable reconnect(VpnServer server) {
        // defer reads the connection state when the chain reaches this step, not when reconnect is
        // called. The pair from connect is applied on the main thread, with its second value
        // passed before the server and its first value after.
        return Completable.defer(() -> controller.stateRelay.getValue() == VpnState.Disconnected
                ? Completable.complete()
                : server.paymentType == PaymentType.Rewarded
                ? Completable.fromAction(controller::disconnect)
                : serverRepository.connect(server).observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(it -> controller.startConnection(it.getSecond(), server, it.getFirst()))
                        .ignoreElement());
    }

    public final List<ServerListItem> mapServersToItems(List<VpnServer> servers) {
        // One item per server, in the same order; an empty input gives an empty list.
        ArrayList<ServerListItem> items = new ArrayList<>(Extensions.collectionSizeOrDefault(servers, 10));
        for (VpnServer server : servers) {
            items.add(new ServerListItem(server));
        }
        return items;
    }

    public ServerListViewModel() {
        // The cast requires the held component to be a DaggerAppComponent; each view model takes
        // the three services from its providers once.
        DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
        this.controller = appComponent.vpnConnectionManagerProvider.get();
        this.serverRepository = appComponent.rateRepositoryProvider.get();
        this.billingRepository = appComponent.billingManagerProvider.get();
    }
}
