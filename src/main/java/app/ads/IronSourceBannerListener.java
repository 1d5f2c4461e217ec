/*
 * Reports every IronSource banner callback twice: to Logcat under the tag
 * "IronSourceAdsController" and as an analytics event through Logger. It touches no controller
 * state.
 */
package app.ads;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.logging.Logger;
import kotlin.Pair;

public final class IronSourceBannerListener implements BannerListener {
    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {
        Log.i("IronSourceAdsController", "onBannerAdLoadFailed");
        // Fills a two-element array, error code first and then message, which becomes the event
        // parameters.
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
        Logger.INSTANCE.logEventWithParams("iron_source_banner_load_failed", params);
    }

    @Override
    public void onBannerAdClicked() {
        Log.i("IronSourceAdsController", "onBannerAdClicked");
        // Events that carry no details pass an empty parameter array.
        Logger.INSTANCE.logEventWithParams("iron_source_banner_clicked", new Pair[0]);
    }

    @Override
    public void onBannerAdLeftApplication() {
        Log.i("IronSourceAdsController", "onBannerAdLeftApplication");
        Logger.INSTANCE.logEventWithParams("iron_source_banner_left_application", new Pair[0]);
    }

    @Override
    public void onBannerAdLoaded() {
        Log.i("IronSourceAdsController", "onBannerAdLoaded");
        Logger.INSTANCE.logEventWithParams("iron_source_banner_loaded", new Pair[0]);
    }

    @Override
    public void onBannerAdScreenDismissed() {
        Log.i("IronSourceAdsController", "onBannerAdScreenDismissed");
        Logger.INSTANCE.logEventWithParams("iron_source_banner_screen_dismissed", new Pair[0]);
    }

    @Override
    public void onBannerAdScreenPresented() {
        Log.i("IronSourceAdsController", "onBannerAdScreenPresented");
        Logger.INSTANCE.logEventWithParams("iron_source_banner_screen_presented", new Pair[0]);
    }
}
