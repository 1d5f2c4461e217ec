package app.billing;

/**
 * Adapts a one-argument function to the stream mapping interface.
 */
public final class FunctionMapper implements j.a.z.f_2 {
    public final l.p.b.l_2 function;

    public FunctionMapper(l.p.b.l_2 function) {
        this.function = function;
    }

    @Override
    public final Object a(Object obj) {
        return this.function.a(obj);
    }
}
