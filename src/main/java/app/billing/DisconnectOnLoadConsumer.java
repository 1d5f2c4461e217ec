package app.billing;

/**
 * Any emitted value triggers a new billing client connection.
 */
public final class DisconnectOnLoadConsumer<T> implements j.a.z.e_2 {
    public final ConnectionStateMapper owner;

    public DisconnectOnLoadConsumer(ConnectionStateMapper connectionMonitor) {
        this.owner = connectionMonitor;
    }

    @Override
    public final void b(Object t) {
        BillingManager.startConnection(this.owner.owner.manager);
    }
}
