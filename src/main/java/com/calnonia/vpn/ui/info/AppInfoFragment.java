/*
 * Screen that shows the app version and a premium button, turns taps on four buttons into
 * view-model events, and carries out the actions the view model sends back. uiEvents maps each
 * button's clicks to a fixed Event and merges them into one stream, render paints each ViewState,
 * and handleMessage maps each Action to a navigator call or a back navigation. Every view lookup
 * goes through findCachedViewById, whose cache is emptied in onDestroyView so a recreated view is
 * searched afresh.
 */
package com.calnonia.vpn.ui.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnonia.vpn.R;

import app.res.ids.ViewIds;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.ui.navigation.AppNavigator;
import app.connection.ui.BaseFragment;
import app.info.AppInfoViewModel;
import app.rx.result.FragmentDrawableProvider;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;

import java.util.HashMap;

public final class AppInfoFragment extends BaseFragment<
    AppInfoViewModel.ViewState,
    AppInfoViewModel.Event,
    AppInfoViewModel.Action,
    AppInfoViewModel> {

  public AppNavigator navigator;

  /**
   * Maps view id to the View found for it; created on the first lookup and emptied in
   * onDestroyView.
   */
  public HashMap viewCache;

  public final Class<AppInfoViewModel> viewModelClass = AppInfoViewModel.class;

  public final int layoutRes;

  /**
   * Both drawables are lazily resolved once through kotlin.Lazy and reused on every render.
   */
  public final kotlin.Lazy purpleBackground;
  public final kotlin.Lazy whiteBackground;

  public AppInfoFragment() {
    layoutRes = R.layout.fragment_app_info;
    purpleBackground = kotlin.LazyKt.lazy(new FragmentDrawableProvider(this, R.drawable.bg_button_purple_small));
    whiteBackground = kotlin.LazyKt.lazy(new FragmentDrawableProvider(this, R.drawable.bg_button_white_small));
  }

  @Override
  public void render(AppInfoViewModel.ViewState state) {
    TextView tvAppVersion = (TextView) findCachedViewById(ViewIds.tvAppVersion);
    tvAppVersion.setText(getString(R.string.app_info_version, state.appVersion));
    ImageView btnGetPremium = (ImageView) findCachedViewById(ViewIds.btnGetPremium);
    // Premium users get the white background and others the purple one; each drawable is loaded
    // from resources only on its first use and then reused.
    btnGetPremium.setBackground(state.isPremium ? (Drawable) whiteBackground.getValue() : (Drawable) purpleBackground.getValue());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    // The navigator is injected before super.onCreate so it exists before any message can arrive.
    navigator = appComponent.appNavigatorProvider.get();

    super.onCreate(savedInstanceState);
  }

  @Override
  public Observable<AppInfoViewModel.Event> uiEvents() {
    // Buttons are looked up while the stream is built, so the fragment's view must already exist
    // when this is called.
    ImageView btnBack = (ImageView) findCachedViewById(ViewIds.btnBack);
    Observable backClicks = RxView.clicks(btnBack).map(ClickMessageMapper.backClick);
    TextView btnRateApp = (TextView) findCachedViewById(ViewIds.btnRateApp);
    Observable rateAppClicks = RxView.clicks(btnRateApp).map(ClickMessageMapper.rateAppClick);
    TextView btnPrivacyPolicy = (TextView) findCachedViewById(ViewIds.btnPrivacyPolicy);
    Observable privacyPolicyClicks = RxView.clicks(btnPrivacyPolicy).map(ClickMessageMapper.privacyPolicyClick);
    ImageView btnGetPremium = (ImageView) findCachedViewById(ViewIds.btnGetPremium);
    Observable premiumClicks = RxView.clicks(btnGetPremium).map(ClickMessageMapper.premiumClick);
    // Merges the four button click streams into one event stream
    // The four streams are merged without delaying errors, with up to four subscribed at once.
    return Observable.merge(backClicks, rateAppClicks, privacyPolicyClicks, premiumClicks);
  }

  @Override
  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public int getLayoutRes() {
    return layoutRes;
  }

  @Override
  public Class<AppInfoViewModel> getViewModelClass() {
    return viewModelClass;
  }

  @Override
  public void handleMessage(AppInfoViewModel.Action message) {
    // Any Action value not listed here matches no case and is ignored.
    switch (message) {
      case Back:
        navigateBack();
        break;
      case OpenRateAppDialog:
        navigator.openMarketPage(this);
        break;
      case OpenPrivacyPolicy:
        navigator.openPrivacyPolicy(this);
        break;
      case OpenPremiumScreen:
        navigator.openPremiumScreen(this);
        break;
    }
  }

  /**
   * Returns the cached view for viewId, or looks it up under the fragment's root and caches it;
   * with no root view it returns null without caching. A null lookup result is stored, but since
   * null counts as a miss it is searched again on the next call.
   */
  public View findCachedViewById(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View root = getView();
      if (root == null) {
        return null;
      }
      view = root.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    // Clearing after the base teardown means later lookups search the next inflated layout instead
    // of returning views from the destroyed one.
    super.onDestroyView();
    clearViewCache();
  }
}
