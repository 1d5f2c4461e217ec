/*
 * Supplies the Play ReviewManager to Dagger by fetching the Context and passing it to
 * AppModule.createReviewManager, rejecting a null result.
 */
package app.di;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReviewManagerProviderFactory implements Factory<ReviewManager> {
    public final AppModule module;

    public final Provider<Context> contextProvider;

    public ReviewManagerProviderFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ReviewManager get() {
        // The context comes from the Context provider rather than AppModule's own field, but in
        // DaggerAppComponent that provider reads the same field.
        ReviewManager reviewManager = module.createReviewManager(contextProvider.get());
        Preconditions.checkNotNull(reviewManager, "Cannot return null from a non-@Nullable @Provides method");
        return reviewManager;
    }
}
