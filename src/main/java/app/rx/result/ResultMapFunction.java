/*
 * Rx function applied to a Flowable: each item it emits is replaced by the current content of the
 * shared AtomicReference, read at emission time, and the mapped stream is then composed with a
 * PublisherTransformer built from this same function, which also carries the mapper.
 */
package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import kotlin.jvm.functions.Function1;

/**
 * Maps the incoming stream to the referenced value and passes it on to the mapper
 */
public final class ResultMapFunction<T, R> implements Function {
    public final AtomicReference reference;
    public final Function1 mapper;

    @Override
    public Object apply(Object o) {
        Flowable completes = (Flowable) o;
        ResultValueMapper valueMapper = new ResultValueMapper<>(this);
        // Explicit non-null check mirrors the one Rx map performs on its argument.
        ObjectHelper.requireNonNull(valueMapper, "mapper is null");
        return completes.map(valueMapper).compose(new PublisherTransformer<>(this));
    }

    public ResultMapFunction(AtomicReference reference, Function1 mapper) {
        this.reference = reference;
        this.mapper = mapper;
    }
}
