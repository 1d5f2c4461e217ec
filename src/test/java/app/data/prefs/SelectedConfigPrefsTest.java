/*
 * Checks that the selected config id is persisted in SharedPreferences and that every change is
 * observed, using a fresh SelectedConfigPrefs built the same way as DatabaseModule builds one.
 */
package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.DatabaseModule;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SelectedConfigPrefsTest {

    private static SelectedConfigPrefs open() {
        DatabaseModule module = new DatabaseModule();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = module.providePreferences(context);
        return new SelectedConfigPrefs(module.provideRxPreferences(preferences));
    }

    @Test
    public void theSelectedConfigIdIsKeptAndObserved() {
        SelectedConfigPrefs prefs = open();
        TestObserver<String> observer = prefs.observeSelectedConfigId().test();

        prefs.setSelectedConfigId("cfg-de-1-a");
        prefs.setSelectedConfigId("cfg-nl-1-a");

        // The stream begins with the empty string, the value before any id was set.
        observer.assertValues("", "cfg-de-1-a", "cfg-nl-1-a");
        // A second instance opened on the same preferences sees the last id that was written.
        open().observeSelectedConfigId().test().assertValue("cfg-nl-1-a");
    }
}
