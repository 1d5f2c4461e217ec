/*
 * Immutable value object for one premium subscription offer: an id, a store sku, two price texts,
 * a length in months, an optional tag and a trial length in days. The constructor rejects null for
 * the four string fields through Kotlin intrinsics, while tag may be null. equals, hashCode and
 * toString all cover the seven fields in declaration order, so instances behave as values in sets,
 * maps and list diffing.
 */
package app.data.entity;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumSubscriptionEntity {

    @NonNull
    public final String id;

    @NonNull
    public final String sku;

    @NonNull
    public final String totalPrice;

    @NonNull
    public final String pricePerMonth;

    public final int durationMonths;

    /**
     * This is the only reference field with no null check, so consumers must handle a null tag.
     */
    public final String tag;

    public final int trialDurationDays;

    /**
     * A null id, sku, totalPrice or pricePerMonth throws before any field is assigned, so a partly
     * built instance never escapes.
     */
    public PremiumSubscriptionEntity(@NonNull String id, @NonNull String sku, @NonNull String totalPrice, @NonNull String pricePerMonth, int durationMonths, String tag, int trialDurationDays) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(sku, "sku");
        Intrinsics.checkParameterIsNotNull(totalPrice, "totalPrice");
        Intrinsics.checkParameterIsNotNull(pricePerMonth, "pricePerMonth");
        this.id = id;
        this.sku = sku;
        this.totalPrice = totalPrice;
        this.pricePerMonth = pricePerMonth;
        this.durationMonths = durationMonths;
        this.tag = tag;
        this.trialDurationDays = trialDurationDays;
    }

    @NonNull
    public final String getId() {
        return id;
    }

    public final int getTrialDurationDays() {
        return trialDurationDays;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PremiumSubscriptionEntity) {
                PremiumSubscriptionEntity premiumSubscriptionEntity = (PremiumSubscriptionEntity) obj;
                // Equal only when all seven fields match, and areEqual treats two null tags as
                // equal.
                if (Intrinsics.areEqual(this.id, premiumSubscriptionEntity.id) && Intrinsics.areEqual(this.sku, premiumSubscriptionEntity.sku) && Intrinsics.areEqual(this.totalPrice, premiumSubscriptionEntity.totalPrice) && Intrinsics.areEqual(this.pricePerMonth, premiumSubscriptionEntity.pricePerMonth) && this.durationMonths == premiumSubscriptionEntity.durationMonths && Intrinsics.areEqual(this.tag, premiumSubscriptionEntity.tag) && this.trialDurationDays == premiumSubscriptionEntity.trialDurationDays) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Uses the usual 31-multiplier chain over the fields in the same order as equals, so equal
     * instances hash alike. The int fields add their own values. Example: if every string field
     * hashed to 0, with durationMonths 12, tag null and trialDurationDays 3, the chain gives 12
     * after durationMonths, then 372 after multiplying by 31, then 11532 after adding the tag's 0
     * and multiplying by 31, and 11535 after adding 3.
     */
    public int hashCode() {
        String id = this.id;
        // tagHash stays 0 when tag is null, which matches equals treating two null tags as equal.
        int tagHash = 0;
        int hashUpToId = (id != null ? id.hashCode() : 0) * 31;
        String sku = this.sku;
        int hashUpToSku = (hashUpToId + (sku != null ? sku.hashCode() : 0)) * 31;
        String totalPrice = this.totalPrice;
        int hashUpToTotalPrice = (hashUpToSku + (totalPrice != null ? totalPrice.hashCode() : 0)) * 31;
        String pricePerMonth = this.pricePerMonth;
        int hashUpToDurationMonths = (((hashUpToTotalPrice + (pricePerMonth != null ? pricePerMonth.hashCode() : 0)) * 31) + Integer.hashCode(this.durationMonths)) * 31;
        String tag = this.tag;
        if (tag != null) {
            tagHash = tag.hashCode();
        }
        return ((hashUpToDurationMonths + tagHash) * 31) + Integer.hashCode(this.trialDurationDays);
    }

    /**
     * Prints each field as name=value in declaration order, and a null tag prints as null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PremiumSubscriptionEntity(id=");
        sb.append(this.id);
        sb.append(", sku=");
        sb.append(this.sku);
        sb.append(", totalPrice=");
        sb.append(this.totalPrice);
        sb.append(", pricePerMonth=");
        sb.append(this.pricePerMonth);
        sb.append(", durationsMonths=");
        sb.append(this.durationMonths);
        sb.append(", tag=");
        sb.append(this.tag);
        sb.append(", trialDurationDays=");
        sb.append(this.trialDurationDays);
        sb.append(")");
        return sb.toString();
    }

}
