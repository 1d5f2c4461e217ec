/*
 * Drives the connection screen from a presenter. uiEvents merges every button, panel,
 * activity-result and review stream into presenter events. render maps each ViewState onto the
 * loading, error and content containers, the server panel, the premium views, the connect button,
 * the status text and the statistics panel. handleMessage turns one-off effects into a permission
 * request, a navigator call, a review flow or going back. onCreate takes the navigator, ads
 * controller and review manager from the Dagger component before the base class starts.
 */
package com.calnonia.vpn.ui.connection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnonia.vpn.R;
import com.calnonia.vpn.ui.view.ConnectionButton;
import com.calnonia.vpn.ui.view.ServersPanel;
import com.calnonia.vpn.ui.view.StatisticsPanel;
import com.google.android.play.core.review.ReviewManager;
import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxrelay2.PublishRelay;

import app.ads.AdsController;
import app.ads.BannerPlacement;
import app.billing2.VpnServer;
import app.connection.presenter.MainPresenter;
import app.connection.ui.BaseFragment;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.rx.result.Result;
import app.ui.navigation.AppNavigator;
import app.vpn.state.VpnState;

import io.reactivex.Observable;

import java.util.List;

/**
 * The connection screen: the connect button with the connection status, the traffic statistics,
 * the strip of server flags and the banner; the server list, app info, premium, rate and reward
 * screens open from here.
 */
public final class ConnectionFragment extends BaseFragment<
    MainPresenter.ViewState,
    MainPresenter.MainEvent,
    MainPresenter.MainEffect,
    MainPresenter> {

  /**
   * These three fields are null until onCreate fills them from the component.
   */
  public AppNavigator navigator;
  public AdsController adsController;
  public ReviewManager reviewManager;

  /**
   * Results of a launched review flow; they reach the presenter as UI events.
   */
  public final PublishRelay<MainPresenter.MainEvent> reviewResults = PublishRelay.create();

  /**
   * getViewModelClass returns this value, and getLayoutRes returns layoutRes below.
   */
  public final Class<MainPresenter> viewModelClass = MainPresenter.class;

  public final int layoutRes = R.layout.fragment_connection;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The cast is needed because the providers are fields of the concrete Dagger component.
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    // The dependencies are taken before super.onCreate so they exist before any message arrives.
    navigator = appComponent.appNavigatorProvider.get();
    adsController = appComponent.controllerProvider.get();
    reviewManager = appComponent.createReviewManagerProvider.get();

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The banner is requested once for each created view; render later hides its container for
    // premium users but does not cancel the request.
    ViewGroup containerAds = (ViewGroup) findCachedViewById(ViewIds.containerAds);
    adsController.showBanner(containerAds, BannerPlacement.MAIN_SCREEN_BOTTOM);
  }

  @Override
  public Observable<MainPresenter.MainEvent> uiEvents() {
    // The same panel supplies both the server-selection stream and the menu-click stream.
    ServersPanel panel = (ServersPanel) findCachedViewById(ViewIds.panelConfigs);
    Observable<MainPresenter.MainEvent> connectClicks = RxView.clicks(findCachedViewById(ViewIds.btnConnect))
        .map(click -> MainPresenter.MainEvent.ConnectionButtonClicked.INSTANCE);
    Observable<MainPresenter.MainEvent> serverSelections = panel.observeSelections()
        .map(server -> new MainPresenter.MainEvent.ServerSelected(server));
    Observable<MainPresenter.MainEvent> serverListClicks = panel.observeMenuClicks()
        .map(click -> MainPresenter.MainEvent.ShowServersClicked.INSTANCE);
    Observable<MainPresenter.MainEvent> menuClicks = RxView.clicks(findCachedViewById(ViewIds.btnAppinfo))
        .map(click -> MainPresenter.MainEvent.MenuClicked.INSTANCE);
    Observable<MainPresenter.MainEvent> premiumClicks = RxView.clicks(findCachedViewById(ViewIds.btnGetPremium))
        .map(click -> MainPresenter.MainEvent.PremiumClicked.INSTANCE);
    Observable<MainPresenter.MainEvent> retryClicks = RxView.clicks(findCachedViewById(ViewIds.btnRetry))
        .map(click -> MainPresenter.MainEvent.RetryClicked.INSTANCE);
    // Activity results include the answer to the VPN permission request that handleMessage starts
    // with startActivityForResult.
    Observable<MainPresenter.MainEvent> permissionResults = activityResults()
        .map(result -> new MainPresenter.MainEvent.RequestResult(result));
    // mergeArray is used because there are eight sources and merge takes at most four. Adding
    // reviewResults brings review outcomes into the same event stream.
    return Observable.mergeArray(connectClicks, serverSelections, serverListClicks, menuClicks,
        premiumClicks, retryClicks, permissionResults, reviewResults);
  }

  @Override
  public void render(MainPresenter.ViewState state) {
    Result<List<VpnServer>> servers = state.servers;
    // Each container's visibility follows one flag of the Result: loading, error or content.
    findCachedViewById(ViewIds.pbLoading).setVisibility(servers.isLoading() ? View.VISIBLE : View.GONE);
    findCachedViewById(ViewIds.containerError).setVisibility(servers.isError() ? View.VISIBLE : View.GONE);
    findCachedViewById(ViewIds.containerContent).setVisibility(servers.isContent() ? View.VISIBLE : View.GONE);

    ServersPanel panel = (ServersPanel) findCachedViewById(ViewIds.panelConfigs);
    // The panel's list is replaced only when the Result carries a value, so while loading or on
    // error the panel keeps its last list.
    List<VpnServer> serverList = servers.getValueOrNull();
    if (serverList != null) {
      panel.setServers(serverList);
    }
    panel.setPremium(state.isPremium);
    VpnServer selectedServer = state.selectedServer;
    // A null selected server passes a null id, which clears the panel's selection, and the name
    // falls back to the no-server text below.
    panel.setSelectedConfigId(selectedServer != null ? selectedServer.id : null);
    TextView tvSelectedServerName = (TextView) findCachedViewById(ViewIds.tvSelectedServerName);
    tvSelectedServerName.setText(selectedServer != null ? selectedServer.name : getString(R.string.connection_no_server));

    // Premium users get neither the premium button nor the banner.
    findCachedViewById(ViewIds.btnGetPremium).setVisibility(state.isPremium ? View.GONE : View.VISIBLE);
    findCachedViewById(ViewIds.containerAds).setVisibility(state.isPremium ? View.GONE : View.VISIBLE);

    VpnState serviceState = state.serviceState;
    ConnectionButton btnConnect = (ConnectionButton) findCachedViewById(ViewIds.btnConnect);
    ConnectionButton.State buttonState = buttonStateFor(serviceState);
    // The first render sets the button without animation; later states animate to the new one.
    btnConnect.setInitialState(buttonState);
    btnConnect.transitionTo(buttonState);
    TextView tvConnectionStatus = (TextView) findCachedViewById(ViewIds.tvConnectionStatus);
    tvConnectionStatus.setText(statusTextFor(serviceState));

    StatisticsPanel statisticsPanel = (StatisticsPanel) findCachedViewById(ViewIds.statisticsPanel);
    // The statistics panel is visible only while connected, but it receives the statistics on
    // every render.
    statisticsPanel.setVisible(serviceState == VpnState.Connected);
    statisticsPanel.setStatistics(state.connectionStatistics);
  }

  @Override
  public void handleMessage(MainPresenter.MainEffect effect) {
    // The intent and request code come from the presenter, and the result comes back through
    // activityResults in uiEvents.
    if (effect instanceof MainPresenter.MainEffect.RequestVpnPermission) {
      MainPresenter.MainEffect.RequestVpnPermission request = (MainPresenter.MainEffect.RequestVpnPermission) effect;
      startActivityForResult(request.intent, request.requestCode);
    } else if (effect instanceof MainPresenter.MainEffect.ShowPremiumScreen) {
      // The effect's isUpsell flag is passed on to the premium screen.
      navigator.openPremiumScreen(this, ((MainPresenter.MainEffect.ShowPremiumScreen) effect).isUpsell);
    } else if (effect instanceof MainPresenter.MainEffect.ShowMenu) {
      navigator.openAppInfo(this);
    } else if (effect instanceof MainPresenter.MainEffect.ShowRateScreen) {
      navigator.openRateScreen(this);
    } else if (effect instanceof MainPresenter.MainEffect.ShowRewardScreen) {
      navigator.openRewardScreen(this);
    } else if (effect instanceof MainPresenter.MainEffect.ShowServerList) {
      navigator.openServerList(this);
    } else if (effect instanceof MainPresenter.MainEffect.LaunchGoogleReviewFlow) {
      launchReviewFlow((MainPresenter.MainEffect.LaunchGoogleReviewFlow) effect);
    } else if (effect instanceof MainPresenter.MainEffect.NavigateBack
        || effect instanceof MainPresenter.MainEffect.CloseScreen) {
      // NavigateBack and CloseScreen are handled in the same way.
      navigateBack();
    }
  }

  /**
   * The flow's task succeeds once the flow is over, whether or not the user left a review.
   */
  private void launchReviewFlow(MainPresenter.MainEffect.LaunchGoogleReviewFlow effect) {
    // requireActivity throws if the fragment is no longer attached when the effect arrives.
    reviewManager.launchReviewFlow(requireActivity(), effect.reviewInfo).addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        reviewResults.accept(MainPresenter.MainEvent.ReviewSuccessful.INSTANCE);
      } else {
        // The error event carries the failed task's exception to the presenter.
        reviewResults.accept(new MainPresenter.MainEvent.ReviewError(task.getException()));
      }
    });
  }

  /**
   * Only Disconnected and Connected show a caption. Disconnecting uses the stopping style, and
   * every other state, such as Loading, Starting, Connecting or Reconnecting, falls to the
   * progress style. The last argument is true only for these two states without a caption.
   */
  private ConnectionButton.State buttonStateFor(VpnState state) {
    switch (state) {
      case Disconnected:
        return new ConnectionButton.State(getString(R.string.connection_button_connect),
            R.drawable.bg_button_connection_off, color(R.color.connection_off), R.drawable.ic_connection_off, false);
      case Connected:
        return new ConnectionButton.State(getString(R.string.connection_button_disconnect),
            R.drawable.bg_button_connection_on, color(R.color.connection_on), R.drawable.ic_connection_on, false);
      case Disconnecting:
        // Loading states have no caption, so the button shrinks to the spinning icon.
        return new ConnectionButton.State("", R.drawable.bg_button_connection_stopping,
            color(R.color.connection_stopping), R.drawable.ic_connection_progress, true);
      default:
        return new ConnectionButton.State("", R.drawable.bg_button_connection_progress,
            color(R.color.connection_progress), R.drawable.ic_connection_progress, true);
    }
  }

  /**
   * Any state not listed, including Disconnected, gets the disconnected text.
   */
  private int statusTextFor(VpnState state) {
    switch (state) {
      case Loading:
        return R.string.connection_status_loading;
      case Starting:
        return R.string.connection_status_starting;
      case Connecting:
        return R.string.connection_status_connecting;
      case Connected:
        return R.string.connection_status_connected;
      case Reconnecting:
        return R.string.connection_status_reconnecting;
      case Disconnecting:
        return R.string.connection_status_disconnecting;
      default:
        return R.string.connection_status_disconnected;
    }
  }

  /**
   * Resolves the color resource to a color value, using the fragment's context; requireContext
   * throws when the fragment is detached.
   */
  private int color(int colorRes) {
    return ContextCompat.getColor(requireContext(), colorRes);
  }

  @Override
  public int getLayoutRes() {
    return layoutRes;
  }

  @Override
  public Class<MainPresenter> getViewModelClass() {
    return viewModelClass;
  }
}
