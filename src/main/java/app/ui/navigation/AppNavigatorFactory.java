package app.ui.navigation;

public final class AppNavigatorFactory implements h.b.b {

    /**
     * Each get returns a new AppNavigator; only the factory itself is shared, through
     * InstanceHolder.
     */
    public Object get() {
        return new AppNavigator();
    }

    public static final class InstanceHolder {
        public static final AppNavigatorFactory INSTANCE = new AppNavigatorFactory();
    }

}
