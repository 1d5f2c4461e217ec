/*
 * Holds four mapping functions, one per app-info button, each discarding the Unit emitted by a
 * click stream and returning a fixed Event; AppInfoFragment.uiEvents applies them before merging
 * the streams.
 */
package com.calnonia.vpn.ui.info;

import app.info.AppInfoViewModel;

import io.reactivex.functions.Function;

import kotlin.Unit;

public final class ClickMessageMapper {
  public static final Function<Unit, AppInfoViewModel.Event> backClick = it -> AppInfoViewModel.Event.Back;
  public static final Function<Unit, AppInfoViewModel.Event> rateAppClick = it -> AppInfoViewModel.Event.RateAppClicked;
  public static final Function<Unit, AppInfoViewModel.Event> privacyPolicyClick = it -> AppInfoViewModel.Event.PrivacyPolicyClicked;
  public static final Function<Unit, AppInfoViewModel.Event> premiumClick = it -> AppInfoViewModel.Event.PremiumClicked;
}
