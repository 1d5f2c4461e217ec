package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.backend.BackendStandIn;
import app.res.ids.ViewIds;
import com.calnonia.vpn.ui.view.ServersPanel;

/**
 * The app as its host starts it: the backend stand-in on a loopback port with the setting
 * pointing at it, then the launcher activity that the manifest names.
 */
public final class StartedApp {
    private static BackendStandIn backend;

    public final ActivityController<? extends FragmentActivity> controller;
    public final FragmentActivity activity;

    private StartedApp(ActivityController<? extends FragmentActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** The backend stand-in, started once and left running; its answers reset for each start. */
    public static BackendStandIn backend() {
        if (backend == null) {
            try {
                // Port 0 asks for any free port.
                backend = BackendStandIn.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before the first launch builds the activity, so the app reads this address.
            System.setProperty("vpn.backend.url", backend.baseUrl());
        }
        return backend;
    }

    @SuppressWarnings("unchecked")
    public static StartedApp launch() {
        BackendStandIn server = backend();
        // Each launch resets the answers so that settings left by an earlier launch do not carry
        // over.
        server.setFailing(false);
        server.setServersJson(null);
        server.setSubscriptionsJson(null);
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity. If there is none, this is null and the next line
        // fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<? extends FragmentActivity> activity = (Class<? extends FragmentActivity>)
                    Class.forName(launch.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, so its views
            // exist before the wait.
            StartedApp app = new StartedApp(Robolectric.buildActivity(activity, launch).setup());
            // Started once the first server load has settled: a selected server, or the error.
            app.await(() -> app.view(ViewIds.containerError).isShown()
                    || ((ServersPanel) app.view(ViewIds.panelConfigs)).getSelectedConfigId() != null);
            return app;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run what is due, giving background threads a moment too. */
    public void idle() {
        // Five rounds of about 20 ms each. Work posted back from background threads during a sleep
        // runs in the next round.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** Runs the main looper, and the clock with it, until the condition holds. */
    public void await(BooleanSupplier condition) {
        // Waits 20 seconds at most. Each round moves the looper's clock on 50 ms, so delayed tasks
        // come due, then sleeps 10 ms of real time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        // One more idle lets the work that follows the condition run.
        idle();
    }

    /** The screen on top: the last one the navigation host shows (dialogs included). */
    public Fragment screen() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.navHost);
        List<Fragment> shown = host.getChildFragmentManager().getFragments();
        // Throws if the host shows no fragment.
        return shown.get(shown.size() - 1);
    }

    public <T extends View> T view(int id) {
        Fragment screen = screen();
        // Null when the screen has no view yet or no view with this id. The cast is unchecked, so
        // a wrong T fails at the caller.
        View found = screen.getView() != null ? screen.getView().findViewById(id) : null;
        return (T) found;
    }

    public void click(int id) {
        View button = view(id);
        // Hidden views count as missing, because performClick would fire even on a view the user
        // cannot reach.
        assertTrue("no view " + id + " on " + screen(), button != null && button.isShown());
        button.performClick();
        idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
