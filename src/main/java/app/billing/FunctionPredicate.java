package app.billing;

import l.p.c.h_2;

/**
 * Adapts a one-argument function to a stream filter; the function must return a non-null Boolean.
 */
public final class FunctionPredicate implements j.a.z.g_2 {
	public final l.p.b.l_2 function;

	public FunctionPredicate(l.p.b.l_2 function) {
		this.function = function;
	}

	@Override
	public final boolean a(Object obj) {
		Object obj2 = this.function.a(obj);
		h_2.a(obj2, "invoke(...)");
		return ((Boolean) obj2).booleanValue();
	}
}
