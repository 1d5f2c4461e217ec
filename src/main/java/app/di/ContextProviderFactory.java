/*
 * Hands Dagger the Context stored in AppModule and throws if that field is null, so a missing
 * Context fails here rather than later.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProviderFactory implements Factory<Context> {
    public final AppModule module;

    public ContextProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        Context context = module.context;
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
