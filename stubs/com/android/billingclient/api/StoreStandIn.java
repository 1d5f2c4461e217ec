/*
 * Part of the stand-in for Google Play Billing Library 3.0; not a class of the real library. It is
 * the stand-in store: its products come from the classpath file /billing/products.json
 * (stubs/billing/products.json), and it holds no purchases. The public static methods are a test
 * hook, and the only way to give it a purchase: nothing in the app, its settings or the store
 * itself grants one.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StoreStandIn {
    private static final String PRODUCTS_RESOURCE = "/billing/products.json";

    private static List<SkuDetails> products;
    private static final Map<String, Owned> purchases = new LinkedHashMap<>();
    private static int nextToken = 1;

    private StoreStandIn() {
    }

    /**
     * Test hook: the store now holds a purchase of {@code sku} (state PURCHASED, not yet
     * acknowledged, with a new token), replacing any earlier one of that sku. queryPurchases
     * reports it, and the next launchBillingFlow for that sku ends with it.
     */
    public static synchronized void addPurchase(String sku) {
        // A sku missing from products.json is kept as a subscription, so only a "subs" query
        // reports it.
        String type = "subs";
        for (SkuDetails product : products()) {
            if (product.getSku().equals(sku)) {
                type = product.getType();
            }
        }
        purchases.put(sku, new Owned(sku, type, "stand-in-token-" + nextToken++));
    }

    /** Test hook: the store no longer holds a purchase of {@code sku}. */
    public static synchronized void removePurchase(String sku) {
        purchases.remove(sku);
    }

    /** Test hook: back to the start state, with no purchases. */
    public static synchronized void reset() {
        purchases.clear();
        // Tokens restart at 1, so a token handed out before reset can match a later purchase in
        // acknowledge.
        nextToken = 1;
    }

    static synchronized List<SkuDetails> products() {
        if (products == null) {
            products = Collections.unmodifiableList(readProducts());
        }
        return products;
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Owned owned : purchases.values()) {
            if (owned.type.equals(skuType)) {
                result.add(owned.toPurchase());
            }
        }
        return result;
    }

    /** The purchase a flow for {@code sku} ends with, once per addPurchase; null if none. */
    static synchronized Purchase takeFlowPurchase(String sku) {
        Owned owned = purchases.get(sku);
        if (owned == null || !owned.flowPending) {
            return null;
        }
        owned.flowPending = false;
        return owned.toPurchase();
    }

    /** Marks the purchase with this token acknowledged; false if the store has no such purchase. */
    static synchronized boolean acknowledge(String purchaseToken) {
        for (Owned owned : purchases.values()) {
            if (owned.token.equals(purchaseToken)) {
                owned.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    private static List<SkuDetails> readProducts() {
        try (InputStream in = StoreStandIn.class.getResourceAsStream(PRODUCTS_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(PRODUCTS_RESOURCE + " is not on the classpath");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            List<SkuDetails> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                result.add(new SkuDetails(
                        item.getString("sku"),
                        item.getString("type"),
                        item.getLong("priceAmountMicros"),
                        item.getString("currency")));
            }
            return result;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + PRODUCTS_RESOURCE, e);
        }
    }

    private static final class Owned {
        final String sku;
        final String type;
        final String token;
        boolean acknowledged;
        boolean flowPending = true;

        Owned(String sku, String type, String token) {
            this.sku = sku;
            this.type = type;
            this.token = token;
        }

        Purchase toPurchase() {
            return new Purchase(sku, token, acknowledged);
        }
    }
}
