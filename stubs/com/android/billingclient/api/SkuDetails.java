/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api): one product of
 * the stand-in store (stubs/billing/products.json), with its price in micros, its currency code
 * and the price formatted for the default locale. No title, description or trial data.
 */
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public final class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String type, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** The price formatted for the default locale, e.g. "$4.99". */
    public String getPrice() {
        // Formatted on each call from micros and the default locale; Play Billing returns the
        // price string the store sent.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(priceCurrencyCode));
        return format.format(BigDecimal.valueOf(priceAmountMicros).movePointLeft(6));
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    @Override
    public String toString() {
        return "SkuDetails(" + sku + ", " + type + ", " + priceAmountMicros + " " + priceCurrencyCode + ")";
    }
}
