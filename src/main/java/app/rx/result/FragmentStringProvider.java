/*
 * Kotlin no-argument function that looks up a string resource through the fragment's context at
 * call time rather than at construction.
 */
package app.rx.result;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * String resource functions
 */
public final class FragmentStringProvider extends Lambda implements Function0 {
    public final Fragment fragment;
    public final int stringRes;

    @Override
    public Object invoke() {
        // Fails with IllegalStateException when the fragment has no attached context.
        return fragment.requireContext().getString(stringRes);
    }

    public FragmentStringProvider(Fragment fragment, int stringRes) {
        super(0);
        this.fragment = fragment;
        this.stringRes = stringRes;
    }
}
