/*
 * Lists the screens that can host a banner. Each controller maps each value to its own SDK
 * placement.
 */
package app.ads;

public enum BannerPlacement {
    MAIN_SCREEN_BOTTOM,
    SERVER_LIST_BOTTOM
}
