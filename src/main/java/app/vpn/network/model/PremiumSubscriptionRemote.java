package app.vpn.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represent one of the available subscriptions.
 * See [SubscriptionsResponse].
 */
public final class PremiumSubscriptionRemote {

  /**
   * Unique identifier of given subscription.
   */
  @SerializedName("id")
  public  String id;
  /**
   * Stock keeping unit, identifier of the product.
   */
  @SerializedName("sku")
  public  String sku;
  /**
   * Length of the subscription period (in months).
   */
  @SerializedName("duration_months")
 public  int durationMonths;
  /**
   * Duration of subscription trial (in days).
   */
  @SerializedName("trial_duration_days")
  public  int trialDurationDays;
  /**
   * Additional description or information about subscription.
   */
  @SerializedName("tag")
  public  String tag;

  /**
   * Equality covers all five fields; string fields may be null, and null matches only null.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof PremiumSubscriptionRemote))
      return false;
    PremiumSubscriptionRemote subscription = (PremiumSubscriptionRemote)other;
    return Intrinsics.areEqual(this.id, subscription.id) && Intrinsics.areEqual(this.sku, subscription.sku) && Intrinsics.areEqual(this.tag, subscription.tag) && this.durationMonths == subscription.durationMonths && this.trialDurationDays == subscription.trialDurationDays;
  }

  /**
   * Uses the same fields as equals, multiplying by 31 between fields, so equal objects hash
   * equally.
   */
  @Override
  public int hashCode() {
    String value = this.id;
    int result = ((value != null) ? value.hashCode() : 0) * 31;
    value = this.sku;
    result = (result + ((value != null) ? value.hashCode() : 0)) * 31;
    value = this.tag;
    return ((result + ((value != null) ? value.hashCode() : 0)) * 31 + Integer.hashCode(this.durationMonths)) * 31 + Integer.hashCode(this.trialDurationDays);
  }

  @Override
  public String toString() {
    // Lists fields in a different order from their declaration, which matters only to code that
    // parses this text.
    return "PremiumSubscriptionRemote(id=" + this.id + ", sku=" + this.sku + ", tag=" + this.tag + ", durationMonths=" + this.durationMonths + ", trialDurationDays=" + this.trialDurationDays + ")";
  }
}
