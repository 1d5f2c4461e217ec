/*
 * Carries one snapshot of the download and upload sizes as ready-formatted strings, with value
 * equality over both. A shared EMPTY instance uses a dash for each size. Callers can reach it
 * either directly as a static field or through the Companion accessor, and both give the same
 * object.
 */
package app.vpn.state;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represent statistics of V.P.N. connection:
 * sizes of download and upload traffic
 */
public final class ConnectionStatistics {

  /**
   * Companion's constructor ignores its marker argument, so passing null is enough to build this
   * single instance.
   */
  public static final ConnectionStatistics.Companion Companion = new ConnectionStatistics.Companion(null);

  /**
   * Both sizes are an em dash rather than a number, so it can be displayed as-is wherever real
   * sizes would go.
   */
  public static final ConnectionStatistics EMPTY = new ConnectionStatistics("—", "—");

  public final String downloadSize;
  public final String uploadSize;

  public ConnectionStatistics(String downloadSize, String uploadSize) {
      this.downloadSize = downloadSize;
      this.uploadSize = uploadSize;
   }

   @Override
   public boolean equals(Object other) {
      // An identical reference returns true at once; otherwise the other object must be a
      // ConnectionStatistics whose two sizes match, with nulls counting as equal to each other.
      if (this != other) {
         if (other instanceof ConnectionStatistics) {
            ConnectionStatistics statistics = (ConnectionStatistics)other;
            if (Intrinsics.areEqual(this.downloadSize, statistics.downloadSize) && Intrinsics.areEqual(this.uploadSize, statistics.uploadSize)) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      String value = this.downloadSize;
      // The hash is download * 31 + upload, with nulls counting as 0, over the same two fields
      // that equals compares.
      int result = ((value != null) ? value.hashCode() : 0) * 31;
      value = this.uploadSize;
      return result + ((value != null) ? value.hashCode() : 0);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ConnectionStatistics(downloadSize=").append(this.downloadSize).append(", uploadSize=").append(this.uploadSize).append(")");
      return builder.toString();
   }

   public static final class Companion {
     public final ConnectionStatistics getEmpty() {
         // Returns the same static instance on every call, so a reference comparison against it is
         // reliable.
         return ConnectionStatistics.EMPTY;
      }

    public Companion(DefaultConstructorMarker marker){}
   }
}
