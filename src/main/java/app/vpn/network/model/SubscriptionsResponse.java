/*
 * Holds the subscription list that Gson reads from the "subscriptions" key, and gives the response
 * value equality and hashing based on that list alone.
 */
package app.vpn.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents response from [ApiService.getSubscriptions].
 * Contains list of available subscriptions.
 */
public final class SubscriptionsResponse {

  /**
   * List of subscriptions, for which users can subscribe
   */
  @SerializedName("subscriptions")
  public  List<PremiumSubscriptionRemote> subscriptions;

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof SubscriptionsResponse))
      return false;
    SubscriptionsResponse response = (SubscriptionsResponse)other;
    // Intrinsics.areEqual treats two null lists as equal, so two responses that both lack the key
    // compare equal.
    return Intrinsics.areEqual(this.subscriptions, response.subscriptions);
  }

  @Override
  public int hashCode() {
    List<PremiumSubscriptionRemote> list = this.subscriptions;
    // A null list hashes to 0, which keeps hashCode consistent with equals when the list is
    // absent.
    return (list != null) ? list.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "SubscriptionsResponse(subscriptions=" + this.subscriptions + ")";
  }
}
