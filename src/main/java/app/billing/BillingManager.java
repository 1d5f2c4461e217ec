/*
 * Wraps the Play Billing client for subscriptions: it tracks the client's connection state in a
 * relay, loads and formats subscription prices, launches purchases and records active purchases in
 * an is_premium preference. Setup callbacks feed stateRelay, and observeConnectionState passes it
 * through ConnectionMonitor. reconnectionTimer waits up to ten seconds for a connected flag before
 * purchaseSubscription queries the chosen sku and hands it on. Purchase updates from the client
 * and query results both go through handlePurchases, which acknowledges, drops pending purchases,
 * refreshes the purchases list that launchBillingFlow reads and can signal successRelay. Prices
 * arrive in micros, and formatPrice turns them into locale currency strings, shortening amounts of
 * ten thousand or more with a k.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calnonia.vpn.local.db.VpnDatabase;
import com.f2prateek.rx.preferences2.Preference;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import androidx.core.text.TextUtilsCompat;

import app.logging.Logger;
import app.billing2.PremiumSubscription;
import app.data.entity.PremiumSubscriptionEntity;
import app.data.prefs.SelectedConfigPrefs;
import app.rx.RxExtensions;
import app.vpn.network.ApiService;
import app.vpn.network.model.PremiumSubscriptionRemote;
import app.config.AppConfig;

import common.Extensions;

import io.reactivex.CompletableSource;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class BillingManager {
    /**
     * Thresholds for formatPrice: amounts of HUNDRED or more lose their decimals, and amounts of
     * TEN_THOUSAND or more are divided by THOUSAND and get a k.
     */
    public static final BigDecimal THOUSAND = BigDecimal.valueOf(1000L);
    public static final BigDecimal HUNDRED = BigDecimal.valueOf(100L);
    public static final BigDecimal TEN_THOUSAND = BigDecimal.valueOf(10000L);
    /**
     * Play reports prices in micros, so dividing by one million gives the amount in currency
     * units.
     */
    public static final BigDecimal PRICE_DIVIDER = BigDecimal.valueOf(1000000L);
    public final ApiService vpnApi;
    public final VpnDatabase vpnDatabase;
    public final SelectedConfigPrefs prefs;
    public final AppConfig config;
    public final Scheduler ioScheduler = Schedulers.io();
    public final ObservableTransformer<ConnectionState, Boolean> reconnectingTransformer;
    /**
     * Starts at Connecting, so any subscriber gets a state at once; every later change goes
     * through setConnectionState.
     */
    public final BehaviorRelay<ConnectionState> stateRelay = BehaviorRelay.createDefault(ConnectionState.Connecting);
    public final BillingClient billingClient;
    /**
     * Emits once for each handlePurchases call that ran with notifyIfActive set and kept at least
     * one non-pending purchase.
     */
    public final PublishRelay<Unit> successRelay = PublishRelay.create();
    /**
     * Holds the non-pending purchases from the last OK result that carried a list;
     * launchBillingFlow treats the first one as the subscription being replaced.
     */
    public final List<Purchase> purchases = new ArrayList<>();
    public final BillingClientStateListener setupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            ConnectionState newConnectionState;
            // Only OK counts as connected and only BILLING_UNAVAILABLE as Disconnected; any other
            // code leaves the state at Connecting.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    newConnectionState = ConnectionState.Connected;
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Logger.INSTANCE.logEventWithParams("google_play_billing_unavailable");
                    newConnectionState = ConnectionState.Disconnected;
                    break;
                default:
                    Logger.INSTANCE.recordMessage("Billing client setup finished with error code = " + billingResult.getResponseCode());
                    newConnectionState = ConnectionState.Connecting;
            }
            setConnectionState(newConnectionState);
        }

        // back to Connecting, so that ConnectionStateMapper starts the connection again
        @Override
        public void onBillingServiceDisconnected() {
            setConnectionState(ConnectionState.Connecting);
        }
    };
    /**
     * Acknowledgements are sent without looking at their result.
     */
    public final AcknowledgePurchaseResponseListener acknowledgeListener = NoOpAcknowledgeListener.INSTANCE;

    public BillingManager(Context context, ApiService vpnApi, VpnDatabase vpnDatabase, SelectedConfigPrefs prefs, AppConfig config) {
        this.vpnApi = vpnApi;
        this.vpnDatabase = vpnDatabase;
        this.prefs = prefs;
        this.config = config;
        // Every purchase update from the client reaches handlePurchases with notifyIfActive set,
        // so a fresh purchase can fire successRelay.
        BillingListenerAdapter purchasesUpdatedListener = new BillingListenerAdapter((bgResult, list) -> {
            handlePurchases((BillingResult) bgResult, (List<? extends Purchase>) list, true);
            return Unit.INSTANCE;
        });
        // The library's builder requires enablePendingPurchases; the constructor only builds the
        // client and does not connect it.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        reconnectingTransformer = new ConnectionMonitor(this);
    }

    // binds to the Play Store billing service and reports the outcome to setupListener
    public final void startConnection() {
        Logger.INSTANCE.logEventWithParams("starting_billing_client_connection");
        billingClient.startConnection(setupListener);
    }

    /**
     * Single entry point for state changes: logs the state name, then emits it to stateRelay.
     */
    public final void setConnectionState(ConnectionState newState) {
        Logger.INSTANCE.logEventWithParams("billing_client_state_changed",
                new Pair<>("state", newState.name()));
        stateRelay.accept(newState);
    }

    public final String formatPrice(BigDecimal price, String currencyCode) {
        // Micros to currency units at scale 2, e.g. 1990000 becomes 1.99 and 12500000000 becomes
        // 12500.00; the thresholds below are checked on this result.
        price = price.divide(PRICE_DIVIDER, 2, RoundingMode.HALF_EVEN);

        boolean largeAmount = price.compareTo(HUNDRED) >= 0;
        boolean veryLargeAmount = price.compareTo(TEN_THOUSAND) >= 0;
        // Symbol position and separators follow the default locale; only the currency comes from
        // currencyCode, and Currency.getInstance throws IllegalArgumentException for a code it
        // does not know.
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        formatter.setCurrency(Currency.getInstance(currencyCode));
        // Fraction digits can only be set when the locale yields a DecimalFormat; otherwise the
        // locale's defaults stay.
        if (formatter instanceof DecimalFormat) {
            //don't show decimal places for large amounts
            ((DecimalFormat) formatter).setMaximumFractionDigits(largeAmount ? 0 : 2);
            ((DecimalFormat) formatter).setMinimumFractionDigits(largeAmount ? 0 : 2);
        }
        String priceFormatted;
        if (veryLargeAmount) {
            // Divides by a thousand keeping scale 2, then prints with no decimals: 12500.00
            // becomes 12.50, which DecimalFormat's half-even rounding prints as $12 in a US
            // locale.
            priceFormatted = formatter.format(price.divide(THOUSAND, RoundingMode.HALF_EVEN));
            //for very large amounts, insert k next to the digits
            boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            int firstDigit;
            if (isRtl) {
                // insert before the first digit
                firstDigit = -1;
                for (int i = 0, n = priceFormatted.length(); i < n; i++) {
                    if (Character.isDigit(priceFormatted.charAt(i))) {
                        firstDigit = i;
                        break;
                    }
                }
            } else {
                // insert right after the last digit
                int lastDigit = -1;
                for (int i = priceFormatted.length() - 1; i >= 0; i--) {
                    if (Character.isDigit(priceFormatted.charAt(i))) {
                        lastDigit = i;
                        break;
                    }
                }
                // Places the k just after the last digit, e.g. $12 gives index 3 and reads $12k;
                // with no digit found this becomes 0 and the k goes at the start.
                firstDigit = lastDigit + 1;
            }
            if (firstDigit >= 0) {
                priceFormatted = priceFormatted.substring(0, firstDigit)
                        + 'k'
                        + priceFormatted.substring(firstDigit, priceFormatted.length());
            }
        } else {
            // Below ten thousand the amount prints directly: 1.99 gives $1.99, while 250.00 gives
            // $250 since fraction digits were set to zero.
            priceFormatted = formatter.format(price);
        }
        return priceFormatted;
    }

    /**
     * notifyIfActive is true only for updates from the client listener and false for query
     * results, so a plain query never fires successRelay.
     */
    public final void handlePurchases(BillingResult result, List<? extends Purchase> purchases, boolean notifyIfActive) {
        // Code 0 is OK and code 1 is USER_CANCELED, which is only logged.
        if (result.getResponseCode() == 0) {
            if (purchases != null) {
                // The list is rebuilt only for an OK result that carries a list, so failed or
                // cancelled results keep the previous purchases.
                this.purchases.clear();
                for (Purchase purchase : purchases) {
                    boolean isAcknowledged = purchase.isAcknowledged();
                    // Any purchase not yet acknowledged is acknowledged here, without waiting for
                    // the outcome.
                    if (!isAcknowledged) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(params, acknowledgeListener);
                        Logger.INSTANCE.logEventWithParams("purchase_acknowledged",
                                new Pair<>("sku", purchase.getSku()));
                    }
                    // Pending purchases are left out of the list, so they never make the user
                    // premium.
                    boolean ok = purchase.getPurchaseState() != Purchase.PurchaseState.PENDING;
                    if (ok) {
                        this.purchases.add(purchase);
                    }
                }
                // Premium means at least one non-pending purchase; an OK result with an empty list
                // writes false.
                boolean isPremium = !this.purchases.isEmpty();
                Preference<Boolean> premiumPreference = prefs.preferences.getBoolean("is_premium");
                premiumPreference.set(isPremium);
                if (notifyIfActive && isPremium) {
                    Logger.INSTANCE.logEventWithParams("subscription_purchase_success");
                    successRelay.accept(Unit.INSTANCE);
                }
            } else {
                Logger.INSTANCE.recordMessage("Error while handling purchases with notify = "
                        + notifyIfActive
                        + ". Error code = "
                        + result.getResponseCode()
                        + ", but purchases = "
                        + null);
            }
        } else if (result.getResponseCode() == 1) {
            Logger.INSTANCE.logEventWithParams("subscription_purchase_cancelled");
        } else {
            // Any other code is only recorded with its debug message; the purchases list and the
            // preference stay as they were.
            Logger.INSTANCE.recordMessage("Purchases query failed with response code: "
                    + result.getResponseCode()
                    + " and debug message: "
                    + result.getDebugMessage());
        }
    }

    /**
     * Entry point for query results; notifyIfActive false updates the premium state without a
     * success signal.
     */
    public final void handlePurchasesResult(Purchase.PurchasesResult result) {
        handlePurchases(result.getBillingResult(), result.getPurchasesList(), false);
    }

    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        String oldSku = null;
        String oldSkuPurchaseToken = null;
        int prorationMode = 0;

        // Only the first stored purchase is passed as the one to replace, even when several are
        // stored.
        Purchase relevantPurchase = purchases.isEmpty() ? null : purchases.get(0);
        if (relevantPurchase != null) {
            Logger.INSTANCE.logEventWithParams("updating_subscription",
                    new Pair<>("old_sku", relevantPurchase.getSku()),
                    new Pair<>("new_sku", skuDetails.getSku()));
            oldSku = relevantPurchase.getSku();
            oldSkuPurchaseToken = relevantPurchase.getPurchaseToken();
            // Replaces the old subscription at once without proration; with no stored purchase
            // oldSku and its token stay null and the mode stays 0.
            prorationMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION;
        }
        Logger.INSTANCE.logEventWithParams("launching_billing_flow",
                new Pair<>("sku", skuDetails.getSku()));

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setOldSku(oldSku, oldSkuPurchaseToken)
                .setReplaceSkusProrationMode(prorationMode)
                .build();
        // Returns once the flow is launched; the purchase itself arrives later through the client
        // listener and handlePurchases.
        BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
        // A failed launch is only recorded; the caller gets no error.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.INSTANCE.recordMessage("launchBillingFlow returned responseCode = "
                    + result.getResponseCode()
                    + " and debugMessage = "
                    + result.getDebugMessage());
        }
    }

    public final Single<List<PremiumSubscriptionEntity>> loadSubscriptions(List<PremiumSubscriptionRemote> fallbackSubscriptions) {
        ArrayList<String> skus = new ArrayList<>(Extensions.collectionSizeOrDefault(fallbackSubscriptions, 10));
        for (PremiumSubscriptionRemote subscription : fallbackSubscriptions) {
            skus.add(subscription.sku);
        }
        // The sku query is wrapped in RxExtensions.withRetry, and building the entities then runs
        // on the io scheduler.
        return RxExtensions.withRetry(querySkuDetails(skus, false), null, 0, 0L, 7)
                .observeOn(ioScheduler)
                .map(detailsList -> buildSubscriptions(fallbackSubscriptions, detailsList));
    }

    /**
     * Keeps the order of fallbackSubscriptions and drops each entry whose sku Play did not return;
     * prices always come from the Play details.
     */
    public final List<PremiumSubscriptionEntity> buildSubscriptions(List<PremiumSubscriptionRemote> fallbackSubscriptions, List<? extends SkuDetails> detailsList) {
        ArrayList<PremiumSubscriptionEntity> subscriptions = new ArrayList<>();
        for (PremiumSubscriptionRemote subRemote : fallbackSubscriptions) {
            SkuDetails details = null;
            // Linear search per subscription; the first candidate with an equal sku wins, and
            // Intrinsics.areEqual also compares null skus without throwing.
            for (SkuDetails candidate : detailsList) {
                if (Intrinsics.areEqual(candidate.getSku(), subRemote.sku)) {
                    details = candidate;
                    break;
                }
            }
            PremiumSubscriptionEntity sub = null;
            if (details != null) {
                BigDecimal price = BigDecimal.valueOf(details.getPriceAmountMicros());
                BigDecimal pricePerMonth;
                //per-month price only when the duration is at least one month
                if (subRemote.durationMonths >= 1) {
                    // Whole micros divided by months and rounded down: 59990000 over 12 gives
                    // 4999166, which formatPrice rounds half-even to 5.00.
                    pricePerMonth = price.divide(BigDecimal.valueOf(subRemote.durationMonths), RoundingMode.FLOOR);
                } else {
                    // Durations below one month get a per-month price of zero, which formats as
                    // 0.00.
                    pricePerMonth = BigDecimal.ZERO;
                }
                sub = new PremiumSubscriptionEntity(
                        subRemote.id,
                        subRemote.sku,
                        formatPrice(price, details.getPriceCurrencyCode()),
                        formatPrice(pricePerMonth, details.getPriceCurrencyCode()),
                        subRemote.durationMonths,
                        subRemote.tag,
                        subRemote.trialDurationDays
                );
            }
            if (sub != null) {
                subscriptions.add(sub);
            }
        }
        return subscriptions;
    }

    /**
     * Reads is_premium with false as default; distinctUntilChanged drops repeated writes of the
     * same value, such as handlePurchases saving true again.
     */
    public final Observable<Boolean> observePremium() {
        return prefs.preferences
                .getBoolean("is_premium", Boolean.valueOf(false))
                .asObservable()
                .distinctUntilChanged()
                .observeOn(ioScheduler);
    }

    /**
     * Nothing is sent to Play until subscription, and each subscription sends a new query for
     * subscription-type skus.
     */
    public final Single<List<SkuDetails>> querySkuDetails(List<String> skus, boolean isPurchasing) {
        SingleOnSubscribe<List<SkuDetails>> source = new SingleOnSubscribe<List<SkuDetails>>() {
            @Override
            public final void subscribe(final SingleEmitter<List<SkuDetails>> emitter) {
                // Copies the skus at subscription time, so later changes to the caller's list do
                // not affect a running query.
                final ArrayList<String> skuList = new ArrayList<>(skus);
                BillingClient client = BillingManager.this.billingClient;
                SkuDetailsResponseListener querySkuDetailsListener = (billingResult, list) -> {
                    // A result that arrives after disposal is dropped instead of reaching a
                    // disposed emitter.
                    if (!emitter.isDisposed()) {
                        // A null list counts as failure even with OK, so subscribers never receive
                        // null.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            emitter.onSuccess(list);
                        } else {
                            // isPurchasing only goes into the message, telling the loading path
                            // from the purchase path.
                            Exception error = new Exception("Sku details query failed with response code = "
                                    + billingResult.getResponseCode()
                                    + ", isPurchasing="
                                    + isPurchasing);
                            emitter.onError(error);
                        }
                    }
                };
                client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType("subs").build(),
                        querySkuDetailsListener);
            }
        };
        return Single.create(source);
    }

    // connection state with the reconnecting transformer applied
    public final Observable<Boolean> observeConnectionState() {
        // stateRelay replays its latest state, so each subscriber gets the current flag at once.
        return stateRelay
                .compose(reconnectingTransformer);
    }

    /**
     * A false first emission becomes a TimeoutException carrying from as its tag, and a true one
     * becomes Unit.
     */
    public final Single<Unit> reconnectionTimer(String from) {
        //first emission decides: true once connected, false when the 10 second timer fires
        return Observable.merge(
                        observeConnectionState().filter(TruePredicate.INSTANCE),
                        Observable.timer(10_000L, TimeUnit.MILLISECONDS, ioScheduler).map(FalseMapper.INSTANCE))
                .firstOrError()
                .flatMap(new ConnectionTimeoutMapper(from));
    }

    public final Completable purchaseSubscription(Activity activity, PremiumSubscription subscription) {
        // Waits up to ten seconds for a connection, then queries the chosen sku through
        // SelectionSource; the chain subscribes on the io scheduler, and a timeout ends it with a
        // TimeoutException.
        return reconnectionTimer("purchaseSubscription")
                .flatMapCompletable(new SelectionSource(this, activity, subscription))
                .subscribeOn(ioScheduler);
    }

    /**
     * Disconnected is set only for BILLING_UNAVAILABLE; other setup codes and a lost service go
     * back to Connecting.
     */
    public enum ConnectionState {
        Disconnected,
        Connecting,
        Connected
    }

    // maps each connection state to the connected flag, reconnecting while a state stays Connecting
    public static final class ConnectionMonitor implements ObservableTransformer<ConnectionState, Boolean> {
        public final BillingManager manager;

        public ConnectionMonitor(BillingManager manager) {
            this.manager = manager;
        }

        @Override
        public ObservableSource<Boolean> apply(Observable<ConnectionState> upstream) {
            // switchMapSingle drops the work for the previous state as soon as a new state
            // arrives, so only the latest state is handled.
            return upstream.switchMapSingle(new ConnectionStateMapper<>(this));
        }
    }

    // looks up the sku of the chosen subscription and launches the billing flow for it
    public static final class SelectionSource implements Function<Unit, CompletableSource> {
        public final BillingManager owner;
        public final Activity activity;
        public final PremiumSubscription subscription;

        public SelectionSource(BillingManager owner, Activity activity, PremiumSubscription subscription) {
            this.owner = owner;
            this.activity = activity;
            this.subscription = subscription;
        }

        @Override
        public CompletableSource apply(Unit ignored) {
            // Queries just the chosen sku with isPurchasing set, retried through withRetry; the
            // handler runs on the details list as a side effect, and ignoreElement keeps only
            // completion or error.
            return RxExtensions.withRetry(owner.querySkuDetails(Collections.singletonList(subscription.sku), true), null, 0, 0L, 7)
                    .doOnSuccess(new ServerSelectionHandler<>(this))
                    .ignoreElement();
        }
    }
}
