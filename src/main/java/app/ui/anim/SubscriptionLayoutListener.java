/*
 * One-shot layout listener that sizes the picker's highlight fill and border to one item once the
 * row is laid out, then moves both under the selected item.
 */
package app.ui.anim;

import android.view.View;

import com.calnonia.vpn.ui.view.SubscriptionPicker;
import com.shared.kit.view.core.ext.ViewExtensionsKt;

public final class SubscriptionLayoutListener implements View.OnLayoutChangeListener {
    public final SubscriptionPicker picker;

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        // Removing itself first makes this run only on the first layout change.
        view.removeOnLayoutChangeListener(this);
        View firstChild = picker.itemsRow.getChildAt(0);
        // Every item is taken to share the first child's width; an empty row gives 0.
        picker.itemWidth = firstChild != null ? firstChild.getWidth() : 0;
        ViewExtensionsKt.setWidth(picker.highlightFill, picker.itemWidth);
        ViewExtensionsKt.setHeight(picker.highlightFill, picker.itemsRow.getHeight());
        ViewExtensionsKt.setWidth(picker.highlightBorder, picker.itemWidth);
        ViewExtensionsKt.setHeight(picker.highlightBorder, picker.itemsRow.getHeight());
        int selected = picker.selectedIndex;
        // Without a selection or a measured width, both highlights keep their current margins.
        if (selected >= 0) {
            int itemWidth = picker.itemWidth;
            if (itemWidth > 0) {
                // Index 2 with items 120 wide places both highlights at margin start 240.
                int offset = selected * itemWidth;
                ViewExtensionsKt.setMarginStart(picker.highlightFill, offset);
                ViewExtensionsKt.setMarginStart(picker.highlightBorder, offset);
            }
        }
    }

    public SubscriptionLayoutListener(SubscriptionPicker picker) {
        this.picker = picker;
    }
}
