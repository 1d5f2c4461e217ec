/*
 * Stand-in for Facebook Audience Network (com.facebook.ads). The stand-in InterstitialAd calls
 * onAdLoaded, onInterstitialDisplayed and onInterstitialDismissed.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
