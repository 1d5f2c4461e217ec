/*
 * Click listener for a subscription plan: each click pushes the plan's index, boxed as an Integer,
 * into the picker's selection relay for its subscribers.
 */
package app.ui.anim;

import android.view.View;

import app.billing2.PremiumSubscription;

import com.calnonia.vpn.ui.view.SubscriptionPicker;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionPicker picker;
    public final int planIndex;

    @Override
    public final void onClick(View view) {
        // The index, not the plan object, is what subscribers receive.
        picker.selectionRelay.accept(Integer.valueOf(planIndex));
    }

    public SubscriptionClickListener(SubscriptionPicker picker, PremiumSubscription plan, int planIndex) {
        this.picker = picker;
        this.planIndex = planIndex;
    }
}
