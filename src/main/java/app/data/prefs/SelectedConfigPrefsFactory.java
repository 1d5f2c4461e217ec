package app.data.prefs;

import g.c.a.a.e_2;

public final class SelectedConfigPrefsFactory implements h.b.b {

    public final k.a.a<e_2> provider;

    public SelectedConfigPrefsFactory(k.a.a<e_2> provider) {
        this.provider = provider;
    }


    /**
     * Asks the provider for a preference store on each call and returns a new SelectedConfigPrefs
     * each time.
     */
    public Object get() {
        e_2 preferenceStore = provider.get();
        return new SelectedConfigPrefs(preferenceStore);
    }

}
