package app.rx.result;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Maps the incoming stream to the referenced value and passes it on to the mapper
 */
public final class ResultMapFunction<T, R> implements Function {
    public final AtomicReference reference;
    public final Function1 mapper;

    /**
     * Replaces each emission with the referenced value, then passes it to the mapper stage.
     */
    @Override
    public Object apply(Object o) {
        j.a.e_2 completes = (j.a.e_2) o;
        ResultValueMapper valueMapper = new ResultValueMapper<>(this);
        // The library null check throws with this message if the mapper is null.
        j.a.a0.b.b.a(valueMapper, "mapper is null");
        return g.d.a.b.c.q.a.a(new j.a.a0.e.b.g_2(completes, valueMapper)).a(new MapperInvokeFunction(this));
    }

    public ResultMapFunction(AtomicReference reference, Function1 mapper) {
        this.reference = reference;
        this.mapper = mapper;
    }
}
