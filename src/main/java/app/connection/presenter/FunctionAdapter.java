/*
 * Lets a Kotlin one-argument function serve as an RxJava Function, returning the function's result
 * for each input.
 */
package app.connection.presenter;

public final class FunctionAdapter implements io.reactivex.functions.Function {

  public final kotlin.jvm.functions.Function1 handler;

  public FunctionAdapter(kotlin.jvm.functions.Function1 handler) {
    this.handler = handler;
  }

  @Override
  public final Object apply(Object p1) {
    return handler.invoke(p1);
  }
}
