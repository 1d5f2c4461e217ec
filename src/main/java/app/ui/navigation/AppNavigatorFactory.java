/*
 * Dagger factory for AppNavigator that creates a new navigator on each get call. InstanceHolder
 * keeps one shared factory, which needs no dependencies.
 */
package app.ui.navigation;

import dagger.internal.Factory;

public final class AppNavigatorFactory implements Factory<AppNavigator> {

    public AppNavigator get() {
        return new AppNavigator();
    }

    public static final class InstanceHolder {
        public static final AppNavigatorFactory INSTANCE = new AppNavigatorFactory();
    }

}
