/*
 * Builds the toast view in code and shows it in a Dialog, using TabataActivity's static dialog and
 * timer as shared state. Each new message first tears down the one before, then stores itself
 * there and schedules its own dismissal. The java.util.Timer runs its task on the Timer's own
 * thread, not on the main thread.
 */
package messages;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import app.dialogs.DialogDismissListener;
import app.dialogs.ScreenScaler;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * The app's toast: a small dialog near the bottom with the icon (none for 0) and the text on
 * draw_toast_background. It replaces the previous one, is kept in TabataActivity.dialog and
 * dismisses itself after DURATION_MS through TabataActivity.timer.
 */
public final class MessageDialog {
    public static final long DURATION_MS = 2000L;

    public final Dialog dialog;

    public MessageDialog(Context context, String text, int iconRes) {
        Dialog previous = TabataActivity.dialog;
        // The previous dialog's dismiss listener runs later and would clear the new dialog and
        // timer, so it is detached and its timer cancelled here.
        if (previous != null) previous.setOnDismissListener(null);
        if (TabataActivity.timer != null) TabataActivity.timer.cancel();
        dismiss(previous);

        // Sizes below are dp converted to pixels: at density 2, the 16 dp padding becomes 32 px
        // and the 32 dp icon 64 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundResource(R.drawable.draw_toast_background);
        int pad = (int) (16 * density);
        content.setPadding(pad, pad, pad, pad);
        // iconRes 0 adds no ImageView, so the text alone fills the box.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density));
            iconParams.rightMargin = (int) (12 * density);
            content.addView(icon, iconParams);
        }
        TextView message = new TextView(context);
        // The text size is in sp, so it follows the user's font scale.
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setText(text);
        content.addView(message);
        LinearLayout root = new LinearLayout(context);
        root.addView(content);
        new ScreenScaler(context).scaleViews(root);

        dialog = new Dialog(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background leaves only draw_toast_background visible, and clearing
        // FLAG_DIM_BEHIND keeps the screen behind from darkening.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Like a toast, it takes no focus and lets touches through to the screen behind.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With BOTTOM gravity, y is the offset up from the bottom edge: 64 dp at density 3 is 192
        // px.
        window.getAttributes().y = (int) (64 * density);
        // This is the listener that the next MessageDialog removes before it dismisses this one.
        dialog.setOnDismissListener(new DialogDismissListener(1));
        TabataActivity.dialog = dialog;
        dialog.show();

        // Kept in the static field so that the next message can cancel this dismissal.
        Timer timer = TabataActivity.timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Dismisses this message's own dialog, not TabataActivity.dialog, so this task can
                // only close the dialog it was made for.
                dismiss(dialog);
            }
        }, DURATION_MS);
    }

    /**
     * Null-safe; dismisses only a showing dialog.
     */
    public static void dismiss(Dialog dialog) {
        // The isShowing check keeps a dialog that is already closed from being dismissed a second
        // time.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
