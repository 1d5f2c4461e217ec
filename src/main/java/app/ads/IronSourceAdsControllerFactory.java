/*
 * Dagger factory with no dependencies; each get call builds a new IronSourceAdsController.
 */
package app.ads;

import dagger.internal.Factory;

public final class IronSourceAdsControllerFactory implements Factory<IronSourceAdsController> {
    @Override
    public IronSourceAdsController get() {
        return new IronSourceAdsController();
    }

    /**
     * Holds one shared factory instance, created when this holder class is first used.
     */
    public static final class SingletonHolder {
        public static final IronSourceAdsControllerFactory INSTANCE = new IronSourceAdsControllerFactory();
    }
}
