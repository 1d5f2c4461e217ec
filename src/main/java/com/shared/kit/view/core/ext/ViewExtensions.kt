package com.shared.kit.view.core.ext

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks as rxClicks

/** Clicks on this view, one Unit each. */
fun View.clicks(): Observable<Unit> = rxClicks()

fun View.layoutInflater(): LayoutInflater = context.inflater()

fun Context.inflater(): LayoutInflater = LayoutInflater.from(this)

/** The same margin on all four sides; the view must already have margin layout params. */
fun View.setMargins(margin: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).setMargins(margin, margin, margin, margin)
    // The margins are changed in place on the existing params, so a new layout has to be requested
    // explicitly.
    requestLayout()
}

/** Width and height both set to size. */
fun View.setSize(size: Int) {
    // Setting layoutParams again triggers a layout pass. A null layoutParams throws here.
    layoutParams = layoutParams.apply {
        width = size
        height = size
    }
}

fun View.setWidth(width: Int) {
    layoutParams = layoutParams.apply { this.width = width }
}

fun View.setHeight(height: Int) {
    layoutParams = layoutParams.apply { this.height = height }
}

/** Moves the view along its row: its start margin, in pixels. */
fun View.setMarginStart(margin: Int) {
    // This throws ClassCastException if the view's params are not MarginLayoutParams.
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { marginStart = margin }
}
