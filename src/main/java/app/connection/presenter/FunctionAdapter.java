package app.connection.presenter;

/**
 * Adapts a one-argument function to the stream mapping interface by delegating each value
 * unchanged.
 */
public final class FunctionAdapter implements j.a.z.f_2 {

  public final l.p.b.l_2 handler;

  public FunctionAdapter(l.p.b.l_2 handler) {
    this.handler = handler;
  }

  @Override
  public final Object a(Object p1) {
    return handler.a(p1);
  }
}
