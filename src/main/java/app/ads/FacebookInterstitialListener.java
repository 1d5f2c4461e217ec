package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.logging.Logger;
import kotlin.Pair;

/**
 * Reports interstitial events to analytics only; reloading after dismissal is done by
 * FacebookAdsController, not here.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    @Override
    public void onError(Ad ad, AdError error) {
        String errorCode;
        if ((error == null) || (errorCode = String.valueOf(error.getErrorCode())) == null) {
            errorCode = "null";
        }
        String errorMessage;
        if ((error == null) || (errorMessage = error.getErrorMessage()) == null) {
            errorMessage = "null";
        }
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_error", new Pair<String, String>("error_code", errorCode), new Pair<String, String>("error_message", errorMessage));
    }

    @Override public void onAdClicked(Ad ad) {
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_clicked", new Pair[0]);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_loaded", new Pair[0]);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_dismissed", new Pair[0]);
    }

    /**
     * The displayed callback is logged under the same event name as onAdLoaded, so the two cannot
     * be told apart in analytics.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_loaded", new Pair[0]);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.AnalyticsLogger.logEvent("facebook_interstitial_logging_impression", new Pair[0]);
    }
}
