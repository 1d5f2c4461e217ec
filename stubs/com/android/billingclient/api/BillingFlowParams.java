/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api): the sku to buy
 * and, for a subscription change, the old sku, its purchase token and the proration mode. The
 * stand-in BillingClient reads only the sku.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    /**
     * The values are held in package-private fields with no getters, unlike the library's class,
     * which hands them out through public getters such as getSku and getOldSku.
     */
    final SkuDetails skuDetails;
    final String oldSku;
    final String oldSkuPurchaseToken;
    final int replaceSkusProrationMode;

    private BillingFlowParams(SkuDetails skuDetails, String oldSku, String oldSkuPurchaseToken,
            int replaceSkusProrationMode) {
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
        this.oldSkuPurchaseToken = oldSkuPurchaseToken;
        this.replaceSkusProrationMode = replaceSkusProrationMode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;
        private String oldSku;
        private String oldSkuPurchaseToken;
        private int replaceSkusProrationMode = ProrationMode.UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku, String purchaseToken) {
            this.oldSku = oldSku;
            this.oldSkuPurchaseToken = purchaseToken;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            this.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        public BillingFlowParams build() {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            return new BillingFlowParams(skuDetails, oldSku, oldSkuPurchaseToken, replaceSkusProrationMode);
        }
    }

    public @interface ProrationMode {
        int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY = 0;
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
        int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        int IMMEDIATE_WITHOUT_PRORATION = 3;
        int DEFERRED = 4;
    }
}
