/*
 * Logs each Facebook banner callback as an analytics event through Logger. It changes no
 * controller state.
 */
package app.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import app.logging.Logger;
import kotlin.Pair;

public final class FacebookBannerListener implements AdListener {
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
        Logger.INSTANCE.logEventWithParams("facebook_banner_error", new Pair<String, String>("error_code", errorCode), new Pair<String, String>("error_message", errorMessage));
    }

    @Override public void onAdClicked(Ad ad) {
        // Events that carry no details pass an empty parameter array.
        Logger.INSTANCE.logEventWithParams("facebook_banner_clicked", new Pair[0]);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_banner_loaded", new Pair[0]);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Logger.INSTANCE.logEventWithParams("facebook_banner_logging_impression", new Pair[0]);
    }
}
