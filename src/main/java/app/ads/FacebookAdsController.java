/*
 * Implements AdsController on the Facebook Audience Network SDK. The constructor builds one
 * interstitial and its load config and wires FacebookInterstitialListener to push load and dismiss
 * events into the two relays; initialize starts the first load. Banners are created on first
 * request for each placement, cached in bannerViews, and moved into whichever container asks for
 * them, with a fresh load each time. The interstitial shows only when allowShow has set
 * showRequested and a later check on the main thread finds a loaded, valid ad. destroy releases
 * every cached banner and the interstitial.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FacebookAdsController implements AdsController {
    public final InterstitialAd interstitialAd;
    /**
     * Built once in the constructor and reused for every interstitial load, so all loads report to
     * the same FacebookInterstitialListener.
     */
    public final InterstitialAd.InterstitialLoadAdConfig loadConfig;
    /**
     * One listener is shared by every banner, and it only logs.
     */
    public final FacebookBannerListener adListener;
    /**
     * Holds at most one AdView per placement; destroy walks this map.
     */
    public final Map<BannerPlacement, AdView> bannerViews = new LinkedHashMap<>();
    /**
     * Set by allowShow and cleared by the delayed show action, so one allowShow permits at most
     * one show attempt.
     */
    public boolean showRequested;
    /** Fed by FacebookInterstitialListener: ready on load, dismiss on close or error. */
    public final BehaviorRelay<Boolean> readyRelay = BehaviorRelay.create();
    /**
     * Unlike readyRelay, a PublishRelay keeps no last value, so a subscriber sees only the
     * dismissals that happen after it subscribes.
     */
    public final PublishRelay<Unit> dismissRelay = PublishRelay.create();

    public FacebookAdsController(Context context) {
        super();
        this.interstitialAd = new InterstitialAd(context, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        this.adListener = new FacebookBannerListener();
        // Passes this controller to the listener so its callbacks can feed readyRelay and
        // dismissRelay.
        this.loadConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(new FacebookInterstitialListener(this))
                .build();
    }

    @Override
    public void showBanner(ViewGroup parent, BannerPlacement placement) {
        AdView view;
        // Reuses the cached view, so repeated calls for one placement never create a second
        // AdView.
        if (bannerViews.containsKey(placement)) {
            view = bannerViews.get(placement);
        } else {
            Context context = parent.getContext();
            String placementId;
            switch (placement) {
                case MAIN_SCREEN_BOTTOM: {
                    placementId = "YOUR_FACEBOOK_MAIN_SCREEN_BANNER_PLACEMENT_ID";
                    break;
                }
                case SERVER_LIST_BOTTOM: {
                    placementId = "YOUR_FACEBOOK_SERVER_LIST_BANNER_PLACEMENT_ID";
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            // Uses the fixed 50dp-high size and the context of the first container that asks for
            // this placement.
            AdView newView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
            bannerViews.put(placement, newView);
            view = newView;
        }
        // 先从旧的父容器中移除
        ViewParent oldParent = view.getParent();
        // Only a ViewGroup parent can drop the view, and Android's addView throws if the child
        // still has a parent.
        ViewGroup oldGroup = (ViewGroup) (!(oldParent instanceof ViewGroup) ? null : oldParent);
        if (oldGroup != null) {
            oldGroup.removeView(view);
        }
        // Leaves the banner as the container's only child; if it was already in this container,
        // the removal above took it out, so it is added back exactly once.
        parent.removeAllViews();
        parent.addView(view);
        // Starts a new load on every call, even for a cached view that already holds an ad.
        view.loadAd(view.buildLoadAdConfig()
                .withAdListener(this.adListener)
                .build());
    }

    @Override
    public void showAfterDelay(long delay) {
        // The flag is read when the action runs, not now, so allowShow may come before or during
        // the wait.
        Function0<Unit> action = () -> {
            if (FacebookAdsController.this.showRequested) {
                // Cleared before showing, so any other pending action posted by an earlier call
                // does nothing.
                FacebookAdsController.this.showRequested = false;
                // Shows only a loaded ad that the SDK has not invalidated; otherwise the request
                // is consumed without showing anything.
                if ((FacebookAdsController.this.interstitialAd.isAdLoaded()) && !FacebookAdsController.this.interstitialAd.isAdInvalidated()) {
                    FacebookAdsController.this.interstitialAd.show();
                }
                // Starts the next load after every consumed request, whether or not an ad was
                // shown.
                FacebookAdsController.this.interstitialAd.loadAd(FacebookAdsController.this.loadConfig);
            }
            return Unit.INSTANCE;
        };
        // Posting to the main looper runs the action on the UI thread whatever thread called this
        // method. For example, a delay of 3000 runs it about three seconds later.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(action), delay);
    }

    @Override public void initialize(AppCompatActivity act) {
        // Makes the first interstitial load; later loads come from the delayed show action.
        this.interstitialAd.loadAd(this.loadConfig);
    }

    @Override public boolean isInterstitialReady() {
        // Returns true only while a show is permitted and a valid ad is loaded, and turns false
        // again once the delayed action clears showRequested.
        return showRequested && this.interstitialAd.isAdLoaded() && !this.interstitialAd.isAdInvalidated();
    }

    @Override public void onPause() {

    }

    @Override
    public void destroy(AppCompatActivity act) {
        for (Map.Entry<BannerPlacement, AdView> entry : this.bannerViews.entrySet()) {
            entry.getValue().destroy();
        }
        // Empties the cache so a later showBanner builds new views instead of reusing destroyed
        // ones.
        this.bannerViews.clear();
        this.interstitialAd.destroy();
    }

    @Override public Observable<Boolean> readyEvents() {
        // hide exposes the relay as a read-only Observable, so subscribers cannot push events into
        // it.
        return readyRelay.hide();
    }

    @Override public Observable<Unit> dismissEvents() {
        return dismissRelay.hide();
    }

    @Override public void allowShow() {
        // Only arms the flag; nothing is shown until a showAfterDelay action runs.
        this.showRequested = true;
    }
}
