/*
 * Callback for the sorted server stream. Each emitted list of ServerListItem is wrapped in a
 * NewItems change and posted to the view model, whose reduce then replaces ViewState.items with
 * it.
 */
package app.serverlist;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ItemsUpdateHandler extends Lambda implements Function1 {
    public ItemsUpdateHandler(ServerListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }


    public final ServerListViewModel viewModel;

@Override
    public    Object invoke(Object obj) {
        final List list = (List) obj;

          // A null list throws here, before any change is posted.
          Intrinsics.checkExpressionValueIsNotNull(list, "it");

          this.viewModel.postStateChange(new ServerListViewModel.StateChange.NewItems(list));

        return Unit.INSTANCE;
    }

}
