/*
 * Implements AdsController on the IronSource mediation SDK, which holds the interstitial in static
 * state. initialize must run first: it starts the SDK, registers IronSourceInterstitialListener,
 * begins loading the interstitial, and creates one smart-size banner layout per placement. The
 * interstitial is shown by a delayed main-thread action only if allowShow has set showRequested.
 * Reloading happens after a close, through the listener, or in allowShow when the listener has
 * recorded a failed load. destroy releases the banners but leaves the interstitial listener and
 * the SDK in place.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IronSourceAdsController implements AdsController {
    /**
     * Filled only by initialize and emptied by destroy.
     */
    public final Map<BannerPlacement, IronSourceBannerLayout> bannerLayouts = new LinkedHashMap<>();
    /**
     * Written by the listener: true after a failed load, false once an ad is ready.
     */
    public boolean interstitialLoadFailed;
    /**
     * Set by allowShow and cleared by the delayed show action, so one allowShow permits at most
     * one show attempt.
     */
    public boolean showRequested;
    /** Fed by IronSourceInterstitialListener: ready on ready, dismiss on close or show failure. */
    public final BehaviorRelay<Boolean> readyRelay = BehaviorRelay.create();
    public final PublishRelay<Unit> dismissRelay = PublishRelay.create();

    /**
     * Gives each banner its own logging listener and starts it visible.
     */
    public final IronSourceBannerLayout createBanner(Activity activity) {
        IronSourceBannerLayout layout = IronSource.createBanner(activity, ISBannerSize.SMART);
        layout.setBannerListener(new IronSourceBannerListener());
        layout.setVisibility(View.VISIBLE);
        return layout;
    }

    @Override public void initialize(AppCompatActivity activity) {
        IronSource.init(((Activity) activity), "YOUR_IRONSOURCE_APP_KEY");
        // Registers the listener before the first load, so that load's callbacks reach this
        // controller.
        IronSource.setInterstitialListener(new IronSourceInterstitialListener(this));
        IronSource.loadInterstitial();

        // Creates both placements' layouts up front, so showBanner works for either placement only
        // after initialize.
        this.bannerLayouts.put(BannerPlacement.MAIN_SCREEN_BOTTOM, this.createBanner(((Activity) activity)));
        this.bannerLayouts.put(BannerPlacement.SERVER_LIST_BOTTOM, this.createBanner(((Activity) activity)));
    }

    @Override public void showAfterDelay(long delay) {
        Function0<Unit> action = () -> {
            // The flag is read when the action runs, and it is cleared before showing, so only one
            // pending action consumes a single allowShow.
            if (IronSourceAdsController.this.showRequested) {
                IronSourceAdsController.this.showRequested = false;
                // If no ad is ready, the request is consumed without showing, and no reload is
                // started here.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                }
            }
            return Unit.INSTANCE;
        };
        // Posting to the main looper runs the action on the UI thread after about delay
        // milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(action), delay);
    }

    @Override public void showBanner(ViewGroup parent, BannerPlacement placement) {
        IronSourceBannerLayout layout = this.bannerLayouts.get(placement);
        // Placements with no layout, such as before initialize or after destroy, are ignored.
        if (layout != null) {
            String placementName;
            // Maps each placement to the placement name passed to the SDK when the banner loads.
            switch (placement) {
                case MAIN_SCREEN_BOTTOM: {
                    placementName = "Main_screen";
                    break;
                }
                case SERVER_LIST_BOTTOM: {
                    placementName = "Server_list";
                    break;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
            // 先从旧的父容器中移除
            ViewParent oldParent = layout.getParent();
            // Only a ViewGroup parent can drop the layout, and Android's addView throws if the
            // child still has a parent.
            ViewGroup oldGroup = (ViewGroup) (!(oldParent instanceof ViewGroup) ? null : oldParent);
            if (oldGroup != null) {
                oldGroup.removeView(layout);
            }
            // Leaves the banner as the container's only child, even when it was already inside
            // this container.
            parent.removeAllViews();
            parent.addView(layout);
            // Starts a new load on every call, using this placement's name.
            IronSource.loadBanner(layout, placementName);
        }
    }

    @Override public boolean isInterstitialReady() {
        // Requires both the pending permission and the SDK's own readiness.
        return (this.showRequested) && (IronSource.isInterstitialReady());
    }

    @Override public void onPause() {

    }

    @Override public void destroy(AppCompatActivity act) {
        for (Map.Entry<BannerPlacement, IronSourceBannerLayout> entry : this.bannerLayouts.entrySet()) {
            IronSource.destroyBanner(entry.getValue());
        }
        // After clearing, showBanner ignores every placement until initialize runs again.
        this.bannerLayouts.clear();
    }

    @Override public Observable<Boolean> readyEvents() {
        return readyRelay.hide();
    }

    @Override public Observable<Unit> dismissEvents() {
        return dismissRelay.hide();
    }

    @Override public void allowShow() {
        this.showRequested = true;
        // 上次加载失败时重新加载插屏
        if (this.interstitialLoadFailed) {
            // The flag stays set until onInterstitialAdReady clears it, so each allowShow made
            // while loads keep failing starts another load.
            IronSource.loadInterstitial();
        }
    }
}
