package app.billing;

import java.util.concurrent.TimeUnit;

import l.p.c.h_2;

public final class ConnectionStateMapper<T, R> implements j.a.z.f_2 {
    public final BillingManager.ConnectionMonitor owner;

    public ConnectionStateMapper(BillingManager.ConnectionMonitor connectionMonitor) {
        this.owner = connectionMonitor;
    }

    @Override
    public final Object a(Object obj) {
        BillingManager.ConnectionState connectionState = (BillingManager.ConnectionState) obj;
        h_2.d(connectionState, "state");
        switch (connectionState) {
            // A state still connecting after 1000 ms is treated as stalled.
            case Connecting:
                // After a second, restart the connection and report "not connected".
                return j.a.r.a(1000L, TimeUnit.MILLISECONDS, this.owner.manager.ioScheduler).b(new DisconnectOnLoadConsumer(this)).c(IgnoreTickMapper.INSTANCE);
            case Disconnected:
                return j.a.r.a(Boolean.FALSE);
            case Connected:
                return j.a.r.a(Boolean.TRUE);
            // Covers any enum constant that is not handled above.
            default:
                throw new l.e_2();
        }
    }
}
