/*
 * Restarts the billing connection when the connecting-state timer fires, reaching the manager
 * through the mapper and its connection monitor.
 */
package app.billing;

import io.reactivex.functions.Consumer;

public final class DisconnectOnLoadConsumer<T> implements Consumer {
    public final ConnectionStateMapper owner;

    public DisconnectOnLoadConsumer(ConnectionStateMapper connectionStateMapper) {
        this.owner = connectionStateMapper;
    }

    @Override
    public final void accept(Object t) {
        this.owner.owner.manager.startConnection();
    }
}
