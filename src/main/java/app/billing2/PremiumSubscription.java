/*
 * Immutable value holding one subscription offer: length in months, two price strings, a product
 * id, an optional tag and free-trial days. The companion's fromEntity copies a stored entity field
 * by field and turns its tag string into a SubscriptionTag, while equality and hashing compare all
 * six fields.
 */
package app.billing2;

import app.data.entity.PremiumSubscriptionEntity;

import java.util.Objects;

public final class PremiumSubscription {
    public static final PremiumSubscriptionCompanion companion = new PremiumSubscriptionCompanion();
    public final int durationMonths;
    public final String pricePerMonth;
    public final String sku;
    public final SubscriptionTag tag;
    public final String totalPrice;
    public final int trialDurationDays;

    /**
     * Arguments run durationMonths, totalPrice, pricePerMonth, sku, tag, trialDurationDays, which
     * differs from the field declaration order; swapping the two adjacent price strings still
     * compiles.
     */
    public PremiumSubscription(int durationMonths, String totalPrice, String pricePerMonth, String sku, SubscriptionTag tag, int trialDurationDays) {
        this.durationMonths = durationMonths;
        this.totalPrice = totalPrice;
        this.pricePerMonth = pricePerMonth;
        this.sku = sku;
        this.tag = tag;
        this.trialDurationDays = trialDurationDays;
    }

    public final int getDurationMonths() {
        return this.durationMonths;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PremiumSubscription) {
                PremiumSubscription premiumSubscription = (PremiumSubscription) obj;
                // Ints are compared directly, and the nullable strings and the tag go through
                // Objects.equals, so two null fields count as equal.
                if (this.durationMonths != premiumSubscription.durationMonths || !Objects.equals(this.totalPrice, premiumSubscription.totalPrice) || !Objects.equals(this.pricePerMonth, premiumSubscription.pricePerMonth) || !Objects.equals(this.sku, premiumSubscription.sku) || !Objects.equals(this.tag, premiumSubscription.tag) || this.trialDurationDays != premiumSubscription.trialDurationDays) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals with the multiply-by-31 scheme; null strings or a
        // null tag contribute 0, so equal objects keep equal hashes.
        return (((((((((Integer.hashCode(this.durationMonths) * 31) + (this.totalPrice != null ? this.totalPrice.hashCode() : 0)) * 31) + (this.pricePerMonth != null ? this.pricePerMonth.hashCode() : 0)) * 31) + (this.sku != null ? this.sku.hashCode() : 0)) * 31) + (this.tag != null ? this.tag.hashCode() : 0)) * 31) + Integer.hashCode(this.trialDurationDays);
    }

    @Override
    public String toString() {
        return "PremiumSubscription(durationMonths=" + this.durationMonths + ", totalPrice=" + this.totalPrice + ", pricePerMonth=" + this.pricePerMonth + ", sku=" + this.sku + ", tag=" + this.tag + ", trialDurationDays=" + this.trialDurationDays + ")";
    }

    public static final class PremiumSubscriptionCompanion {
        public PremiumSubscriptionCompanion() {
        }

        public final PremiumSubscription fromEntity(PremiumSubscriptionEntity premiumSubscriptionEntity) {
            // A tag string other than the recognised one yields a null tag rather than an error.
            return new PremiumSubscription(premiumSubscriptionEntity.durationMonths, premiumSubscriptionEntity.totalPrice, premiumSubscriptionEntity.pricePerMonth, premiumSubscriptionEntity.sku, SubscriptionTag.companion.fromString(premiumSubscriptionEntity.tag), premiumSubscriptionEntity.trialDurationDays);
        }
    }

    public enum SubscriptionTag {
        Popular;

        public static final SubscriptionTagCompanion companion = new SubscriptionTagCompanion();

        public static final class SubscriptionTagCompanion {
            public SubscriptionTagCompanion() {
            }

            /**
             * Matching is exact and case-sensitive: only the string "popular" passes both the hash
             * check and equals, so "Popular" or null give null.
             */
            public final SubscriptionTag fromString(String tag) {
                if (tag == null || tag.hashCode() != -393940263 || !tag.equals("popular")) {
                    return null;
                }
                return SubscriptionTag.Popular;
            }
        }
    }
}
