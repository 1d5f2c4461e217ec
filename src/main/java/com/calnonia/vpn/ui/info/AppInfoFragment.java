package com.calnonia.vpn.ui.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnonia.vpn.R;

import app.res.ids.ViewIds;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.ui.navigation.AppNavigator;
import app.connection.ui.BaseFragment;
import app.info.AppInfoViewModel;
import app.rx.result.FragmentDrawableProvider;

import j.a.a0.b.b;
import j.a.k_2;
import j.a.n_2;

import java.util.HashMap;

public final class AppInfoFragment extends BaseFragment<
    AppInfoViewModel.ViewState,
    AppInfoViewModel.Event,
    AppInfoViewModel.Message,
    AppInfoViewModel> {

  public AppNavigator navigator;

  public HashMap viewCache;

  public final Class<AppInfoViewModel> viewModelClass = AppInfoViewModel.class;

  public final int layoutRes;

  /**
   * Both drawables are lazily resolved once through l.d and reused on every render.
   */
  public final l.d purpleBackground;
  public final l.d whiteBackground;

  public AppInfoFragment() {
    layoutRes = R.layout.fragment_app_info;
    purpleBackground = g.d.a.b.c.q.a.a(new FragmentDrawableProvider(this, R.drawable.bg_button_purple_small));
    whiteBackground = g.d.a.b.c.q.a.a(new FragmentDrawableProvider(this, R.drawable.bg_button_white_small));
  }

  @Override
  public void render(AppInfoViewModel.ViewState state) {
    TextView tvAppVersion = (TextView) findCachedViewById(ViewIds.tvAppVersion);
    // The version string is formatted from a resource with the state's appVersion as its only
    // argument.
    tvAppVersion.setText(a(R.string.app_info_version, new Object[]{state.appVersion}));
    ImageView btnGetPremium = (ImageView) findCachedViewById(ViewIds.btnGetPremium);
    // Premium users get the white button background, everyone else the purple one.
    btnGetPremium.setBackground(state.isPremium ? (Drawable) whiteBackground.getValue() : (Drawable) purpleBackground.getValue());
  }

  @Override
  public void b(Bundle savedInstanceState) {
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    // The navigator is injected before super.b so it exists before any message can arrive.
    navigator = appComponent.navigatorProvider.get();

    super.b(savedInstanceState);
  }

  @Override
  public k_2<AppInfoViewModel.Event> uiEvents() {
    ImageView btnBack = (ImageView) findCachedViewById(ViewIds.btnBack);
    k_2 backClicks = new g.f.a.a.a(btnBack).b(ClickMessageMapper.backClick);
    TextView btnRateApp = (TextView) findCachedViewById(ViewIds.btnRateApp);
    k_2 rateAppClicks = new g.f.a.a.a(btnRateApp).b(ClickMessageMapper.rateAppClick);
    TextView btnPrivacyPolicy = (TextView) findCachedViewById(ViewIds.btnPrivacyPolicy);
    k_2 privacyPolicyClicks = new g.f.a.a.a(btnPrivacyPolicy).b(ClickMessageMapper.privacyPolicyClick);
    ImageView btnGetPremium = (ImageView) findCachedViewById(ViewIds.btnGetPremium);
    k_2 premiumClicks = new g.f.a.a.a(btnGetPremium).b(ClickMessageMapper.premiumClick);
    // Merges the four button click streams into one event stream
    b.a(backClicks, "source1 is null");
    b.a(rateAppClicks, "source2 is null");
    b.a(privacyPolicyClicks, "source3 is null");
    b.a(premiumClicks, "source4 is null");
    // The four streams are merged without delaying errors, with up to four subscribed at once.
    k_2 events = k_2.a(new n_2[]{backClicks, rateAppClicks, privacyPolicyClicks, premiumClicks}).a(j.a.a0.b.a.a_4, false, 4);
    return events;
  }

  @Override
  public void clearFindViewByIdCache() {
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
  public void handleMessage(AppInfoViewModel.Message message) {
    switch (message) {
      case Back:
        navigateBack();
        break;
      case OpenRateAppDialog:
        navigator.openMarketPage((Fragment) this);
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
   * Looks up views once per view lifetime; lookups are cached by id, including a null result from
   * findViewById.
   */
  public View findCachedViewById(int viewId) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View root = K();
      // With no root view yet nothing is cached, so a later call can still find the view.
      if (root == null) {
        return null;
      }
      view = root.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  public void f0() {
    // The cache is cleared after the view is torn down so stale views from an old layout are never
    // returned.
    super.f0();
    clearFindViewByIdCache();
  }
}
