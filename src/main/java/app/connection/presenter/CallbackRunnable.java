/*
 * Adapts a Kotlin no-argument function into an RxJava Action; run calls it and throws if the call
 * returns null.
 */
package app.connection.presenter;

public final class CallbackRunnable implements io.reactivex.functions.Action {

  public final kotlin.jvm.functions.Function0 provider;

  public CallbackRunnable(kotlin.jvm.functions.Function0 provider) {
    this.provider = provider;
  }

  @Override
  public final void run() {
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(provider.invoke(), "invoke(...)");
  }
}
