/*
 * Shows every server in a RecyclerView and binds it to ServerListViewModel. onViewCreated creates
 * the adapter and the banner, render pushes items, the selected id and the premium flag into the
 * adapter, and uiEvents turns back, premium and row clicks into view events. The view model's
 * navigation messages either close the screen or open the premium screen.
 */
package com.calnonia.vpn.ui.servers;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnonia.vpn.R;

import app.ads.AdsController;
import app.ads.BannerPlacement;
import app.connection.ui.BaseFragment;
import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.ViewIds;
import app.serverlist.ServerListAdapter;
import app.serverlist.ServerListViewModel;
import app.ui.navigation.AppNavigator;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;


/**
 * The full server list: a tap on a row selects that server, back closes the list, the premium
 * button opens the premium screen.
 */
public final class ServerListFragment extends BaseFragment<
    ServerListViewModel.ViewState,
    ServerListViewModel.ViewEvent,
    ServerListViewModel.ViewNavigation,
    ServerListViewModel> {

  /**
   * navigator and adsController are null until onCreate takes them from the component.
   */
  public AppNavigator navigator;

  public AdsController adsController;

  /**
   * Created in onViewCreated, so render and uiEvents, which both use it, must run after the view
   * exists.
   */
  public ServerListAdapter adapter;

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_server_list;
  }

  @Override
  public Class<ServerListViewModel> getViewModelClass() {
    return ServerListViewModel.class;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    DaggerAppComponent appComponent = (DaggerAppComponent) ComponentHolder.getComponent();
    navigator = appComponent.appNavigatorProvider.get();
    adsController = appComponent.controllerProvider.get();

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each created view gets a new adapter, so the adapter never outlives its RecyclerView.
    adapter = new ServerListAdapter(requireContext());
    RecyclerView rvServers = (RecyclerView) findCachedViewById(ViewIds.rvServers);
    rvServers.setLayoutManager(new LinearLayoutManager(requireContext()));
    rvServers.setAdapter(adapter);
    // The banner goes into containerAds with the server-list placement, once for each created
    // view.
    adsController.showBanner((ViewGroup) findCachedViewById(ViewIds.containerAds), BannerPlacement.SERVER_LIST_BOTTOM);
  }

  @Override
  public void render(ServerListViewModel.ViewState state) {
    // Items, selection and premium flag are all pushed on every render; a null selected server
    // passes a null id.
    adapter.setItems(state.items);
    adapter.setSelectedId(state.selectedServer != null ? state.selectedServer.id : null);
    adapter.setPremium(state.isPremium);
  }

  @Override
  public Observable<ServerListViewModel.ViewEvent> uiEvents() {
    Observable<ServerListViewModel.ViewEvent> backClicks = RxView.clicks(findCachedViewById(ViewIds.btnBack))
        .map(it -> ServerListViewModel.ViewEvent.BackClicked.instance);
    Observable<ServerListViewModel.ViewEvent> premiumClicks = RxView.clicks(findCachedViewById(ViewIds.btnGetPremium))
        .map(it -> ServerListViewModel.ViewEvent.PremiumClicked.instance);
    // Each row click on the adapter's relay becomes a SelectServer event that carries that row's
    // server.
    Observable<ServerListViewModel.ViewEvent> serverClicks = adapter.itemsRelay
        .map(item -> new ServerListViewModel.ViewEvent.SelectServer(item.server));
    return Observable.merge(backClicks, premiumClicks, serverClicks);
  }

  @Override
  public void handleMessage(ServerListViewModel.ViewNavigation message) {
    // Navigation messages other than Close and OpenPremium are ignored.
    if (message instanceof ServerListViewModel.ViewNavigation.Close) {
      navigateBack();
    } else if (message instanceof ServerListViewModel.ViewNavigation.OpenPremium) {
      navigator.openPremiumScreen(this);
    }
  }
}
