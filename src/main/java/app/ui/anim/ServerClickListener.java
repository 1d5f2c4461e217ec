/*
 * Click listener for one server entry: each click pushes this listener's server into the panel's
 * selection relay, so that relay's subscribers learn which server was chosen.
 */
package app.ui.anim;

import android.view.View;

import app.billing2.VpnServer;

import com.calnonia.vpn.ui.view.ServersPanel;

public final class ServerClickListener implements View.OnClickListener {
    public final VpnServer server;
    public final ServersPanel panel;

    @Override
    public final void onClick(View view) {
        panel.selectionRelay.accept(server);
    }

    public ServerClickListener(VpnServer server, ServersPanel panel, int index) {
        this.server = server;
        this.panel = panel;
    }
}
