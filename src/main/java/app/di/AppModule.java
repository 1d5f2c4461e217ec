package app.di;

import android.content.Context;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import app.config.AppConfig;
import app.config.AppConfigImpl;

public final class AppModule {

    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new AppConfigImpl; sharing depends on the caller caching it.
     */
    public final AppConfig provideAppConfig() {
        return new AppConfigImpl();
    }

    public final g.d.a.d.a.e.a createReviewManager(Context context) {
        // Runs before the manager is built, on the original context rather than the application
        // one.
        PlayCoreDialogWrapperActivity.a(context);
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when no application context is available.
        Context appContext = applicationContext != null ? applicationContext : context;
        g.d.a.d.a.e.d manager = new g.d.a.d.a.e.d(new g.d.a.d.a.e.h_2(appContext));
        return manager;
    }

}
