package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.calnonia.vpn.local.db.VpnDatabase;

import app.logging.Logger;
import app.billing2.PremiumSubscription;
import app.data.entity.PremiumSubscriptionEntity;
import app.data.prefs.SelectedConfigPrefs;
import app.vpn.network.ApiService;
import app.vpn.network.model.PremiumSubscriptionRemote;
import app.config.AppConfig;

import g.a.a.a.b0;
import g.a.a.a.d0;
import g.a.a.a.h0;
import g.a.a.a.x;
import g.a.a.a.y;
import g.a.a.a.z;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class BillingManager {
    public static final BigDecimal THOUSAND = BigDecimal.valueOf(1000L);
    public static final BigDecimal HUNDRED = BigDecimal.valueOf(100L);
    public static final BigDecimal TEN_THOUSAND = BigDecimal.valueOf(10000L);
    public static final BigDecimal PRICE_DIVIDER = BigDecimal.valueOf(1000000L);
    public final ApiService vpnApi;
    public final VpnDatabase vpnDatabase;
    public final SelectedConfigPrefs prefs;
    public final AppConfig config;
    public final j.a.q ioScheduler = j.a.e0.b.b();
    public final j.a.o_2<ConnectionState, Boolean> reconnectingTransformer;
    public final g.f.b.b<ConnectionState> stateRelay = new g.f.b.b<>(ConnectionState.Connecting);
    public final g.a.a.a.c billingClient;
    public final g.f.b.c<l.l_2> successRelay = new g.f.b.c<>();
    public final List<g.a.a.a.h_2> purchases = new ArrayList<>();
    public final g.a.a.a.e_2 setupListener = new g.a.a.a.e_2() {
        @Override
        public void a(BillingResult billingResult) {
            ConnectionState newConnectionState;
            switch (billingResult.a) {
                case 0:
                    newConnectionState = ConnectionState.Connected;
                    break;
                case 3:
                    Logger.INSTANCE.logEvent("google_play_billing_unavailable", new l.f_2[0]);
                    newConnectionState = ConnectionState.Disconnected;
                    break;
                default:
                    Logger.INSTANCE.logError("Billing client setup finished with error code = " + billingResult.a);
                    newConnectionState = ConnectionState.Connecting;
            }
            setConnectionState(newConnectionState);
        }
    };
    public final g.a.a.a.b acknowledgeListener = NoOpAcknowledgeListener.INSTANCE;

    public BillingManager(Context context, ApiService vpnApi, VpnDatabase vpnDatabase, SelectedConfigPrefs prefs, AppConfig config) {
        this.vpnApi = vpnApi;
        this.vpnDatabase = vpnDatabase;
        this.prefs = prefs;
        this.config = config;
        BillingListenerAdapter purchasesUpdatedListener = new BillingListenerAdapter((bgResult, list) -> {
            handlePurchases((BillingResult) bgResult, (List<? extends g.a.a.a.h_2>) list, true);
            return l.l_2.a;
        });
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new g.a.a.a.d(true, context, purchasesUpdatedListener);
        reconnectingTransformer = new j.a.o_2<ConnectionState, Boolean>() {
            public j.a.n_2 a(j.a.k_2 upstream) {
                ConnectionStateMapper mapper = new ConnectionStateMapper<>(this);
                j.a.a0.b.b.a(mapper, "mapper is null");
                return g.d.a.b.c.q.a.a(new j.a.a0.e.d.d(upstream, mapper, false));
            }
        };
    }

    // binds to the Play Store billing service and reports the outcome to setupListener
    public final void startConnection() {
        Logger.INSTANCE.logEvent("starting_billing_client_connection", new l.f_2[0]);
        g.a.a.a.e_2 listener = setupListener;
        g.a.a.a.d impl = (g.a.a.a.d) billingClient;
        BillingResult result;
        if (impl.a()) {
            g.d.a.b.f.f.b.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = g.a.a.a.v.k;
        } else {
            int clientState = impl.a_4;
            if (clientState == 1) {
                g.d.a.b.f.f.b.b("BillingClient", "Client is already in the process of connecting to billing service.");
                result = g.a.a.a.v.d;
            } else if (clientState == 3) {
                g.d.a.b.f.f.b.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                result = g.a.a.a.v.l;
            } else {
                impl.a_4 = 1;
                x broadcastManager = impl.d_4;
                y receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                if (!receiver.b_3) {
                    receiverContext.registerReceiver(receiver.c.b, filter);
                    receiver.b_3 = true;
                }
                g.d.a.b.f.f.b.a("BillingClient", "Starting in-app billing setup.");
                impl.g_4 = impl.new a(listener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = impl.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ResolveInfo info = services.get(0);
                    ServiceInfo serviceInfo = info.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = info.serviceInfo.name;
                        String warning;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent explicitIntent = new Intent(intent);
                            explicitIntent.setComponent(component);
                            explicitIntent.putExtra("playBillingLibraryVersion", impl.b_3);
                            if (impl.e.bindService(explicitIntent, impl.g_4, 1)) {
                                g.d.a.b.f.f.b.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            warning = "Connection to Billing service is blocked.";
                        } else {
                            warning = "The device doesn't have valid Play Store.";
                        }
                        g.d.a.b.f.f.b.b("BillingClient", warning);
                    }
                }
                impl.a_4 = 0;
                g.d.a.b.f.f.b.a("BillingClient", "Billing service unavailable on device.");
                result = g.a.a.a.v.c;
            }
        }
        listener.a(result);
    }

    public final void setConnectionState(ConnectionState newState) {
        Logger.INSTANCE.logEvent("billing_client_state_changed",
                new l.f_2[]{new l.f_2<>("state", newState.name())});
        stateRelay.b(newState);
    }

    public final String formatPrice(BigDecimal price, String currencyCode) {
        price = price.divide(PRICE_DIVIDER, RoundingMode.HALF_EVEN);

        boolean largeAmount = price.compareTo(HUNDRED) >= 0;
        boolean veryLargeAmount = price.compareTo(TEN_THOUSAND) >= 0;
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        formatter.setCurrency(Currency.getInstance(currencyCode));
        if (formatter instanceof DecimalFormat) {
            //don't show decimal places for large amounts
            ((DecimalFormat) formatter).setMaximumFractionDigits(largeAmount ? 0 : 2);
            ((DecimalFormat) formatter).setMinimumFractionDigits(largeAmount ? 0 : 2);
        }
        String priceFormatted;
        if (veryLargeAmount) {
            priceFormatted = formatter.format(price.divide(THOUSAND, RoundingMode.HALF_EVEN));
            //for very large amounts, insert k next to the digits
            boolean isRtl = f.h.j.b.a(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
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
                firstDigit = lastDigit + 1;
            }
            if (firstDigit >= 0) {
                priceFormatted = priceFormatted.substring(0, firstDigit)
                        + 'k'
                        + priceFormatted.substring(firstDigit, priceFormatted.length());
            }
        } else {
            priceFormatted = formatter.format(price);
        }
        return priceFormatted;
    }

    public final void handlePurchases(BillingResult result, List<? extends g.a.a.a.h_2> purchases, boolean notifyIfActive) {
        if (result.a == 0) {
            if (purchases != null) {
                this.purchases.clear();
                for (g.a.a.a.h_2 purchase : purchases) {
                    boolean isAcknowledged = purchase.c.optBoolean("acknowledged", true);
                    if (!isAcknowledged) {
                        String purchaseToken = purchase.a();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        g.a.a.a.a params = new g.a.a.a.a(null);
                        params.a = purchaseToken;
                        g.a.a.a.b listener = acknowledgeListener;
                        g.a.a.a.d impl = (g.a.a.a.d) billingClient;
                        if (!impl.a()) {
                            ((NoOpAcknowledgeListener) listener).a(g.a.a.a.v.l);
                        } else if (TextUtils.isEmpty(params.a)) {
                            g.d.a.b.f.f.b.b("BillingClient", "Please provide a valid purchase token.");
                            ((NoOpAcknowledgeListener) listener).a(g.a.a.a.v.i);
                        } else if (!impl.l) {
                            ((NoOpAcknowledgeListener) listener).a(g.a.a.a.v.b);
                        } else if (impl.a(new d0(impl, params, listener), 30000L, new h0(listener)) == null) {
                            ((NoOpAcknowledgeListener) listener).a(impl.b());
                        }
                        Logger.INSTANCE.logEvent("purchase_acknowledged",
                                new l.f_2[]{new l.f_2<>("sku", purchase.b())});
                    }
                    boolean ok = purchase.c.optInt("purchaseState", 1) != 4;
                    if (ok) {
                        this.purchases.add(purchase);
                    }
                }
                boolean isPremium = !this.purchases.isEmpty();
                g.c.a.a.c<Boolean> premiumPreference = prefs.preferences.a("is_premium", g.c.a.a.e_2.d);
                ((g.c.a.a.d) premiumPreference).a(isPremium);
                if (notifyIfActive && isPremium) {
                    Logger.INSTANCE.logEvent("subscription_purchase_success", new l.f_2[0]);
                    successRelay.b(l.l_2.a);
                }
            } else {
                Logger.INSTANCE.logError("Error while handling purchases with notify = "
                        + notifyIfActive
                        + ". Error code = "
                        + result.a
                        + ", but purchases = "
                        + null);
            }
        } else if (result.a == 1) {
            Logger.INSTANCE.logEvent("subscription_purchase_cancelled", new l.f_2[0]);
        } else {
            Logger.INSTANCE.logError("Purchases query failed with response code: "
                    + result.a
                    + " and debug message: "
                    + result.b);
        }
    }

    public final void handlePurchasesResult(g.a.a.a.h_2.a result) {
        handlePurchases(result.b, result.a, false);
    }

    public final void launchBillingFlow(Activity activity, g.a.a.a.j_2 skuDetails) {
        ArrayList<g.a.a.a.j_2> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(skuDetails);
        String oldSku = null;
        String replacementMode = null;
        int prorationMode = 0;

        g.a.a.a.h_2 relevantPurchase = purchases.isEmpty() ? null : purchases.get(0);
        if (relevantPurchase != null) {
            Logger.INSTANCE.logEvent("updating_subscription", new l.f_2[]{
                    new l.f_2<>("old_sku", relevantPurchase.b()),
                    new l.f_2<>("new_sku", skuDetails.b())});
            oldSku = relevantPurchase.b();
            replacementMode = relevantPurchase.a();
            prorationMode = 3;
        }
        Logger.INSTANCE.logEvent("launching_billing_flow",
                new l.f_2[]{new l.f_2<>("sku", skuDetails.b())});

        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (g.a.a.a.j_2 item : skuDetailsList) {
            if (item == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuDetailsList.size() > 1) {
            g.a.a.a.j_2 first = skuDetailsList.get(0);
            String type = first.c();
            for (g.a.a.a.j_2 item : skuDetailsList) {
                if (!type.equals(item.c())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.d();
            if (TextUtils.isEmpty(packageName)) {
                for (g.a.a.a.j_2 item : skuDetailsList) {
                    if (!TextUtils.isEmpty(item.d())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            } else {
                for (g.a.a.a.j_2 item : skuDetailsList) {
                    if (!packageName.equals(item.d())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
        }
        g.a.a.a.f_2 billingFlowParams = new g.a.a.a.f_2(null);
        billingFlowParams.a = null;
        billingFlowParams.b = null;
        billingFlowParams.e = null;
        billingFlowParams.c = oldSku;
        billingFlowParams.d = replacementMode;
        billingFlowParams.f = prorationMode;
        billingFlowParams.g = skuDetailsList;
        billingFlowParams.h = false;

        g.a.a.a.d impl = (g.a.a.a.d) billingClient;
        BillingResult result;
        // errors reported here go to the purchases listener; response-code errors and success skip it
        notifyListener:
        {
            if (impl.a()) {
                ArrayList<g.a.a.a.j_2> paramsSkuDetails = billingFlowParams.a();
                g.a.a.a.j_2 firstSkuDetails = paramsSkuDetails.get(0);
                String skuType = firstSkuDetails.c();
                if (skuType.equals("subs") && !impl.h) {
                    g.d.a.b.f.f.b.b("BillingClient", "Current client doesn't support subscriptions.");
                    result = g.a.a.a.v.n;
                } else {
                    boolean isSubscriptionUpdate = billingFlowParams.c != null;
                    if (isSubscriptionUpdate && !impl.i) {
                        g.d.a.b.f.f.b.b("BillingClient", "Current client doesn't support subscriptions update.");
                        result = g.a.a.a.v.o;
                    } else {
                        boolean allHavePackageName = true;
                        for (g.a.a.a.j_2 item : billingFlowParams.g) {
                            if (item.d().isEmpty()) {
                                allHavePackageName = false;
                                break;
                            }
                        }
                        boolean hasExtraParams = billingFlowParams.h
                                || billingFlowParams.b != null
                                || billingFlowParams.a != null
                                || billingFlowParams.e != null
                                || billingFlowParams.f != 0
                                || allHavePackageName;
                        if (hasExtraParams && !impl.j) {
                            g.d.a.b.f.f.b.b("BillingClient",
                                    "Current client doesn't support extra params for buy intent.");
                            result = g.a.a.a.v.h;
                        } else {
                            String skus = "";
                            for (int i = 0; i < paramsSkuDetails.size(); i++) {
                                skus = skus + paramsSkuDetails.get(i);
                                if (i < paramsSkuDetails.size() - 1) {
                                    skus = skus + ", ";
                                }
                            }
                            g.d.a.b.f.f.b.a("BillingClient",
                                    "Constructing buy intent for " + skus + ", item type: " + skuType);
                            Callable buyIntentCallable;
                            if (impl.j) {
                                Bundle extraParams = new Bundle();
                                extraParams.putString("playBillingLibraryVersion", impl.b_3);
                                if (billingFlowParams.f != 0) {
                                    extraParams.putInt("prorationMode", billingFlowParams.f);
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                    extraParams.putString("accountId", billingFlowParams.b);
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.e)) {
                                    extraParams.putString("obfuscatedProfileId", billingFlowParams.e);
                                }
                                if (billingFlowParams.h) {
                                    extraParams.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                    extraParams.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{billingFlowParams.c})));
                                }
                                if (!TextUtils.isEmpty(billingFlowParams.d)) {
                                    extraParams.putString("oldSkuPurchaseToken", billingFlowParams.d);
                                }
                                if (impl.l && impl.p) {
                                    extraParams.putBoolean("enablePendingPurchases", true);
                                }
                                if (!firstSkuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                    extraParams.putString("skuDetailsToken", firstSkuDetails.b.optString("skuDetailsToken"));
                                }
                                if (!TextUtils.isEmpty(firstSkuDetails.d())) {
                                    extraParams.putString("skuPackageName", firstSkuDetails.d());
                                }
                                if (!TextUtils.isEmpty(impl.r)) {
                                    extraParams.putString("accountName", impl.r);
                                }
                                if (paramsSkuDetails.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(paramsSkuDetails.size() - 1);
                                    for (int i = 1; i < paramsSkuDetails.size(); i++) {
                                        additionalSkus.add(paramsSkuDetails.get(i).b());
                                    }
                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                }
                                int apiVersion = impl.l ? 9 : billingFlowParams.h ? 7 : 6;
                                buyIntentCallable = new g.a.a.a.n_2(impl, apiVersion, firstSkuDetails, skuType,
                                        billingFlowParams, extraParams);
                            } else {
                                buyIntentCallable = isSubscriptionUpdate
                                        ? new g.a.a.a.m_2(impl, billingFlowParams, firstSkuDetails)
                                        : new g.a.a.a.p_2(impl, firstSkuDetails, skuType);
                            }
                            Future future = impl.a(buyIntentCallable, 5000L, null);
                            try {
                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                int responseCode = g.d.a.b.f.f.b.a(buyIntentBundle, "BillingClient");
                                String debugMessage = g.d.a.b.f.f.b.b(buyIntentBundle, "BillingClient");
                                if (responseCode != 0) {
                                    g.d.a.b.f.f.b.b("BillingClient",
                                            "Unable to buy item, Error response code: " + responseCode);
                                    BillingResult.a resultBuilder = BillingResult.a();
                                    resultBuilder.a = responseCode;
                                    resultBuilder.b = debugMessage;
                                    result = resultBuilder.a();
                                    ((BillingListenerAdapter) impl.d_4.b.a).a(result, null);
                                    break notifyListener;
                                }
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("result_receiver", impl.s);
                                intent.putExtra("BUY_INTENT",
                                        (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                                result = g.a.a.a.v.k;
                                break notifyListener;
                            } catch (TimeoutException | CancellationException e) {
                                g.d.a.b.f.f.b.b("BillingClient",
                                        "Time out while launching billing flow: ; for sku: " + skus
                                                + "; try to reconnect");
                                result = g.a.a.a.v.m;
                            } catch (Exception e) {
                                g.d.a.b.f.f.b.b("BillingClient",
                                        "Exception while launching billing flow: ; for sku: " + skus
                                                + "; try to reconnect");
                                result = g.a.a.a.v.l;
                            }
                        }
                    }
                }
            } else {
                result = g.a.a.a.v.l;
            }
            impl.a(result);
        }
        if (result.a != 0) {
            Logger.INSTANCE.logError("launchBillingFlow returned responseCode = "
                    + result.a
                    + " and debugMessage = "
                    + result.b);
        }
    }

    public final j.a.r<List<PremiumSubscriptionEntity>> loadSubscriptions(List<PremiumSubscriptionRemote> fallbackSubscriptions) {
        ArrayList<String> skus = new ArrayList<>(g.d.a.b.c.q.a.a(fallbackSubscriptions, 10));
        for (PremiumSubscriptionRemote subscription : fallbackSubscriptions) {
            skus.add(subscription.sku);
        }
        return g.d.a.b.c.q.a.a(querySkuDetails(skus, false), null, 0, 0L, 7)
                .a(ioScheduler)
                .c(detailsList -> buildSubscriptions(fallbackSubscriptions, (List<g.a.a.a.j_2>) detailsList));
    }

    public final List<PremiumSubscriptionEntity> buildSubscriptions(List<PremiumSubscriptionRemote> fallbackSubscriptions, List<? extends g.a.a.a.j_2> detailsList) {
        ArrayList<PremiumSubscriptionEntity> subscriptions = new ArrayList<>();
        for (PremiumSubscriptionRemote subRemote : fallbackSubscriptions) {
            g.a.a.a.j_2 details = null;
            for (g.a.a.a.j_2 candidate : detailsList) {
                if (l.p.c.h_2.a((Object) candidate.b(), (Object) subRemote.sku)) {
                    details = candidate;
                    break;
                }
            }
            PremiumSubscriptionEntity sub = null;
            if (details != null) {
                BigDecimal price = BigDecimal.valueOf(details.b.optLong("price_amount_micros"));
                BigDecimal pricePerMonth;
                //per-month price only when the duration is at least one month
                if (subRemote.durationMonths >= 1) {
                    pricePerMonth = price.divide(BigDecimal.valueOf(subRemote.durationMonths), RoundingMode.FLOOR);
                } else {
                    pricePerMonth = BigDecimal.ZERO;
                }
                sub = new PremiumSubscriptionEntity(
                        subRemote.id,
                        subRemote.sku,
                        formatPrice(price, details.a()),
                        formatPrice(pricePerMonth, details.a()),
                        subRemote.durationMonths,
                        subRemote.title,
                        subRemote.sortOrder
                );
            }
            if (sub != null) {
                subscriptions.add(sub);
            }
        }
        return subscriptions;
    }

    public final j.a.k_2<Boolean> observePremium() {
        return ((g.c.a.a.d) prefs.preferences
                .a("is_premium", Boolean.valueOf(false)))
                .a()
                .a()
                .a(ioScheduler);
    }

    public final j.a.r<List<g.a.a.a.j_2>> querySkuDetails(List<String> skus, boolean silent) {
        j.a.u source = new j.a.u() {
            @Override
            public final void a(final j.a.s emitter) {
                final ArrayList<String> skuList = new ArrayList<>(skus);
                g.a.a.a.c client = BillingManager.this.billingClient;
                g.a.a.a.k_2 querySkuDetailsListener = (bgResult, list) -> {
                    if (!((j.a.a0.e.f.a.a_2) emitter).b()) {
                        if (bgResult.a == 0 && list != null) {
                            ((j.a.a0.e.f.a.a_2) emitter).a(list);
                        } else {
                            Exception error = new Exception("Sku details query failed with response code = "
                                    + bgResult.a
                                    + ", isPurchasing="
                                    + silent);
                            ((j.a.a0.e.f.a.a_2) emitter).a(error);
                        }
                    }
                };
                g.a.a.a.d impl = (g.a.a.a.d) client;
                BillingResult result;
                if (!impl.a()) {
                    result = g.a.a.a.v.l;
                } else if (TextUtils.isEmpty("subs")) {
                    g.d.a.b.f.f.b.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = g.a.a.a.v.g_4;
                } else {
                    if (impl.a(new z(impl, "subs", skuList, null, querySkuDetailsListener), 30000L,
                            new b0(querySkuDetailsListener)) != null) {
                        return;
                    }
                    result = impl.b();
                }
                querySkuDetailsListener.a(result, null);
            }
        };
        j.a.a0.b.b.a(source, "source is null");
        return g.d.a.b.c.q.a.a(new j.a.a0.e.f.a(source));
    }

    // connection state with the reconnecting transformer applied
    public final j.a.k_2<Boolean> observeConnectionState() {
        return stateRelay
                .a(reconnectingTransformer);
    }

    public final j.a.r<l.l_2> reconnectionTimer(String from) {
        //first emission decides: true once connected, false when the 10 second timer fires
        return j.a.k_2.a(
                        observeConnectionState().a(TruePredicate.INSTANCE),
                        j.a.k_2.a(10_000L, TimeUnit.MILLISECONDS, ioScheduler).b(FalseMapper.INSTANCE))
                .d()
                .a(new ConnectionTimeoutMapper(from));
    }

    public final j.a.b purchaseSubscription(Activity activity, PremiumSubscription subscription) {
        return reconnectionTimer("purchaseSubscription")
                .b(new j.a.z.f_2() {
                    @Override
                    public Object a(Object ignored) {
                        return g.d.a.b.c.q.a.a(querySkuDetails(g.d.a.b.c.q.a.e(subscription.sku), true), null, 0, 0L, 7)
                                .b(new SkuDetailsPurchaseMapper(this))
                                .a();
                    }
                })
                .a(ioScheduler);
    }

    public enum ConnectionState {
        Disconnected,
        Connecting,
        Connected
    }
}
