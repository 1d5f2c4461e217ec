package com.calnonia.vpn;

import android.app.Application;

import app.logging.Logger;

/**
 * The application: sets up logging before any screen starts.
 */
public final class VPNApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.initialize(this);
    }
}
