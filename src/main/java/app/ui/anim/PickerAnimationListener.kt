/*
 * On every animation frame, moves the highlight fill and its border to the same start margin so
 * the two slide together.
 */
package app.ui.anim

import android.animation.ValueAnimator
import com.calnonia.vpn.ui.view.SubscriptionPicker
import com.shared.kit.view.core.ext.setMarginStart

class PickerAnimationListener(
    private val picker: SubscriptionPicker
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, because any other type throws ClassCastException
        // here.
        val value = animation.animatedValue as Int
        picker.highlightFill.setMarginStart(value)
        picker.highlightBorder.setMarginStart(value)
    }
}
