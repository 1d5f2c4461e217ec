/*
 * Single activity that inflates activity_main, applies the app theme, and ties an ads controller
 * taken from the dependency component to its lifecycle, initializing it in onCreate and destroying
 * it in onDestroy.
 */
package com.calnonia.vpn.ui;

import android.os.Bundle;

import com.calnonia.vpn.R;

import androidx.appcompat.app.AppCompatActivity;

import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.ads.AdsController;

public final class MainActivity extends AppCompatActivity {

  public AdsController adsController;

  public MainActivity() {
    super(R.layout.activity_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate, which inflates the layout given to the constructor,
    // so the views pick up this theme.
    setTheme(R.style.AppTheme);

    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    adsController = appComponent.controllerProvider.get();

    super.onCreate(savedInstanceState);

    adsController.initialize(this);
  }

  @Override
  public void onDestroy() {
    adsController.destroy(this);
    super.onDestroy();
  }
}
