package app.connection.ui;

import f.o.x;

import l.p.c.q;

/**
 * Callable reference to the binder's factory method, exposing its name and JVM signature for
 * reflection-style lookup.
 */
public final class ViewModelFactoryReference extends l.p.c.g_2 implements l.p.b.a {

	public ViewModelFactoryReference(ViewModelBinder viewModelBinder) {
		super(0, viewModelBinder);
	}

	@Override
	public Object a() {
		l.p.b.a producer = ((ViewModelBinder) b).viewModelProducer;
		// A binder with no producer falls back to a plain factory instead of failing.
		return producer != null ? new ProducerViewModelFactory(producer) : new x();
	}

	@Override
	public final String e() {
		return "createViewModelFactory";
	}

	@Override
	public final l.t.d f() {
		return q.a(ViewModelBinder.class);
	}

	@Override
	public final String g() {
		return "createViewModelFactory()Landroidx/lifecycle/ViewModelProvider$Factory;";
	}
}
