/*
 * Looks up a registered transcoder for a source and target class, scanning entries under the
 * instance lock.
 */
package app.transcode.bitmap;

import themes.ThemeColors;

import java.util.ArrayList;

public final class TranscoderRegistry {
  public final ArrayList<TranscoderEntry<?, ?>> entries = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      Class<Z> fromClass, Class<R> toClass) {
    // When fromClass is already a toClass, ThemeColors.UNIT_TRANSCODER is returned without
    // consulting entries.
    if (toClass.isAssignableFrom(fromClass)) {
      return (ResourceTranscoder<Z, R>) ThemeColors.UNIT_TRANSCODER;
    }

    // The first entry in list order whose source accepts fromClass and whose output fits toClass
    // wins; later matches are ignored.
    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.sourceClass.isAssignableFrom(fromClass)
          && toClass.isAssignableFrom(entry.resourceClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }
    // Finding no match is an error here, unlike in getTranscodeClasses, which returns an empty
    // list.
    throw new IllegalArgumentException("No transcoder registered to transcode from " + fromClass
        + " to " + toClass);
  }

  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ArrayList<Class<R>> getTranscodeClasses(Class<Z> fromClass,
      Class<R> toClass) {
    ArrayList<Class<R>> transcodeClasses = new ArrayList<>();
    if (toClass.isAssignableFrom(fromClass)) {
      transcodeClasses.add(toClass);
      return transcodeClasses;
    }

    for (TranscoderEntry<?, ?> entry : entries) {
      if (entry.sourceClass.isAssignableFrom(fromClass)
          && toClass.isAssignableFrom(entry.resourceClass)) {
        // Adds toClass once per matching entry, so two matching entries yield a list with toClass
        // twice.
        transcodeClasses.add(toClass);
      }
    }
    return transcodeClasses;
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> sourceClass;
    public final Class<R> resourceClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public TranscoderEntry(
        Class<Z> sourceClass, Class<R> resourceClass, ResourceTranscoder<Z, R> transcoder) {
      this.sourceClass = sourceClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }
  }
}
