package app.vpn.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a single server user can connect to.
 * See [ServersResponse].
 *
 * This is returned from API as a response.
 */
public final class VpnServerRemote {

  /**
   * Unique identifier of server
   */
  @SerializedName("id")
  public  String id;
  /**
   * Country of servers location
   */
  @SerializedName("country_code")
  public  String countryCode;
  /**
   * What configurations can be used with this server
   */
  @SerializedName("configs")
  public  List<VpnConfigRemote> configs;
  /**
   * Is this server free to use?
   */
  @SerializedName("is_free")
  public  boolean isFree;
  /**
   * User displayed name for the server
   */
  @SerializedName("name")
  public  String name;
  /**
   * Integer value which specifies type of payment required to use the server.
   */
  @SerializedName("payment_type")
  public  int paymentTypeCode;

  /**
   * A no-argument constructor lets Gson create instances and then fill fields from JSON; fields
   * missing from the JSON stay null, false or 0.
   */
  public VpnServerRemote() {

  }

  /**
   * Compares all six fields, including the configs list element by element, so a change to any
   * config makes servers unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof VpnServerRemote))
      return false;
    VpnServerRemote server = (VpnServerRemote)other;
    return Intrinsics.areEqual(this.id, server.id) && Intrinsics.areEqual(this.countryCode, server.countryCode) && Intrinsics.areEqual(this.configs, server.configs) && this.isFree == server.isFree && Intrinsics.areEqual(this.name, server.name) && this.paymentTypeCode == server.paymentTypeCode;
  }

  @Override
  public int hashCode() {
    String value = this.id;
    int result = ((value != null) ? value.hashCode() : 0) * 31;
    value = this.countryCode;
    result = (result + ((value != null) ? value.hashCode() : 0)) * 31;
    List<VpnConfigRemote> list = this.configs;
    result = (result + ((list != null) ? list.hashCode() : 0)) * 31;
    boolean free = this.isFree;
    // A boolean adds 1 or 0; equal servers still get equal hashes because equals compares the same
    // fields.
    result = (result + (free ? 1 : 0)) * 31;
    value = this.name;
    return ((result + ((value != null) ? value.hashCode() : 0)) * 31 + Integer.hashCode(this.paymentTypeCode));
  }

  @Override
  public String toString() {
    return "VpnServerRemote(id=" + this.id + ", countryCode=" + this.countryCode + ", configs=" + this.configs + ", isFree=" + this.isFree + ", name=" + this.name + ", paymentTypeCode=" + this.paymentTypeCode + ")";
  }
}
