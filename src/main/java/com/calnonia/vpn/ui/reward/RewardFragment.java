/*
 * Binds the reward screen to RewardViewModel. render enables the watch button and hides the
 * progress once the state reports the ad as loaded. The watch, close and premium buttons become
 * events, and the view model answers with Close, which navigates back, or OpenPremium, which opens
 * the premium screen.
 */
package com.calnonia.vpn.ui.reward;

import android.os.Bundle;
import android.view.View;

import com.calnonia.vpn.R;

import app.connection.ui.BaseFragment;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.reward.RewardViewModel;
import app.ui.navigation.AppNavigator;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;


/**
 * Offers to watch an ad to unlock the rewarded server the user picked; the watch button is enabled
 * once the ad is loaded.
 */
public final class RewardFragment extends BaseFragment<
    RewardViewModel.RewardViewState,
    RewardViewModel.RewardEvent,
    RewardViewModel.RewardEffect,
    RewardViewModel> {

  /**
   * Null until onCreate takes it from the component.
   */
  public AppNavigator navigator;

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_reward;
  }

  @Override
  public Class<RewardViewModel> getViewModelClass() {
    return RewardViewModel.class;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    // Taken before super.onCreate so it is ready for any effect the base class delivers.
    navigator = appComponent.appNavigatorProvider.get();

    super.onCreate(savedInstanceState);
  }

  @Override
  public void render(RewardViewModel.RewardViewState state) {
    // The watch button stays disabled until the ad is loaded, so a click can't come before the ad
    // exists.
    findCachedViewById(ViewIds.btnViewAds).setEnabled(state.isLoaded);
    // The progress shows while the ad is still loading.
    findCachedViewById(ViewIds.pbLoadingAd).setVisibility(state.isLoaded ? View.GONE : View.VISIBLE);
  }

  @Override
  public Observable<RewardViewModel.RewardEvent> uiEvents() {
    Observable<RewardViewModel.RewardEvent> viewAdClicks = RxView.clicks(findCachedViewById(ViewIds.btnViewAds))
        .map(it -> RewardViewModel.RewardEvent.ViewAdClicked);
    Observable<RewardViewModel.RewardEvent> closeClicks = RxView.clicks(findCachedViewById(ViewIds.btnClose))
        .map(it -> RewardViewModel.RewardEvent.CloseClicked);
    Observable<RewardViewModel.RewardEvent> premiumClicks = RxView.clicks(findCachedViewById(ViewIds.btnGetPremium))
        .map(it -> RewardViewModel.RewardEvent.PremiumClicked);
    // The three button streams are merged into the single event stream the view model reads.
    return Observable.merge(viewAdClicks, closeClicks, premiumClicks);
  }

  @Override
  public void handleMessage(RewardViewModel.RewardEffect message) {
    // Effects other than Close and OpenPremium do nothing.
    switch (message) {
      case Close:
        navigateBack();
        break;
      case OpenPremium:
        // Unlike the connection screen, no upsell flag is passed here.
        navigator.openPremiumScreen(this);
        break;
    }
  }
}
