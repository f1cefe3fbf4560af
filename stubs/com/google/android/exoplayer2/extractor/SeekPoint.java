// Stands in for ExoPlayer's SeekPoint: ExoPlayer is not served by any registry here.
package com.google.android.exoplayer2.extractor;

/** A time in the stream and its byte position. */
public final class SeekPoint {
  /**
   * Lacks ExoPlayer's value-based equals and hashCode.
   */
  public final long timeUs;
  public final long position;

  public SeekPoint(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }
}
