package app;

import app.billing2.VpnServer;
import app.serverlist.FunctionAdapter;
import app.serverlist.ServerNameComparator;
import app.serverlist.ServerTypeComparator;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Orders of the server list. Both sorts are stable, so applying BY_COUNTRY and then
 * BY_PAYMENT_TYPE groups the servers by payment type, each group by country code.
 */
public final class ServerOrdering {
    /**
     * sortedWith returns a new list and leaves the input untouched; its stable sort is what lets a
     * later BY_PAYMENT_TYPE pass keep this country order inside each group.
     */
    public static final Function<List<VpnServer>, List<VpnServer>> BY_COUNTRY =
            new FunctionAdapter((Function1<List<VpnServer>, List<VpnServer>>) servers ->
                    CollectionsKt.sortedWith(servers, new ServerNameComparator<VpnServer>()));

    /**
     * Apply after BY_COUNTRY; ties in payment type keep their earlier country order.
     */
    public static final Function<List<VpnServer>, List<VpnServer>> BY_PAYMENT_TYPE =
            new FunctionAdapter((Function1<List<VpnServer>, List<VpnServer>>) servers ->
                    CollectionsKt.sortedWith(servers, new ServerTypeComparator<VpnServer>()));

    private ServerOrdering() {
    }
}
