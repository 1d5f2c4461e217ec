/*
 * Stand-in for Facebook Audience Network (com.facebook.ads): the type the listeners are handed.
 * The app calls nothing on it, so it declares nothing.
 */
package com.facebook.ads;

public interface Ad {
}
