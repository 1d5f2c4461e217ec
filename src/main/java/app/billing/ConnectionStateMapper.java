/*
 * Turns each billing connection state into a Single of whether billing is usable. Connected gives
 * true and disconnected gives false. Connecting gives false after a one-second delay, during which
 * the connection is restarted through the owning monitor's manager.
 */
package app.billing;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStateMapper<T, R> implements Function {
    public final BillingManager.ConnectionMonitor owner;

    public ConnectionStateMapper(BillingManager.ConnectionMonitor connectionMonitor) {
        this.owner = connectionMonitor;
    }

    @Override
    public final Object apply(Object obj) {
        BillingManager.ConnectionState connectionState = (BillingManager.ConnectionState) obj;
        // A null state throws here, before the switch runs.
        Intrinsics.checkParameterIsNotNull(connectionState, "state");
        switch (connectionState) {
            case Connecting:
                // After a second, restart the connection and report "not connected".
                return Single.timer(1000L, TimeUnit.MILLISECONDS, this.owner.manager.ioScheduler).doOnSuccess(new DisconnectOnLoadConsumer(this)).map(IgnoreTickMapper.INSTANCE);
            case Disconnected:
                return Single.just(Boolean.FALSE);
            case Connected:
                return Single.just(Boolean.TRUE);
            default:
                // Reached only by an enum constant that none of the three cases above names.
                throw new NoWhenBranchMatchedException();
        }
    }
}
