package app.transcode.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import f2.h_2;

import gifs.GifTranscoder;

import h2.x;

/**
 * Picks a transcoder by the drawable's concrete type. Any drawable other than a BitmapDrawable or
 * s2.c_2 yields null, so callers must handle a null result.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  public final i2.c_2 bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<s2.c_2, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      i2.c_2 bitmapPool,
      BitmapBytesTranscoder bitmapTranscoder,
      GifTranscoder gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  @Override public x<byte[]> transcode(x<Drawable> toTranscode, h_2 options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {
      return bitmapTranscoder.transcode(o2.d.d(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
    } else if (drawable instanceof s2.c_2) {
      // The double cast reuses the same resource object; it holds only because the instanceof
      // check above proved the contents are an s2.c_2.
      return gifTranscoder.transcode((x<s2.c_2>) (x<?>) toTranscode, options);
    }

    // We can only transcode to bytes if drawable is Bitmap or Gif. If it isn't, let's return.
    return null;
  }
}
