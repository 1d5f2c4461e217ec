package app.connection.presenter;

/**
 * Runs the wrapped provider as a completion action; the result is only checked for null and then
 * dropped.
 */
public final class CallbackRunnable implements j.a.z.a {

  public final l.p.b.a provider;

  public CallbackRunnable(l.p.b.a provider) {
    this.provider = provider;
  }

  @Override
  public final void run() {
    l.p.c.h_2.a(provider.a(), "invoke(...)");
  }
}
