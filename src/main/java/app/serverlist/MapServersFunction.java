/*
 * Callable form of the view model's mapServersToItems, bound to one view model as its receiver.
 * startSubscriptions passes it through FunctionAdapter into Observable.map, so every server list
 * emitted there is turned into row items by that view model.
 */
package app.serverlist;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class MapServersFunction extends FunctionReference implements Function1 {
        public MapServersFunction(ServerListViewModel viewModel) {
            super(1, viewModel);
        }

        /**
         * Name, owner and signature describe the target method for Kotlin reflection and string
         * forms; they play no part in invoke.
         */
        @Override
        public final String getName() {
            return "mapServersToItems";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ServerListViewModel.class);
        }

        @Override
        public final String getSignature() {
            return "mapServersToItems(Ljava/util/List;)Ljava/util/List;";
        }

        @Override
        public Object invoke(Object o) {
            List servers = (List) o;
            // Null input throws here instead of reaching mapServersToItems.
            Intrinsics.checkParameterIsNotNull(servers, "p1");
            return ((ServerListViewModel) receiver).mapServersToItems(servers);
        }
}
