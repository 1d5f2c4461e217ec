/*
 * Kotlin no-argument function that loads a drawable resource through the fragment's context each
 * time it is called, so every call returns a freshly resolved drawable.
 */
package app.rx.result;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentDrawableProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public final int drawableRes;

    @Override
    public Object invoke() {
        // requireContext throws IllegalStateException if the fragment is detached;
        // ContextCompat.getDrawable may also return null.
        Context context = fragment.requireContext();
        return ContextCompat.getDrawable(context, this.drawableRes);
    }

    public FragmentDrawableProvider(Fragment fragment, int drawableRes) {
        super(0);
        this.fragment = fragment;
        this.drawableRes = drawableRes;
    }
}
