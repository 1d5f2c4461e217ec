package app.di;

import android.content.Context;

/**
 * Provider that exposes the AppModule context to the graph.
 */
public final class ContextProviderFactory implements h.b.b {
    public final AppModule module;

    public ContextProviderFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Returns the context passed to AppModule, so its lifetime decides how long this one
        // lives.
        Context context = module.context;
        g.d.a.b.c.q.a.b((Object) context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
