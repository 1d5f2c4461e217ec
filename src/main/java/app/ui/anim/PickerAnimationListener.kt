package app.ui.anim

import android.animation.ValueAnimator
import com.calnonia.vpn.ui.view.SubscriptionPicker

class PickerAnimationListener(
    private val picker: SubscriptionPicker
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values, or this cast throws ClassCastException.
        val value = animation.animatedValue as Int
        g.d.a.b.c.q.a.e(picker.highlightFill, value)
        g.d.a.b.c.q.a.e(picker.highlightBorder, value)
    }
}
