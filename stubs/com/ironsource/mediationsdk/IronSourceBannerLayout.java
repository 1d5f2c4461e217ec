/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk): a banner that is an
 * empty FrameLayout, so the app can add it to a container. IronSource.loadBanner reports to its
 * listener; it shows nothing.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }
}
