/*
 * Checks ElevationOverlay under a Robolectric app context wrapped in the dark material theme.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ContextThemeWrapper;

import de.VelveVia.mclang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayTest {
  @Test public void elevatedSurfaceGetsTheOverlayOtherColoursStay() {
    // The dark material theme enables the overlay: white over a dark surface.
    ElevationOverlay overlay = new ElevationOverlay(new ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents));
    int surface = overlay.surfaceColor;
    // At elevation 8 the composite is lighter than the surface, seen in a higher red channel.
    assertTrue(Color.red(overlay.compositeColor(surface, 8f)) > Color.red(surface));
    // Any colour other than the surface colour comes back unchanged.
    assertEquals(Color.RED, overlay.compositeColor(Color.RED, 8f));
  }
}
