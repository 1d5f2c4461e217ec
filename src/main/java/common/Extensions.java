package common;

import android.content.Context;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

/**
 * Small helpers shared by the screens.
 */
public final class Extensions {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Extensions() {
    }

    /**
     * Whether the context lays text out right to left.
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Null-safe comparison: null sorts before any value.
     */
    public static int compareValues(Comparable first, Comparable second) {
        // Two nulls compare equal (0). Otherwise this is first.compareTo(second).
        return ComparisonsKt.compareValues(first, second);
    }

    /**
     * The size of a collection, or the given default for other iterables.
     */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        // A non-collection iterable cannot give its size without being walked, so it gets the
        // default.
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
