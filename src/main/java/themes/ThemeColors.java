/*
 * One shared lambda instance, so callers can compare it by reference, as the registry test does.
 */
package themes;

import app.transcode.bitmap.ResourceTranscoder;

/** Holds the transcoder used when a resource already has the wanted type. */
public final class ThemeColors {
  /** Returns its input unchanged. */
  public static final ResourceTranscoder<Object, Object> UNIT_TRANSCODER =
      (toTranscode, options) -> toTranscode;

  private ThemeColors() {}
}
