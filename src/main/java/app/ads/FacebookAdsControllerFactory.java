/*
 * Dagger factory that builds a new FacebookAdsController from the injected Context on each get
 * call.
 */
package app.ads;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FacebookAdsControllerFactory implements Factory<FacebookAdsController> {
    public final Provider<Context> contextProvider;

    public FacebookAdsControllerFactory(Provider<Context> contextProvider) {
        super();
        this.contextProvider = contextProvider;
    }

    @Override
    public FacebookAdsController get() {
        // Resolves the Context provider at call time rather than in the constructor.
        return new FacebookAdsController(this.contextProvider.get());
    }
}
