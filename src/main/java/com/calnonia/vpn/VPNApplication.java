package com.calnonia.vpn;

import android.app.Application;

import app.di.AppModule;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.logging.FirebaseLogger;
import app.logging.Logger;

/**
 * The application: builds the dependency graph and sets up logging before any screen starts.
 */
public final class VPNApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The component has to be set first: screens read it from ComponentHolder in their
        // onCreate.
        ComponentHolder.component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        Logger.initialize(this);
        FirebaseLogger.init(this);
    }
}
