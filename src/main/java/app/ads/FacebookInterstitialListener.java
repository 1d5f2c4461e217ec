/*
 * Each callback logs an analytics event. onAdLoaded pushes true into the controller's readyRelay,
 * and both onError and onInterstitialDismissed push into its dismissRelay, so subscribers see a
 * failed load or show the same way as a closed ad.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.logging.Logger;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Reports interstitial events to analytics and to the controller's ready and dismiss events;
 * reloading after dismissal is done by FacebookAdsController, not here.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final FacebookAdsController controller;

    public FacebookInterstitialListener(FacebookAdsController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        String errorCode;
        // A null error, or a null message below, is logged as the text "null", so both parameters
        // are always present.
        if ((error == null) || (errorCode = String.valueOf(error.getErrorCode())) == null) {
            errorCode = "null";
        }
        String errorMessage;
        if ((error == null) || (errorMessage = error.getErrorMessage()) == null) {
            errorMessage = "null";
        }
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_error", new Pair<String, String>("error_code", errorCode), new Pair<String, String>("error_message", errorMessage));
        // Reports an error from either a load or a show as a dismissal, the same event a closed ad
        // sends.
        controller.dismissRelay.accept(Unit.INSTANCE);
    }

    @Override public void onAdClicked(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_clicked", new Pair[0]);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_loaded", new Pair[0]);
        // readyRelay keeps this true as its latest value, so later subscribers to readyEvents
        // receive it at once; this listener never pushes false.
        controller.readyRelay.accept(true);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_dismissed", new Pair[0]);
        // Starts no reload; the next load comes from the controller's delayed show action.
        controller.dismissRelay.accept(Unit.INSTANCE);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_displayed", new Pair[0]);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_interstitial_logging_impression", new Pair[0]);
    }
}
