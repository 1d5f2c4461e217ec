/*
 * Per-frame update listener for the connection button. On each frame it reads the animated
 * fraction, moves width, start padding, end padding and the background tint's red, green and blue
 * from their start values, fades caption and icon out over the first half, swaps text, visibility
 * and image once, and fades them back in. The shared contentSwapped flag is what keeps the swap to
 * a single time across frames.
 */
package app.ui.anim;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.calnonia.vpn.ui.view.ConnectionButton;
import com.shared.kit.view.core.ext.ViewExtensionsKt;

import kotlin.jvm.internal.Ref;

/**
 * Animation step that interpolates the button's width, paddings and background color from start
 * values by their ranges, and swaps caption/icon at the halfway point.
 */
public final class ConnectionButtonAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final ConnectionButton button;
    public final int startWidth;
    public final int widthRange;
    public final int startPadding;
    public final int paddingRange;
    public final int startEndPadding;
    public final int endPaddingRange;
    public final int startRed;
    public final int redRange;
    public final int startGreen;
    public final int greenRange;
    public final int startBlue;
    public final int blueRange;
    /**
     * When false, the icon keeps its image and opacity, and only the caption fades and swaps.
     */
    public final boolean iconChanges;
    /**
     * Holder owned by the caller and shared across frames; it must start false for the swap to
     * happen, since a flag already true skips it.
     */
    public final Ref.BooleanRef contentSwapped;
    public final String buttonText;
    public final int captionVisibility;
    public final int buttonImageRes;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator's animated fraction, used below as the progress value; at 1 each property
        // equals its start plus its full range.
        float fraction = animator.getAnimatedFraction();
        // Each value is start + range * fraction, so at fraction 0.5 a width of 10 with range 20
        // becomes 20.
        ViewExtensionsKt.setWidth(button, startWidth + (int) (widthRange * fraction));
        ConnectionButton.applyStartPadding(button, startPadding + (int) (paddingRange * fraction));
        ConnectionButton.applyEndPadding(button, startEndPadding + (int) (endPaddingRange * fraction));
        // Casting truncates toward zero: start red 200 with range -100 at fraction 0.25 gives 200
        // + (int) -25.0 = 175, and range -3 at 0.5 gives only -1.
        int redValue = startRed + (int) (redRange * fraction);
        int greenValue = startGreen + (int) (greenRange * fraction);
        int blueValue = startBlue + (int) (blueRange * fraction);
        Drawable background = button.background;
        // Color.rgb builds a fully opaque color, so the tint never changes transparency.
        int rgb = Color.rgb(redValue, greenValue, blueValue);
        background.setTint(rgb);
        // Fade out during the first half, swap the content once, then fade back in
        if (fraction <= 0.5F) {
            // Fraction 0.25 gives alpha 0.5; at exactly 0.5 the content is fully transparent.
            float alpha = 1.0F - fraction * 2;
            button.caption.setAlpha(alpha);
            if (iconChanges) {
                button.icon.setAlpha(alpha);
            }
        } else {
            // The first frame past 0.5 swaps content while it is still nearly invisible; later
            // frames see the flag set and only adjust alpha.
            if (!contentSwapped.element) {
                button.caption.setText(buttonText);
                button.caption.setVisibility(captionVisibility);
                if (iconChanges) {
                    button.icon.setImageResource(buttonImageRes);
                }
                contentSwapped.element = true;
            }
            // Mirrors the fade-out: fraction 0.75 gives 0.5 and fraction 1 gives full opacity.
            float alpha = fraction * 2 - 1.0F;
            button.caption.setAlpha(alpha);
            if (iconChanges) {
                button.icon.setAlpha(alpha);
            }
        }
    }

    /**
     * Each range is applied scaled by the fraction, so the final frame lands on start plus range
     * for every property.
     */
    public ConnectionButtonAnimator(ConnectionButton button, int startWidth, int widthRange, int startPadding,
            int paddingRange, int startEndPadding, int endPaddingRange, int startRed, int redRange, int startGreen,
            int greenRange, int startBlue, int blueRange, boolean iconChanges, Ref.BooleanRef contentSwapped, String buttonText,
            int captionVisibility, int buttonImageRes) {
        this.button = button;
        this.startWidth = startWidth;
        this.widthRange = widthRange;
        this.startPadding = startPadding;
        this.paddingRange = paddingRange;
        this.startEndPadding = startEndPadding;
        this.endPaddingRange = endPaddingRange;
        this.startRed = startRed;
        this.redRange = redRange;
        this.startGreen = startGreen;
        this.greenRange = greenRange;
        this.startBlue = startBlue;
        this.blueRange = blueRange;
        this.iconChanges = iconChanges;
        this.contentSwapped = contentSwapped;
        this.buttonText = buttonText;
        this.captionVisibility = captionVisibility;
        this.buttonImageRes = buttonImageRes;
    }
}
