/*
 * A Kotlin function reference to consumeUiEvent bound to one view model; each invoke passes the
 * event on, so it is handled on that view model's event thread. Name, owner and signature identify
 * the referenced method, which Kotlin reflection and reference equality read.
 */
package app.connection.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class UiEventConsumer extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object event) {
        ((BaseViewModel) this.receiver).consumeUiEvent(event);
        return Unit.INSTANCE;
    }

    public UiEventConsumer(BaseViewModel viewModel) {
        super(1, viewModel);
    }

    @Override
    public final String getName() {
        return "consumeUiEvent";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BaseViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "consumeUiEvent(Ljava/lang/Object;)V";
    }
}
