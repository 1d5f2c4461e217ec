package com.calnonia.vpn.ui.info;

import app.info.AppInfoViewModel;

import j.a.z.f_2;

import l.l_2;

/**
 * Each mapper ignores the click value and emits a fixed event for one button.
 */
public final class ClickMessageMapper {
  public static final f_2<l_2, AppInfoViewModel.Event> backClick = it -> AppInfoViewModel.Event.Back;
  public static final f_2<l_2, AppInfoViewModel.Event> rateAppClick = it -> AppInfoViewModel.Event.RateAppClicked;
  public static final f_2<l_2, AppInfoViewModel.Event> privacyPolicyClick = it -> AppInfoViewModel.Event.PrivacyPolicyClicked;
  public static final f_2<l_2, AppInfoViewModel.Event> premiumClick = it -> AppInfoViewModel.Event.PremiumClicked;
}
