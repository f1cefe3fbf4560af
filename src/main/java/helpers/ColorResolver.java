/*
 * Small static helpers: resource lookups go through ContextCompat, and clearSelection walks a view
 * tree depth first. The keep-screen-on setting flows from the static
 * TabataActivity.wakeLockEnabled flag into preferences and then into the window flags, with
 * saveSettings ending in refresh.
 */
package helpers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Static helpers for colours, drawables, checkbox groups and the keep-screen-on setting.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setDrawable(Context context, ImageView imageView, int drawableRes) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * Unchecks every CheckBox anywhere below group.
     */
    public static void clearSelection(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only ViewGroups are searched further; other views that are not CheckBoxes are left
            // as they are.
            if (child instanceof CheckBox) {
                ((CheckBox) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                clearSelection((ViewGroup) child);
            }
        }
    }

    /**
     * Stores TabataActivity.wakeLockEnabled as WAKE_LOCKE and applies it to the activity, which
     * context must be.
     */
    public static void saveSettings(Context context) {
        // apply writes to disk in the background, so the window flag changes at once while the
        // stored value follows later.
        context.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit()
                .putBoolean("WAKE_LOCKE", TabataActivity.wakeLockEnabled).apply();
        // The cast needs a TabataActivity as context; any other context throws ClassCastException
        // after the preference has already been written.
        refresh((TabataActivity) context);
    }

    /**
     * Keeps the screen on while wakeLockEnabled is set.
     */
    public static void refresh(TabataActivity activity) {
        if (TabataActivity.wakeLockEnabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
