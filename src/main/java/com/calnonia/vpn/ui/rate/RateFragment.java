/*
 * Binds the rate screen's three buttons to RateViewModel events and carries out its effects. A
 * Rate effect opens the store page through the navigator, and a Close effect navigates back. Which
 * effect each button leads to is decided by the view model.
 */
package com.calnonia.vpn.ui.rate;

import android.os.Bundle;
import android.view.View;

import com.calnonia.vpn.R;

import app.connection.ui.BaseFragment;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.rate.RateViewModel;
import app.res.ids.ViewIds;
import app.ui.navigation.AppNavigator;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;


/**
 * Asks the user to rate the app: rate opens the store page, remind later and close dismiss the
 * screen.
 */
public final class RateFragment extends BaseFragment<
    RateViewModel.RateState,
    RateViewModel.RateEvent,
    RateViewModel.RateEffect,
    RateViewModel> {

  /**
   * Null until onCreate takes it from the component.
   */
  public AppNavigator navigator;

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_rate;
  }

  @Override
  public Class<RateViewModel> getViewModelClass() {
    return RateViewModel.class;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    // Taken before super.onCreate, as the other screens do, so it exists before any effect
    // arrives.
    navigator = appComponent.appNavigatorProvider.get();

    super.onCreate(savedInstanceState);
  }

  @Override
  public Observable<RateViewModel.RateEvent> uiEvents() {
    Observable<RateViewModel.RateEvent> rateClicks = RxView.clicks(findCachedViewById(ViewIds.btnRate))
        .map(it -> RateViewModel.RateEvent.RateClicked);
    Observable<RateViewModel.RateEvent> laterClicks = RxView.clicks(findCachedViewById(ViewIds.btnRemindLater))
        .map(it -> RateViewModel.RateEvent.LaterClicked);
    Observable<RateViewModel.RateEvent> closeClicks = RxView.clicks(findCachedViewById(ViewIds.btnClose))
        .map(it -> RateViewModel.RateEvent.CloseClicked);
    // merge passes the clicks of all three buttons on in the order they happen.
    return Observable.merge(rateClicks, laterClicks, closeClicks);
  }

  @Override
  public void handleMessage(RateViewModel.RateEffect message) {
    // Only Rate and Close lead to an action here; any other effect value does nothing.
    switch (message) {
      case Rate:
        navigator.openMarketPage(this);
        break;
      case Close:
        navigateBack();
        break;
    }
  }
}
