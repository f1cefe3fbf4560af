/*
 * Glide transcoder that turns a decoded GIF resource back into raw bytes by copying the drawable's
 * underlying ByteBuffer into a new array, wrapped as a BytesResource; the options are not read.
 */
package gifs;

import app.transcode.bitmap.ResourceTranscoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

/** Gives the bytes of a {@link GifDrawable}'s GIF data. */
public final class GifTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Override public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
    return new BytesResource(ByteBufferUtil.toBytes(toTranscode.get().getBuffer()));
  }
}
