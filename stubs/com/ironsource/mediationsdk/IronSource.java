/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk): shows nothing and
 * contacts no server; init only accepts the call. loadInterstitial reports onInterstitialAdReady
 * on the main looper, and isInterstitialReady is true from then on. showInterstitial of a ready ad
 * reports onInterstitialAdOpened, onInterstitialAdShowSucceeded and then onInterstitialAdClosed on
 * the main looper, and no ad is ready again until the next loadInterstitial; with no ad ready it
 * reports onInterstitialAdShowFailed. loadBanner reports onBannerAdLoaded to the banner's listener
 * unless the banner was destroyed. Loads never fail. Like the real SDK its state is static.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(
                            new IronSourceError(509, "No interstitial ready in the ironSource stand-in"));
                }
            });
            return;
        }
        interstitialReady = false;
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
            }
        });
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdShowSucceeded();
            }
        });
        // Closed follows at once here; the real SDK reports it only when the user dismisses the
        // ad.
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        // placementName is ignored; the real SDK reads placement settings by that name.
        post(() -> {
            if (!banner.destroyed && banner.bannerListener != null) {
                banner.bannerListener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
