/*
 * Holds the three values an activity result delivers and compares them by value, so equal results
 * from separate deliveries are treated as the same.
 */
package app.connection.ui;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the results from [Activity.onActivityResult].
 */
public final class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits to true; otherwise the object must be an ActivityResult
        // with matching codes and data compared null-safely, so two results with null data are
        // equal.
        if (this != o) {
            if (o instanceof ActivityResult) {
                ActivityResult other = (ActivityResult) o;
                if (requestCode == other.requestCode && resultCode == other.resultCode
                        && Intrinsics.areEqual(data, other.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so requestCode 1, resultCode -1, null data
        // gives (1 * 31 + -1) * 31 + 0 = 930.
        int result = (Integer.hashCode(requestCode) * 31 + Integer.hashCode(resultCode)) * 31;
        Intent data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ActivityResult(requestCode=").append(requestCode).append(", resultCode=")
                .append(resultCode).append(", data=").append(data).append(")").toString();
    }
}
