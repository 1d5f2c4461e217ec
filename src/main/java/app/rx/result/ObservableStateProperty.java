package app.rx.result;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Property delegate that calls onChange only when the value actually changes.
 */
public final class ObservableStateProperty<R, T> implements l.q.a<R, T> {
    public final Function0<Unit> onChange;
    public T value;

    public ObservableStateProperty(T initialValue, Function0<Unit> onChange) {
        this.onChange = onChange;
        value = initialValue;
    }

    public Object a(l.t.h_2 property) {
        return value;
    }

    public void a(l.t.h_2 property, Object newValue) {
        // Equality, not identity, decides; setting an equal value is silently ignored.
        if (!Intrinsics.areEqual(value, newValue)) {
            value = (T) newValue;
            onChange.invoke();
        }
    }
}
