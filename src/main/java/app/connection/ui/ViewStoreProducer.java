/*
 * Supplies the ViewModelStore of the binder's fragment, read each time it is invoked so
 * ViewModelLazy resolves the store only when the view model is first needed.
 */
package app.connection.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewStoreProducer extends Lambda implements Function0 {

    public ViewStoreProducer(ViewModelBinder binder) {
        super(0);
        this.binder = binder;
    }

    @Override
    public Object invoke() {
        return this.binder.fragment.getViewModelStore();
    }


    public final ViewModelBinder binder;
}
