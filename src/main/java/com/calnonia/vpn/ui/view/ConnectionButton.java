/*
 * A horizontal button with an icon and a one-line caption whose paddings, width, tint, icon and
 * caption follow a State value. setInitialState and onAttachedToWindow call applyState, which sets
 * every property straight from the current state with no animation. transitionTo records the old
 * and new sizes and colours, stores the new state at once, and runs a 200 ms ValueAnimator whose
 * frames are handled by ConnectionButtonAnimator; the animator's end listener calls applyState to
 * settle the final look. Widths are a fixed sum of paddings and icon size plus the caption text
 * width measured with the caption's own paint. Loading states spin the icon and hide the caption.
 */
package com.calnonia.vpn.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.rx.result.AnimatorEndListener;
import app.ui.anim.ConnectionButtonAnimator;

import com.calnonia.vpn.R;

import common.Extensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ConnectionButton extends LinearLayout {

    /**
     * Wrapped animated drawable that transitionTo tints with the old colour and installs during a
     * transition; applyState replaces it with the state's backgroundId resource.
     */
    public final Drawable background;
    public final int iconMarginStart;
    /**
     * The loading variants are used whenever State.isLoading is true, for both the applied padding
     * and the width sum.
     */
    public final int startPadding, loadingStartPadding;
    public final int endPadding, loadingEndPadding;

    public final TextView caption;
    public final ImageView icon;

    /**
     * Decides which physical side setStartPadding and setEndPadding write to.
     */
    public final boolean rtl;
    public final RotateAnimation spinAnimation;

    /**
     * Target state; transitionTo overwrites it before its animation starts, so while frames run it
     * already holds the new state.
     */
    public State state;

    /**
     * Makes setInitialState a one-shot call.
     */
    public boolean initialized;
    /**
     * Fixed part of the width without the caption text; see the constructor for how each is
     * summed.
     */
    public final int normalWidth, loadingWidth;
    public final int iconSize;
    public final int buttonHeight;
    public final AnimatorEndListener animationListener;
    /**
     * Kept so the next transition can cancel it before starting its own.
     */
    public Animator runningAnimator;

    /**
     * In RTL the start edge is the right one, so a start padding of 16 px goes into the right
     * padding and the left padding keeps its current value.
     */
    private final void setStartPadding(int value) {
        if (this.rtl) {
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), value, this.getPaddingBottom());
        } else {
            this.setPadding(value, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }

    }

    /**
     * Mirror of setStartPadding: in RTL the end edge is the left one, otherwise the right one.
     */
    private final void setEndPadding(int value) {
        if (this.rtl) {
            this.setPadding(value, this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        } else {
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), value, this.getPaddingBottom());
        }

    }

    /**
     * Only the first call applies its state; later calls are ignored, so later changes must go
     * through transitionTo.
     */
    public final void setInitialState(ConnectionButton.State initialState) {
        if (!this.initialized) {
            this.initialized = true;
            this.state = initialState;
            this.applyState();
        }
    }

    public final int startPaddingFor(ConnectionButton.State state) {
        return state.isLoading ? this.loadingStartPadding : this.startPadding;
    }

    public final int endPaddingFor(ConnectionButton.State state) {
        return state.isLoading ? this.loadingEndPadding : this.endPadding;
    }

    /**
     * Example: with startPadding 16, iconSize 24, iconMarginStart 8 and endPadding 24, normalWidth
     * is 72; a caption measuring 80 px gives 152. The text width is added for loading states as
     * well.
     */
    public final int widthFor(ConnectionButton.State state) {
        return (state.isLoading ? this.loadingWidth : this.normalWidth) + (int)this.getTextPaint().measureText(state.text);
    }

    /**
     * A state equal to the current one (by State.equals) does nothing, so repeated calls with the
     * same value do not restart the animation.
     */
    public final void transitionTo(final ConnectionButton.State newState) {
        if (!Intrinsics.areEqual(newState, this.state)) {
            // The spin starts or stops immediately, before the width and colour animation begins.
            if (newState.isLoading) {
                this.icon.startAnimation(this.spinAnimation);
            } else {
                this.icon.clearAnimation();
            }

            // Start values are read from the old state here, before the assignment below replaces
            // it.
            final int startWidth = this.widthFor(this.state);
            final int endWidth = this.widthFor(newState);
            final int startPadding = this.startPaddingFor(this.state);
            final int endStartPadding = this.startPaddingFor(newState);
            final int startEndPadding = this.endPaddingFor(this.state);
            final int endEndPadding = this.endPaddingFor(newState);
            final int startColor = this.state.color;
            final int endColor = newState.color;
            final String toText = newState.text;
            final int fromIconId = this.state.iconId;
            int toIconId = newState.iconId;
            // The caption is hidden while loading.
            final int captionVisibility = newState.isLoading ? View.GONE : View.VISIBLE;
            // Stored before animating so the end listener's applyState settles on the new state; a
            // transition that interrupts this one takes its start sizes from the new state's final
            // values, not from the sizes on screen.
            this.state = newState;
            // 0 marks an icon that stays the same
            if (fromIconId == toIconId) {
                toIconId = 0;
            }

            final int deltaPadding = endStartPadding - startPadding;
            final int deltaEndPadding = endEndPadding - startEndPadding;
            final int deltaWidth = endWidth - startWidth;
            // A fresh mutable box for each transition, handed to the update listener so it can
            // change the flag across frames.
            final Ref.BooleanRef contentSwapped = new Ref.BooleanRef();
            contentSwapped.element = false;
            boolean iconChanges = toIconId != 0;
            // Colours are split into channels so the listener gets a start and a delta for each;
            // for example, red 32 to red 96 gives startR 32 and deltaR 64. Alpha is not passed on.
            int startR = Color.red(startColor);
            int startG = Color.green(startColor);
            int startB = Color.blue(startColor);
            final int deltaR = Color.red(endColor) - startR;
            final int deltaG = Color.green(endColor) - startG;
            int deltaB = Color.blue(endColor) - startB;
            // Tinted with the old colour before the drawable is installed, so the first frame
            // shows the old colour.
            this.background.setTint(startColor);
            Animator previousAnimator = this.runningAnimator;
            // Cancelling ends the old animator, so its end listener runs applyState before the
            // tinted drawable is installed below; installing afterwards keeps that drawable rather
            // than the resource applyState set.
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }

            this.setBackground(this.background);
            // Progress runs from 0 to 1; the listener receives start values and deltas for width,
            // both paddings and colour channels, plus the target text, caption visibility and
            // icon.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.addUpdateListener(new ConnectionButtonAnimator(this, startWidth, deltaWidth, startPadding, deltaPadding, startEndPadding, deltaEndPadding, startR, deltaR, startG, deltaG, startB, deltaB, iconChanges, contentSwapped, toText, captionVisibility, toIconId));
            animator.addListener(this.animationListener);
            animator.setDuration(200L);
            animator.start();
            this.runningAnimator = animator;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Height is forced to the fixed button height each time the view is attached, and the
        // current state is applied again because the layout params are only now known.
        int height = this.buttonHeight;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        this.setLayoutParams(layoutParams);
        this.applyState();
    }

    /**
     * Sets every property from the current state with no animation; as the end step of each
     * transition it replaces whatever values the last frame left.
     */
    public final void applyState() {
        this.setStartPadding(this.startPaddingFor(this.state));
        this.setEndPadding(this.endPaddingFor(this.state));
        this.caption.setAlpha(1.0F);
        this.caption.setVisibility(this.state.isLoading ? View.GONE : View.VISIBLE);
        this.caption.setText(this.state.text);
        this.icon.setImageResource(this.state.iconId);
        // Swaps the tinted animated drawable for the state's static background resource.
        this.setBackgroundResource(this.state.backgroundId);
        int width = this.widthFor(this.state);
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);
    }

    /**
     * The caption's own paint is used, so measured widths match its text size and bold typeface.
     */
    private final Paint getTextPaint() {
        return this.caption.getPaint();
    }

    public ConnectionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.icon = new ImageView(context);
        TextView captionView = new TextView(context);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_large));
        captionView.setTypeface(null, Typeface.BOLD);
        captionView.setTextColor(ContextCompat.getColor(context, R.color.white));
        captionView.setMaxLines(1);
        this.caption = captionView;
        // Paddings and sizes must be read before the two width sums below, which are built from
        // them.
        this.startPadding = context.getResources().getDimensionPixelSize(R.dimen.d2);
        this.loadingStartPadding = context.getResources().getDimensionPixelSize(R.dimen.d1_5);
        this.endPadding = context.getResources().getDimensionPixelSize(R.dimen.d3);
        this.loadingEndPadding = context.getResources().getDimensionPixelSize(R.dimen.d1_5);
        this.buttonHeight = context.getResources().getDimensionPixelSize(R.dimen.button_height);
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.connection_icon_size);
        this.iconMarginStart = context.getResources().getDimensionPixelSize(R.dimen.d1);
        // The normal width includes the icon-to-caption margin; the loading width leaves it out
        // because the caption is gone while loading.
        this.normalWidth = this.startPadding + this.iconSize + this.iconMarginStart + this.endPadding;
        this.loadingWidth = this.loadingStartPadding + this.iconSize + this.loadingEndPadding;
        Drawable buttonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_button_animated);
        // A missing background drawable throws a NullPointerException from the constructor.
        if (buttonDrawable != null) {
            this.background = DrawableCompat.wrap(buttonDrawable);
            this.rtl = Extensions.isRtl(context);
            // Wraps applyState as a Kotlin function so it can be handed to AnimatorEndListener;
            // getName, getOwner and getSignature only supply reflection metadata.
            final class StateUpdater extends FunctionReference implements Function0 {
                StateUpdater(ConnectionButton button) {
                    super(0, button);
                }

                @Override
                public Object invoke() {
                    ((ConnectionButton) receiver).applyState();
                    return Unit.INSTANCE;
                }

                @Override
                public final String getName() {
                    return "update";
                }

                @Override
                public final KDeclarationContainer getOwner() {
                    return Reflection.getOrCreateKotlinClass(ConnectionButton.class);
                }

                @Override
                public final String getSignature() {
                    return "update()V";
                }
            }
            // When any transition animator ends, applyState runs.
            this.animationListener = new AnimatorEndListener(new StateUpdater(this));
            // Relative to self at 0.5 / 0.5, so the icon spins about its centre. Repeat INFINITE makes
            // it loop until clearAnimation; 359 degrees avoids showing the same frame twice at the
            // loop seam.
            RotateAnimation rotation = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setDuration(700L);
            rotation.setInterpolator(new LinearInterpolator());
            // RESTART makes each new turn begin again from 0 degrees rather than running in
            // reverse.
            rotation.setRepeatMode(Animation.RESTART);
            this.spinAnimation = rotation;
            // Mask 31 replaces every argument with its default, giving empty text, zero ids and
            // colour, and not loading.
            this.state = new ConnectionButton.State(null, 0, 0, 0, false, 31);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER_VERTICAL);
            this.setClipToPadding(false);
            // The icon gets a fixed square size; the caption wraps its text and sits
            // iconMarginStart after the icon.
            this.addView(this.icon, new LinearLayout.LayoutParams(this.iconSize, this.iconSize));
            LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            captionParams.setMarginStart(this.iconMarginStart);
            this.addView(this.caption, captionParams);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }


    /**
     * Default-argument constructor: bit 2 drops attrs to null and bit 4 drops defStyleAttr to 0.
     */
    public ConnectionButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Mask 4 keeps attrs and uses 0 for defStyleAttr.
     */
    public ConnectionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Mask 6 sets both attrs and defStyleAttr to their defaults.
     */
    public ConnectionButton(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Static entry points so code outside the class can reach the private padding setters with the
     * same RTL handling.
     */
    public static final void applyStartPadding(ConnectionButton button, int padding) {
        button.setStartPadding(padding);
    }

    public static final void applyEndPadding(ConnectionButton button, int padding) {
        button.setEndPadding(padding);
    }

    /**
     * Immutable value describing one look of the button; its equals decides whether transitionTo
     * does anything.
     */
    public static final class State {
        public final String text;
        public final int backgroundId;
        public final int color;
        public final int iconId;
        public final boolean isLoading;

        public State(String text, int backgroundId, int color, int iconId, boolean isLoading) {
            this.text = text;
            this.backgroundId = backgroundId;
            this.color = color;
            this.iconId = iconId;
            this.isLoading = isLoading;
        }

        /**
         * Each mask bit replaces one argument with its default: 1 text to "", 2 backgroundId to 0,
         * 4 color to 0, 8 iconId to 0, 16 isLoading to false.
         */
        public State(String text, int backgroundId, int color, int iconId, boolean isLoading, int mask) {
            this((mask & 1) != 0 ? "" : text, (mask & 2) != 0 ? 0 : backgroundId, (mask & 4) != 0 ? 0 : color,
                    (mask & 8) != 0 ? 0 : iconId, (mask & 16) != 0 ? false : isLoading);
        }

        /**
         * Equal to new State(null, 0, 0, 0, false, 31), so the text becomes "" rather than null.
         */
        public State() {
            this(null, 0, 0, 0, false, 31);
        }

        /**
         * Compares all five fields; text is compared null-safely through Intrinsics.areEqual.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof State) {
                    State other = (State) o;
                    if (Intrinsics.areEqual(this.text, other.text) && this.backgroundId == other.backgroundId
                            && this.color == other.color && this.iconId == other.iconId
                            && this.isLoading == other.isLoading) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String text = this.text;
            int result = ((((text != null ? text.hashCode() : 0) * 31 + Integer.hashCode(this.backgroundId)) * 31
                    + Integer.hashCode(this.color)) * 31 + Integer.hashCode(this.iconId)) * 31;
            return result + (this.isLoading ? 1 : 0);
        }

        @Override
        public String toString() {
            return "State(text=" + this.text + ", backgroundId=" + this.backgroundId + ", color=" + this.color
                    + ", iconId=" + this.iconId + ", isLoading=" + this.isLoading + ")";
        }

    }
}
