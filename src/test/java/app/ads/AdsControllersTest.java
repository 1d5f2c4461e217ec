/*
 * Robolectric tests for the two interstitial ad controllers and their listeners. Each test
 * subscribes TestObservers to readyEvents and dismissEvents before acting, then steps the main
 * looper to check when a show happens. A show happens only after allowShow and with a loaded ad,
 * and a failed ad also emits a dismiss.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonia.vpn.R;
import com.facebook.ads.AdError;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.observers.TestObserver;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdsControllersTest {
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /**
     * The theme is set on the activity before setup() runs onCreate, so the activity is created
     * with the app's theme.
     */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void facebookInterstitialShowsWhenReadyAndIsSkippedWhenNot() {
        FacebookAdsController controller = new FacebookAdsController(activity());
        TestObserver<Boolean> ready = controller.readyEvents().test();
        TestObserver<Unit> dismissed = controller.dismissEvents().test();

        // Nothing loaded yet: the request is skipped and an ad is loaded for the next one.
        controller.allowShow();
        assertFalse(controller.isInterstitialReady());
        // With no ad loaded, this request loads one, and the ready event of true shows that the
        // load ran on the looper.
        controller.showAfterDelay(0L);
        looper.idle();
        ready.assertValue(true);
        dismissed.assertNoValues();

        controller.allowShow();
        assertTrue(controller.isInterstitialReady());
        // With a 200 ms delay, nothing is dismissed after 199 ms, and the dismiss arrives when the
        // clock reaches exactly 200 ms.
        controller.showAfterDelay(200L);
        looper.idleFor(Duration.ofMillis(199));
        dismissed.assertNoValues();
        looper.idleFor(Duration.ofMillis(1));
        dismissed.assertValueCount(1);
    }

    @Test
    public void ironSourceInterstitialShowsWhenReadyAndIsSkippedWhenNot() {
        IronSourceAdsController controller = new IronSourceAdsController();
        TestObserver<Boolean> ready = controller.readyEvents().test();
        TestObserver<Unit> dismissed = controller.dismissEvents().test();
        // initialize() loads the first ad, so ready emits true once the looper idles, before any
        // show is allowed.
        controller.initialize(activity());
        looper.idle();
        ready.assertValue(true);

        // Ready but not requested: skipped.
        assertFalse(controller.isInterstitialReady());
        controller.showAfterDelay(0L);
        looper.idle();
        dismissed.assertNoValues();

        controller.allowShow();
        assertTrue(controller.isInterstitialReady());
        controller.showAfterDelay(0L);
        // runOneTask runs only the show, so the reload that follows the close has not yet run and
        // no ad is ready for the next request.
        looper.runOneTask();
        // Shown: no ad is ready until the reload after its close, so this request is skipped.
        controller.allowShow();
        assertFalse(controller.isInterstitialReady());
        controller.showAfterDelay(0L);
        looper.idle();
        dismissed.assertValueCount(1);
        // The second true comes from the reload after the shown ad closed.
        ready.assertValues(true, true);
    }

    @Test
    public void failedInterstitialsCountAsDismissed() {
        FacebookAdsController facebook = new FacebookAdsController(activity());
        IronSourceAdsController ironSource = new IronSourceAdsController();
        TestObserver<Unit> facebookDismissed = facebook.dismissEvents().test();
        TestObserver<Unit> ironSourceDismissed = ironSource.dismissEvents().test();

        // Both listeners are driven with an error by hand, and each failure emits exactly one
        // dismiss on its controller.
        new FacebookInterstitialListener(facebook).onError(null, new AdError(1001, "No fill"));
        new IronSourceInterstitialListener(ironSource).onInterstitialAdShowFailed(new IronSourceError(509, "No ad"));

        facebookDismissed.assertValueCount(1);
        ironSourceDismissed.assertValueCount(1);
    }
}
