/*
 * Holds the application Context given at construction and creates the app config and Play review
 * manager that the provider factories request.
 */
package app.di;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.config.AppConfig;
import app.config.AppConfigImpl;

public final class AppModule {

    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new AppConfigImpl; only DaggerAppComponent's DoubleCheck wrapper makes
     * it shared.
     */
    public final AppConfig provideAppConfig() {
        return new AppConfigImpl();
    }

    public final ReviewManager createReviewManager(Context context) {
        return ReviewManagerFactory.create(context);
    }

}
