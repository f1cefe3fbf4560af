/*
 * Computes the color a surface shows at a given elevation under the Material elevation overlay.
 * The theme attributes and display density are read once at construction. compositeColor blends
 * the overlay color over the opaque background, with an alpha that grows logarithmically with
 * elevation in dp. It then adds a faint accent and restores the original alpha. A background that
 * differs from the theme surface, or a theme with the overlay off, is returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import com.google.android.material.resources.MaterialAttributes;

import de.VelveVia.mclang.R;

import com.google.android.material.color.MaterialColors;
import androidx.core.graphics.ColorUtils;

public final class ElevationOverlay {

  /**
   * Math.round(5.1f) is 5, an alpha of 5 out of 255.
   */
  public static final int ACCENT_ALPHA = Math.round(5.1f);


  public final boolean overlayEnabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlay(Context context) {
    this.overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

  public final int compositeColor(int backgroundColor, float elevation) {
    if (!overlayEnabled) {
      return backgroundColor;
    } else if (ColorUtils.setAlphaComponent(backgroundColor, 255) != surfaceColor) {
      return backgroundColor;
    }

    float overlayAlphaFraction = 0.0f;
    // Example: elevation 8 px at density 2.0 is 4 dp. log1p(4) ≈ 1.609, and ×4.5 + 2 ≈ 9.24, which
    // gives about 0.092 of the overlay color. Zero elevation or zero density leaves the fraction
    // at 0.
    if (density > 0f && elevation > 0f) {
      // min(((4.5 * log(elevation / density + 1)) + 2) / 100, 1)
      float logarithmicEmphasis = (float) Math.log1p(elevation / density);
      overlayAlphaFraction = logarithmicEmphasis * 4.5f + 2f;
      overlayAlphaFraction = Math.min(overlayAlphaFraction / 100f, 1.0f);
    }

    int backgroundAlpha = Color.alpha(backgroundColor);
    int backgroundOpaque = ColorUtils.setAlphaComponent(backgroundColor, 255);

    int compositeColor = MaterialColors.layer(backgroundOpaque, overlayColor, overlayAlphaFraction);

    // The accent is added only when some overlay was applied. An accent of 0, the fallback when
    // the attribute is unresolved, is skipped.
    if (overlayAlphaFraction > 0.0f && accentColor != 0) {
        int accentColorWithElevation = ColorUtils.setAlphaComponent(accentColor, ACCENT_ALPHA);
        compositeColor = ColorUtils.compositeColors(accentColorWithElevation, compositeColor);
    }

    // The blending is done on an opaque color, and the input alpha is put back at the end. For
    // example, a background at alpha 128 comes back at alpha 128.
    return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
  }

  
}
