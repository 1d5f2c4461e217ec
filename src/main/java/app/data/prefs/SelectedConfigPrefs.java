/*
 * Stores and observes the id of the selected VPN config as a string under a single
 * shared-preferences key through RxSharedPreferences. The setter writes that key and the
 * observable reads the same key, so subscribers receive each value written by setSelectedConfigId.
 */
package app.data.prefs;

import androidx.annotation.NonNull;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedConfigPrefs {

    public final RxSharedPreferences preferences;

    public SelectedConfigPrefs(@NonNull RxSharedPreferences rxPreferences) {
        Intrinsics.checkParameterIsNotNull(rxPreferences, "rxPreferences");
        this.preferences = rxPreferences;
    }

    /**
     * A null id throws, and each write replaces the previous selection.
     */
    public final void setSelectedConfigId(@NonNull String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        preferences.getString("selected_config_id").set(id);
    }

    @NonNull
    public final Observable<String> observeSelectedConfigId() {
        // The String preference has to match the type stored under this key, or it fails at runtime.
        Observable<String> asObservable = preferences.getString("selected_config_id").asObservable();
        Intrinsics.checkExpressionValueIsNotNull(asObservable, "rxPreferences.getString(…CONFIG_ID).asObservable()");
        return asObservable;
    }

}
