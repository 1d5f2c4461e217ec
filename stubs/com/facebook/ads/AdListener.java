/*
 * Stand-in for Facebook Audience Network (com.facebook.ads). The stand-in ads call onAdLoaded
 * only; onError, onAdClicked and onLoggingImpression are never called.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
