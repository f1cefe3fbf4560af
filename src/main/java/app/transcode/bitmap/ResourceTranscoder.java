package app.transcode.bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Converts a resource of type Z into a resource of type R.
 *
 * @param <Z> The type of the input Resource.
 * @param <R> The type of the output Resource.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Transcodes a resource of type Z into a resource of type R and returns the transcoded Resource.
   *
   * @param toTranscode The Resource to convert.
   * @param options The set of options to apply when transcoding.
   */
  Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
