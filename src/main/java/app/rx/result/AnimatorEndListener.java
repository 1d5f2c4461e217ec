/*
 * Animator listener that runs the given Kotlin block from both the cancel callback and the end
 * callback, so the block sees either way an animation stops.
 */
package app.rx.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    /**
     * Block invoked from both callbacks; the listener keeps no other state.
     */
    public final Function0<Unit> block;

    public AnimatorEndListener(Function0<Unit> block) {
        super();
        this.block = block;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        block.invoke();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        block.invoke();
    }
}
