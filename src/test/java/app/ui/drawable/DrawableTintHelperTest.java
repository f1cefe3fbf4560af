/*
 * Checks that tintDrawable applies a tint only when a tint list is given and always returns the
 * same drawable. A ColorDrawable subclass records the three calls the helper can make, so the test
 * reads them back instead of the platform's tint state.
 */
package app.ui.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableTintHelperTest {
  /** Records mutate, the tint list and the tint mode. */
  private static final class Probe extends ColorDrawable {
    boolean mutated;
    ColorStateList tint;
    PorterDuff.Mode mode;

    /**
     * Returns itself so assertSame on the helper's result still holds after mutation.
     */
    @Override public Drawable mutate() {
      mutated = true;
      return this;
    }

    @Override public void setTintList(ColorStateList tintList) {
      tint = tintList;
    }

    @Override public void setTintMode(PorterDuff.Mode tintMode) {
      mode = tintMode;
    }
  }

  @Test public void tintMutatesAndSetsListAndModeOtherwiseDrawableStays() {
    Probe tinted = new Probe();
    ColorStateList red = ColorStateList.valueOf(Color.RED);
    // With a tint list the helper mutates the drawable, which on Android detaches it from shared
    // state, and sets both the list and the mode.
    assertSame(tinted, DrawableTintHelper.tintDrawable(tinted, red, PorterDuff.Mode.SRC_IN));
    assertTrue(tinted.mutated);
    assertSame(red, tinted.tint);
    assertEquals(PorterDuff.Mode.SRC_IN, tinted.mode);
    Probe plain = new Probe();
    // A null list leaves the drawable untouched, the mode included.
    assertSame(plain, DrawableTintHelper.tintDrawable(plain, null, PorterDuff.Mode.SRC_IN));
    assertFalse(plain.mutated);
    assertNull(plain.tint);
    assertNull(plain.mode);
  }
}
