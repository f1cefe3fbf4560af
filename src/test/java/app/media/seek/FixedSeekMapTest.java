/*
 * Checks duration and seek-point lookup of FixedSeekMap on a stream of equal frames.
 */
package app.media.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.exoplayer2.extractor.SeekMap;

import org.junit.Test;

public class FixedSeekMapTest {
  // 100 frames of 100 bytes after a 44-byte header, 50 frames a second.
  private final FixedSeekMap map = new FixedSeekMap(new StreamHeader(100, 50), 1, 44, 10_044);

  @Test public void durationAndPointsAroundATimeBetweenFrames() {
    // 100 frames at 50 a second last 2 s.
    assertEquals(2_000_000L, map.getDurationUs());
    // 210 ms falls between frame 10 (200 ms, offset 44 + 10 × 100) and frame 11 (220 ms, offset 44
    // + 11 × 100).
    SeekMap.SeekPoints points = map.getSeekPoints(210_000);
    assertEquals(200_000L, points.first.timeUs);
    assertEquals(1_044L, points.first.position);
    assertEquals(220_000L, points.second.timeUs);
    assertEquals(1_144L, points.second.position);
  }

  @Test public void seekPointsAreClampedAtTheEnds() {
    // Times outside the stream give one point: frame 0 at offset 44, or frame 99 at 44 + 99 × 100
    // = 9,944.
    SeekMap.SeekPoints before = map.getSeekPoints(-1_000_000);
    assertEquals(44L, before.first.position);
    assertSame(before.first, before.second);
    SeekMap.SeekPoints after = map.getSeekPoints(10_000_000);
    assertEquals(9_944L, after.first.position);
    assertSame(after.first, after.second);
  }
}
