package app.data.prefs;

import androidx.annotation.NonNull;

import g.c.a.a.d;
import g.c.a.a.e_2;

import j.a.k_2;

import l.p.c.h_2;

public final class SelectedConfigPrefs {

    public final e_2 preferences;

    public SelectedConfigPrefs(@NonNull e_2 rxPreferences) {
        h_2.d(rxPreferences, "rxPreferences");
        this.preferences = rxPreferences;
    }

    /**
     * Stores the id under the key selected_config_id; observeSelectedConfigId reads the same key,
     * so both must change together.
     */
    public final void setSelectedConfigId(@NonNull String id) {
        h_2.d(id, "id");
        d selectedConfigId = (d) preferences.b("selected_config_id");
        selectedConfigId.a(id);
    }

    @NonNull
    public final k_2<String> observeSelectedConfigId() {
        // The cast to d has to match the type stored under this key, or it fails at runtime.
        d selectedConfigId = (d) preferences.b("selected_config_id");
        k_2<String> asObservable = selectedConfigId.e;
        h_2.a((Object) asObservable, "rxPreferences.getString(…CONFIG_ID).asObservable()");
        return asObservable;
    }

}
