/*
 * Dagger factory that gives a new FlagImageLoader, with its own empty flag cache, on every get
 * call.
 */
package app.ui.flags;

public final class FlagImageLoaderFactory implements dagger.internal.Factory<FlagImageLoader> {

    @Override
    public FlagImageLoader get() {
        return new FlagImageLoader();
    }

    public static final class InstanceHolder {
        public static final FlagImageLoaderFactory INSTANCE = new FlagImageLoaderFactory();
    }

}
