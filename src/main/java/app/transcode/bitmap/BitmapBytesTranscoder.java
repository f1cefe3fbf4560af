/*
 * Encodes a decoded Bitmap into an in-memory byte array, always as JPEG at quality 100.
 */
package app.transcode.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

/**
 * A {@link ResourceTranscoder} that compresses {@link Bitmap}s into JPEG byte arrays at full
 * quality.
 */
public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapBytesTranscoder() {
    this.format = Bitmap.CompressFormat.JPEG;
    this.quality = 100;
  }

  @Override public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    toTranscode.get().compress(format, quality, os);
    // The input resource is recycled only after compress has read the bitmap, and by then the
    // bytes are already in os.
    toTranscode.recycle();
    return new BytesResource(os.toByteArray());
  }
}
