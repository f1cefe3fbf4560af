// Stands in for ExoPlayer's SeekMap: ExoPlayer is not served by any registry here.
package com.google.android.exoplayer2.extractor;

/** Maps a time in the stream to the byte positions to seek to. */
public interface SeekMap {
  boolean isSeekable();

  long getDurationUs();

  SeekPoints getSeekPoints(long timeUs);

  /** One or two points around a seek time. */
  final class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    /**
     * Nulls pass here; ExoPlayer's constructor rejects them with checkNotNull.
     */
    public SeekPoints(SeekPoint first, SeekPoint second) {
      this.first = first;
      this.second = second;
    }
  }
}
