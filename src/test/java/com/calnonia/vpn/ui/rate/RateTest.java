/*
 * Checks the rate prompt that follows a finished connection in the launched app, and the in-app
 * review path run with FakeReviewManager. setUp sets the remote config default
 * connections_before_review to 0 so the first connection qualifies, and useReviewApi chooses
 * between the rate screen and the review flow. connectOnce clicks connect, waits for the service
 * start, then reports NOPROCESS so the app sees the connection end. promptDismissed reads the
 * preference that stops the prompt, and each test checks which action sets it. The review tests
 * replace the component's review manager provider before launching.
 */
package com.calnonia.vpn.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.billingclient.api.StoreStandIn;
import com.calnonia.vpn.ui.connection.ConnectionFragment;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import app.StartedApp;
import app.billing.RateRepository;
import app.config.AppConfigImpl;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    /**
     * Providers set on this component before StartedApp.launch reach the app's screens, which the
     * review tests rely on.
     */
    private final DaggerAppComponent component = (DaggerAppComponent) ComponentHolder.getComponent();
    private final Context context = RuntimeEnvironment.getApplication();

    /** Disconnected, and the prompt's rule fires from the first free connection on (rate screen). */
    @Before
    public void promptOnTheFirstConnection() {
        StoreStandIn.reset();
        ShadowVpnService.setPrepareResult(null);
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED, null);
        useReviewApi(false);
    }

    private void useReviewApi(boolean use) {
        Map<String, Object> config = new HashMap<>();
        // Zero connections required means the first completed connection already triggers the
        // prompt.
        config.put("connections_before_review", 0);
        config.put("use_review_api", use);
        ((AppConfigImpl) component.appConfigProvider.get()).remoteConfig.setDefaultsAsync(config);
    }

    private RxSharedPreferences preferences() {
        return component.provideRxPreferencesProvider.get();
    }

    /**
     * Reads false until set; once true the prompt does not return, as the tests check after Rate,
     * Close and a finished review.
     */
    private boolean promptDismissed() {
        return preferences().getBoolean(RateRepository.KEY_RATE_DIALOG_SHOWN, false).get();
    }

    /** Connects to the selected free server (the engine is asked to start); the engine ends it. */
    private static void connectOnce(StartedApp app) {
        app.await(() -> app.view(ViewIds.btnConnect) != null && app.view(ViewIds.btnConnect).isShown());
        app.click(ViewIds.btnConnect);
        // getNextStartedService takes the intent off the queue, so a later connectOnce waits for a
        // fresh start.
        app.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
        // The service never runs; reporting NOPROCESS ends the connection so the app can react to
        // it.
        VpnStatus.updateState("NOPROCESS", "", 0, ConnectionLevel.LEVEL_NOTCONNECTED, null);
        app.idle();
    }

    private static boolean logged(String event) {
        // Analytics events are logged as "event <name> ..."; the trailing space stops a name from
        // matching a longer event that begins with it.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(item -> item.msg.startsWith("event " + event + " "));
    }

    @Test
    public void rateOpensTheStoreAndThePromptDoesNotComeBack() {
        StartedApp app = StartedApp.launch();
        connectOnce(app);
        app.await(() -> app.screen() instanceof RateFragment);
        app.click(ViewIds.btnRate);
        app.await(() -> app.screen() instanceof ConnectionFragment);
        // Rate starts an activity whose data is the store URI for the app's package.
        assertEquals("market://details?id=com.calnonia.vpn",
                shadowOf(app.activity).getNextStartedActivity().getDataString());
        assertTrue(promptDismissed());

        // The second connection is checked straight after idle: with the prompt dismissed, the
        // connection screen stays.
        connectOnce(app);
        assertTrue(app.screen() instanceof ConnectionFragment);
    }

    @Test
    public void laterResetsTheCountSoThePromptComesBackAndCloseStopsIt() {
        StartedApp app = StartedApp.launch();
        connectOnce(app);
        app.await(() -> app.screen() instanceof RateFragment);
        app.click(ViewIds.btnRemindLater);
        app.await(() -> app.screen() instanceof ConnectionFragment);
        // Later resets connections_count to 0 and leaves the flag false; with 0 required, the next
        // connection prompts again.
        assertEquals(0, (int) preferences().getInteger("connections_count", 0).get());
        assertFalse(promptDismissed());

        connectOnce(app);
        app.await(() -> app.screen() instanceof RateFragment);
        // Close, unlike Later, sets the dismissed flag.
        app.click(ViewIds.btnClose);
        app.await(() -> app.screen() instanceof ConnectionFragment);
        assertTrue(promptDismissed());
        connectOnce(app);
        assertTrue(app.screen() instanceof ConnectionFragment);
    }

    @Test
    public void aFinishedInAppReviewMarksTheReviewDone() {
        useReviewApi(true);
        FakeReviewManager reviews = new FakeReviewManager(context);
        // One shared manager makes both the presenter's ReviewInfo and the screen's launch, so the
        // flow finishes and the review is marked done.
        component.createReviewManagerProvider = () -> reviews;
        StartedApp app = StartedApp.launch();
        connectOnce(app);
        app.await(() -> promptDismissed());
        assertTrue(logged("main_screen_review_success"));
    }

    @Test
    public void aFailedReviewFlowIsLoggedAndCountsAsDone() {
        useReviewApi(true);
        // The screen's manager didn't make the presenter's ReviewInfo, so its flow fails.
        component.createReviewManagerProvider = () -> new FakeReviewManager(context);
        StartedApp app = StartedApp.launch();
        connectOnce(app);
        app.await(() -> promptDismissed());
        assertTrue(logged("main_screen_review_failure"));
    }

    @Test
    public void aFailedReviewRequestIsLogged() {
        useReviewApi(true);
        component.createReviewManagerProvider = () -> new FakeReviewManager(context) {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // A failed request is only logged; unlike a failed flow it leaves the dismissed
                // flag false.
                return Tasks.forException(new ReviewException(-1));
            }
        };
        StartedApp app = StartedApp.launch();
        connectOnce(app);
        app.await(() -> logged("main_screen_review_request_failure"));
        assertFalse(promptDismissed());
    }
}
