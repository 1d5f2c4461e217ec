/*
 * Logs each IronSource interstitial callback to Logcat and analytics and drives the
 * IronSourceAdsController it was built for. A close reloads the interstitial and emits a
 * dismissal. A failed show emits a dismissal without reloading. A failed load only sets
 * interstitialLoadFailed, leaving the reload to the next allowShow. A ready ad clears that flag
 * and emits true on readyRelay.
 */
package app.ads;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.logging.Logger;
import kotlin.Pair;
import kotlin.Unit;

/**
 * Besides logging, keeps the controller's interstitialLoadFailed flag in step with load results so
 * allowShow knows when to reload, and feeds the controller's ready and dismiss events.
 */
public final class IronSourceInterstitialListener implements InterstitialListener {
    public final IronSourceAdsController controller;

    public IronSourceInterstitialListener(IronSourceAdsController controller) {
        super();
        this.controller = controller;
    }

    @Override public void onInterstitialAdClicked() {
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_clicked", new Pair[0]);
        Log.i("IronSourceAdsController", "onInterstitialAdClicked");
    }

    @Override public void onInterstitialAdClosed() {
        Log.i("IronSourceAdsController", "onInterstitialAdClosed");
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_closed", new Pair[0]);
        // Starts the next load before announcing the dismissal, so a new ad is already being
        // fetched when subscribers react.
        IronSource.loadInterstitial();
        this.controller.dismissRelay.accept(Unit.INSTANCE);
    }

    @Override public void onInterstitialAdLoadFailed(IronSourceError error) {
        Log.i("IronSourceAdsController", "onInterstitialAdLoadFailed");
        Pair<String, String>[] params = new Pair[2];
        String errorCode;
        // A null error, or a null message below, becomes the string "null", so both parameters are
        // always present.
        if ((error == null) || (errorCode = String.valueOf(error.getErrorCode())) == null) {
            errorCode = "null";
        }
        params[0] = new Pair<String, String>("error_code", errorCode);
        String errorMessage;
        if ((error == null) || (errorMessage = error.getErrorMessage()) == null) {
            errorMessage = "null";
        }
        params[1] = new Pair<String, String>("error_message", errorMessage);
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_load_failed", params);
        // Starts no reload here; a failed load leads to another load only when allowShow sees this
        // flag.
        this.controller.interstitialLoadFailed = true;
    }

    @Override public void onInterstitialAdOpened() {
        Log.i("IronSourceAdsController", "onInterstitialAdOpened");
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_opened", new Pair[0]);
    }

    @Override public void onInterstitialAdReady() {
        Log.i("IronSourceAdsController", "onInterstitialAdReady");
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_ready", new Pair[0]);
        // Cleared before signalling ready, so allowShow stops reloading once an ad is available.
        this.controller.interstitialLoadFailed = false;
        // readyRelay replays this latest true to any later subscriber of readyEvents.
        this.controller.readyRelay.accept(true);
    }

    @Override public void onInterstitialAdShowFailed(IronSourceError error) {
        Log.i("IronSourceAdsController", "onInterstitialAdShowFailed");
        Pair<String, String>[] params = new Pair[2];
        String errorCode;
        // A null error, or a null message below, becomes the string "null", so both parameters are
        // always present.
        if ((error == null) || (errorCode = String.valueOf(error.getErrorCode())) == null) {
            errorCode = "null";
        }
        params[0] = new Pair<String, String>("error_code", errorCode);
        String errorMessage;
        if ((error == null) || (errorMessage = error.getErrorMessage()) == null) {
            errorMessage = "null";
        }
        params[1] = new Pair<String, String>("error_message", errorMessage);
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_show_failed", params);
        // Reports a failed show as a dismissal, but unlike a close it starts no new load.
        this.controller.dismissRelay.accept(Unit.INSTANCE);
    }

    @Override public void onInterstitialAdShowSucceeded() {
        Log.i("IronSourceAdsController", "onInterstitialAdShowSucceeded");
        Logger.INSTANCE.logEventWithParams("iron_source_interstitial_succeeded", new Pair[0]);
    }
}
