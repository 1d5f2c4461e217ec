/*
 * Kotlin delegated property that holds a value and runs onChange whenever a write actually changes
 * it. The two-argument accessors serve the delegate contract and forward to the single-argument
 * ones, which hold the logic.
 */
package app.rx.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class ObservableStateProperty<R, T> implements ReadWriteProperty<R, T> {
    public final Function0<Unit> onChange;
    public T value;

    public ObservableStateProperty(T initialValue, Function0<Unit> onChange) {
        this.onChange = onChange;
        value = initialValue;
    }

    public Object getValue(KProperty<?> property) {
        return value;
    }

    public void setValue(KProperty<?> property, Object newValue) {
        // Null-aware equality check: writing an equal value, or null over null, skips both the
        // store and onChange, so listeners fire only on real changes.
        if (!Intrinsics.areEqual(value, newValue)) {
            value = (T) newValue;
            onChange.invoke();
        }
    }

    @Override
    public T getValue(R thisRef, KProperty<?> property) {
        return (T) getValue(property);
    }

    @Override
    public void setValue(R thisRef, KProperty<?> property, T newValue) {
        setValue(property, newValue);
    }
}
