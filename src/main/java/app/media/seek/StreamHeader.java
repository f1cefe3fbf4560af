/*
 * Immutable holder for two ints, set once in the constructor; neither value is checked.
 */
package app.media.seek;

/** The frame size in bytes and the frame rate of a stream with fixed-size frames. */
public final class StreamHeader {
  public final int frameSize;
  public final int bitrate;

  public StreamHeader(int frameSize, int bitrate) {
    this.frameSize = frameSize;
    this.bitrate = bitrate;
  }
}
