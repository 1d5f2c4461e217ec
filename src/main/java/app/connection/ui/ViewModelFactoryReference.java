/*
 * Kotlin function reference to ViewModelBinder's createViewModelFactory, bound to one binder.
 * Invoking it reads that binder's viewModelProducer and wraps it in a ProviderViewModelFactory.
 * When no producer is set, it falls back to NewInstanceFactory, which builds view models through
 * their no-argument constructors. The name, owner and signature overrides describe the referenced
 * member to Kotlin reflection.
 */
package app.connection.ui;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class ViewModelFactoryReference extends FunctionReference implements Function0 {

	public ViewModelFactoryReference(ViewModelBinder viewModelBinder) {
		super(0, viewModelBinder);
	}

	@Override
	public Object invoke() {
		Function0 producer = ((ViewModelBinder) receiver).viewModelProducer;
		return producer != null ? new ProviderViewModelFactory(producer) : new ViewModelProvider.NewInstanceFactory();
	}

	@Override
	public final String getName() {
		return "createViewModelFactory";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(ViewModelBinder.class);
	}

	@Override
	public final String getSignature() {
		return "createViewModelFactory()Landroidx/lifecycle/ViewModelProvider$Factory;";
	}
}
