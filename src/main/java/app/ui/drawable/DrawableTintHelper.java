/*
 * Applies an optional tint list and mode to a drawable through DrawableCompat and returns the
 * drawable to use; a null drawable comes back as null.
 */
package app.ui.drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintHelper {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        final boolean wrapDrawable = Build.VERSION.SDK_INT < 23;
        if (drawable != null) {
            if (tint != null) {
                // The drawable is wrapped and mutated before tinting, so the tint does not spread
                // to other drawables sharing its constant state.
                drawable = DrawableCompat.wrap(drawable).mutate();
                DrawableCompat.setTintList(drawable, tint);
                if (tintMode != null) {
                    DrawableCompat.setTintMode(drawable, tintMode);
                }
            } else {
                if (wrapDrawable) {
                    drawable.mutate();
                }
            }
        }
        return drawable;
    }
}
