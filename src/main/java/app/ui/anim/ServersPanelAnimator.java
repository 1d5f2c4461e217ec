/*
 * Per-frame listener that trades the selected look between two server items. The first view
 * shrinks from the selected size by offset while its padding goes from the flag border size to
 * zero; the second grows from the normal size by offset while its padding goes from zero to the
 * border size.
 */
package app.ui.anim;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewKt;

import com.calnonia.vpn.ui.view.ServersPanel;
import com.shared.kit.view.core.ext.ViewExtensionsKt;

public final class ServersPanelAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ServersPanel panel;
    public final int offset;
    public final View firstView;
    public final View secondView;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        ServersPanel panel = this.panel;
        int selectedItemSize = panel.selectedItemSize;
        int offset = this.offset;
        // With selected 60, normal 40, offset 20 and border 4, fraction 0.5 gives both views size
        // 50 and padding 2.
        int secondItemSize = panel.normalItemSize + (int) (offset * fraction);
        int flagBorderSize = panel.flagBorderSize;
        ViewExtensionsKt.setSize(firstView, selectedItemSize - (int) (offset * fraction));
        ViewKt.setPadding(firstView, flagBorderSize - (int) (flagBorderSize * fraction));
        ViewExtensionsKt.setSize(secondView, secondItemSize);
        ViewKt.setPadding(secondView, (int) (flagBorderSize * fraction));
    }

    public ServersPanelAnimator(ServersPanel panel, int offset, View firstView, View secondView) {
        this.panel = panel;
        this.offset = offset;
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
