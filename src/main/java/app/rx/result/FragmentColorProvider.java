/*
 * Kotlin no-argument function that resolves a color resource against the fragment's context on
 * each call and returns the color int boxed as an Object.
 */
package app.rx.result;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentColorProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public final int colorRes;

    @Override
    public Object invoke() {
        // requireContext throws IllegalStateException when the fragment is not attached, so invoke
        // only while it is attached.
        Context context = fragment.requireContext();
        return ContextCompat.getColor(context, this.colorRes);
    }

    public FragmentColorProvider(Fragment fragment, int colorRes) {
        super(0);
        this.fragment = fragment;
        this.colorRes = colorRes;
    }
}
