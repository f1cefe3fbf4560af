/*
 * Unit tests for the byte transcoders and the transcoder registry, run under Robolectric so real
 * Bitmap and Drawable classes exist. Bitmaps are encoded to JPEG, drawables are dispatched by type
 * to the bitmap or GIF transcoder, and the registry picks the first matching entry or the shared
 * unit transcoder.
 */
package app.transcode.bitmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import gifs.GifTranscoder;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import themes.ThemeColors;

@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {
  /**
   * Glide's adapter pool keeps nothing, so every get creates a new bitmap.
   */
  private final BitmapPool pool = new BitmapPoolAdapter();
  private final Options options = new Options();

  private static Bitmap bitmap() {
    return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
  }

  private static boolean isJpeg(byte[] bytes) {
    // Every JPEG starts with the bytes 0xFF 0xD8.
    return bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
  }

  @Test public void bitmapBecomesJpegAndIsRecycled() {
    Bitmap bitmap = bitmap();
    byte[] bytes =
        new BitmapBytesTranscoder().transcode(BitmapResource.obtain(bitmap, pool), options).get();
    assertTrue(isJpeg(bytes));
    // The source bitmap ends recycled, so callers must not reuse it.
    assertTrue(bitmap.isRecycled());
  }

  @Test public void drawableIsTranscodedByItsType() {
    Context context = RuntimeEnvironment.getApplication();
    DrawableBytesTranscoder transcoder =
        new DrawableBytesTranscoder(pool, new BitmapBytesTranscoder(), new GifTranscoder());
    // Each drawable type goes to its own transcoder: BitmapDrawable to the JPEG encoder,
    // GifDrawable to the GIF one.
    Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap());
    assertTrue(isJpeg(transcoder.transcode(new SimpleResource<>(bitmapDrawable), options).get()));
    // The six-byte GIF signature is enough, since the GIF transcoder must return the decoder's
    // buffer bytes as they are.
    byte[] gif = {'G', 'I', 'F', '8', '9', 'a'};
    Drawable gifDrawable = new GifDrawable(context,
        new StandardGifDecoder(new GifBitmapProvider(pool), new GifHeader(), ByteBuffer.wrap(gif)),
        UnitTransformation.get(), 2, 2, bitmap());
    assertArrayEquals(gif, transcoder.transcode(new SimpleResource<>(gifDrawable), options).get());
    // A drawable of another type gives null, not an exception.
    assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable()), options));
  }

  @Test public void registryGivesUnitOrFirstMatch() {
    TranscoderRegistry registry = new TranscoderRegistry();
    ResourceTranscoder<Bitmap, byte[]> first = new BitmapBytesTranscoder();
    // Two entries for the same pair; lookup must return the first one added.
    registry.entries.add(new TranscoderRegistry.TranscoderEntry<>(Bitmap.class, byte[].class, first));
    registry.entries.add(new TranscoderRegistry.TranscoderEntry<>(
        Bitmap.class, byte[].class, new BitmapBytesTranscoder()));
    // String to its supertype Object needs no entry and yields the shared unit transcoder.
    assertSame(ThemeColors.UNIT_TRANSCODER, registry.getTranscoder(String.class, Object.class));
    assertSame(first, registry.getTranscoder(Bitmap.class, byte[].class));
    // Target classes are listed once per matching entry, duplicates included.
    assertEquals(Arrays.asList(byte[].class, byte[].class),
        registry.getTranscodeClasses(Bitmap.class, byte[].class));
  }

  @Test(expected = IllegalArgumentException.class)
  public void registryWithoutTranscoderThrows() {
    // An empty registry asked for a real conversion throws IllegalArgumentException.
    new TranscoderRegistry().getTranscoder(Bitmap.class, byte[].class);
  }
}
