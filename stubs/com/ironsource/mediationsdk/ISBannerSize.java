/*
 * Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk): only the banner size
 * the app uses. The stand-in banner does not size itself from it.
 */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();

    private ISBannerSize() {
    }
}
