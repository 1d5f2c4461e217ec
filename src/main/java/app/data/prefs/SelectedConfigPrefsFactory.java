/*
 * Dagger factory that builds a new SelectedConfigPrefs on every get call. It pulls
 * RxSharedPreferences from the injected provider each time instead of caching one instance.
 */
package app.data.prefs;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectedConfigPrefsFactory implements Factory {

    public final Provider<RxSharedPreferences> provider;

    public SelectedConfigPrefsFactory(Provider<RxSharedPreferences> provider) {
        this.provider = provider;
    }


    public Object get() {
        return new SelectedConfigPrefs(provider.get());
    }

}
