/*
 * Holds one server configuration read by Gson, made of an id and the full configuration text, with
 * equality and hashing over both fields.
 */
package app.vpn.network.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a single V.P.N. configuration of a server.
 * See [VpnServerRemote].
 */
public final class VpnConfigRemote {
  /**
   * Unique identifier of configuration
   */
  @SerializedName("id")
  public  String id;
  /**
   * Content of configuration file
   */
  @SerializedName("text")
  public  String text;

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof VpnConfigRemote))
      return false;
    VpnConfigRemote config = (VpnConfigRemote)other;
    // Both fields must match, so two configs that share an id but have different text are not
    // equal.
    return Intrinsics.areEqual(this.id, config.id) && Intrinsics.areEqual(this.text, config.text);
  }

  @Override
  public int hashCode() {
    String value = this.id;
    // The hash is hash(id) * 31 + hash(text), with a null field counting as 0; for example, if
    // both fields are null the result is 0.
    int result = ((value != null) ? value.hashCode() : 0) * 31;
    value = this.text;
    return result + ((value != null) ? value.hashCode() : 0);
  }

  @Override
  public String toString() {
    // The whole configuration text is included, so the string can be as long as the configuration
    // file.
    return "VpnConfigRemote(id=" + this.id + ", text=" + this.text + ")";
  }
}
