/*
 * Maps times to byte offsets for a stream of equal-size frames, converting between frame index and
 * time with the header bitrate and the timescale. Each offset is startOffset plus index times
 * frameSize.
 */
package app.media.seek;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

/** A seek map that assumes data has a fixed frame size and rounds down to the nearest frame. */
public final class FixedSeekMap implements SeekMap {

  public final StreamHeader header;
  public final int timescale;
  public final long startOffset;
  public final long lastIndex;
  public final long durationUs;

  public FixedSeekMap(StreamHeader header, int timescale, long startOffset, long lastOffset) {
    this.header = header;
    this.timescale = timescale;
    this.startOffset = startOffset;
    // Counts whole frames between the two offsets; for example, start 100, last 1100 and frameSize
    // 100 give 10. frameSize must be nonzero, or the division throws.
    this.lastIndex = (lastOffset - startOffset) / header.frameSize;
    this.durationUs = timeUsForIndex(lastIndex);
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    // Inverse of timeUsForIndex, rounded down to a frame index, then clamped to lastIndex - 1.
    long targetFrameIndex = (timeUs * header.bitrate) / (1000000L * timescale);
    long clampedFrameIndex = Util.constrainValue(targetFrameIndex, 0L, lastIndex - 1);
    long seekOffset = startOffset + clampedFrameIndex * header.frameSize;
    long seekTimeUs = timeUsForIndex(clampedFrameIndex);
    SeekPoint firstSeekPoint = new SeekPoint(seekTimeUs, seekOffset);
    // When the time falls between two frames, the next frame is offered as a second point; at the
    // last frame or on an exact hit, both points are the same.
    if (seekTimeUs < timeUs && clampedFrameIndex != lastIndex - 1) {
      long secondSeekOffset = startOffset + ((clampedFrameIndex + 1) * header.frameSize);
      long secondSeekTimeUs = timeUsForIndex(clampedFrameIndex + 1);
      SeekPoint secondSeekPoint = new SeekPoint(secondSeekTimeUs, secondSeekOffset);
      return new SeekMap.SeekPoints(firstSeekPoint, secondSeekPoint);
    } else {
      return new SeekMap.SeekPoints(firstSeekPoint, firstSeekPoint);
    }
  }

  public long timeUsForIndex(long position) {
    // For example, timescale 1, bitrate 50 and position 10 give 200,000 us, and getSeekPoints(200000) maps
    // back to index 10.
    return Util.scaleLargeTimestamp(/* timestamp= */ position * timescale,
        /* multiplier= */ 1000000L,
        /* divisor= */ header.bitrate);
  }
}
