package app.vpn.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents response from [ApiService.getServers].
 * Contains list of available V.P.N. servers.
 */
public final class ServersResponse {

  /**
   * List of servers that user can connect to
   */
  @SerializedName("servers")
  public  List<VpnServerRemote> servers;

  /**
   * Two responses are equal when their lists are equal element by element, in order; a null list
   * equals only a null list.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof ServersResponse))
      return false;
    ServersResponse response = (ServersResponse)other;
    return Intrinsics.areEqual(this.servers, response.servers);
  }

  @Override
  public int hashCode() {
    List<VpnServerRemote> list = this.servers;
    // A null list hashes to 0, matching the null handling in equals.
    return (list != null) ? list.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "ServersResponse(servers=" + this.servers + ")";
  }
}
