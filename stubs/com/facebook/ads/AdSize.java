/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): only the banner size the app uses.
 * The stand-in AdView does not size itself from it.
 */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
