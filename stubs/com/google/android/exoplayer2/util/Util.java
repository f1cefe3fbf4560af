// Stands in for ExoPlayer's Util: ExoPlayer is not served by any registry here.
package com.google.android.exoplayer2.util;

import java.math.BigInteger;

/** The two number helpers the seek map calls. */
public final class Util {
  private Util() {}

  /** Clamps value to the range min to max. */
  public static long constrainValue(long value, long min, long max) {
    return Math.max(min, Math.min(value, max));
  }

  /** Gives timestamp * multiplier / divisor without overflow in the product. */
  public static long scaleLargeTimestamp(long timestamp, long multiplier, long divisor) {
    // Exact here; ExoPlayer's falls back to double math when neither divides evenly.
    return BigInteger.valueOf(timestamp).multiply(BigInteger.valueOf(multiplier))
        .divide(BigInteger.valueOf(divisor)).longValue();
  }
}
