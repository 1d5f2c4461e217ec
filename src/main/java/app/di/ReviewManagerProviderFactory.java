package app.di;

import android.content.Context;

/**
 * Provider for the review manager, depending on the context provider.
 */
public final class ReviewManagerProviderFactory implements h.b.b {
    public final AppModule module;

    public final k.a.a<Context> contextProvider;

    public ReviewManagerProviderFactory(AppModule module, k.a.a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The context is resolved first, then handed to the module to build the review manager.
        g.d.a.d.a.e.a reviewManager = module.createReviewManager(contextProvider.get());
        g.d.a.b.c.q.a.b(reviewManager, "Cannot return null from a non-@Nullable @Provides method");
        return reviewManager;
    }
}
