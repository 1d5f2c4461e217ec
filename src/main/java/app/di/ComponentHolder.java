/*
 * Keeps the app's AppComponent in a static field; getComponent throws
 * UninitializedPropertyAccessException until something assigns component.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;

public final class ComponentHolder {

    public static AppComponent component;

    public static final AppComponent getComponent() {
        AppComponent component = ComponentHolder.component;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        return component;
    }
}
