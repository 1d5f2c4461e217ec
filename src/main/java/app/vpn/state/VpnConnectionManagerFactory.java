/*
 * A Dagger factory that builds a new VpnConnectionManager on every get call, reading the Context
 * from the injected provider at that moment.
 */
package app.vpn.state;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VpnConnectionManagerFactory implements Factory<VpnConnectionManager> {
   public final Provider<Context> contextProvider;

   @Override
    public VpnConnectionManager get() {
    return new VpnConnectionManager(contextProvider.get());
   }

    public VpnConnectionManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
   }
}
