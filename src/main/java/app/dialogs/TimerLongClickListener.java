/*
 * Long-press listener for a timer entry that asks before removing it. The confirmation appears
 * only while warmupList holds more than one entry, so the last remaining timer cannot be removed
 * this way. Yes passes the tagged index, the view, the dialog and rotateBack to DeleteTabataClick;
 * No uses DismissClickListener2 with code 0. The method returns false in every case.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import text.StringResolver;
import helpers.ColorResolver;

import java.util.Objects;

public final class TimerLongClickListener implements View.OnLongClickListener {
    public final View view;
    public final StringResolver strings;
    public final Dialog dialog;
    /**
     * Passed unchanged to DeleteTabataClick, so it is fixed when this listener is built.
     */
    public final boolean rotateBack;
    public final DialogManager state;

    public TimerLongClickListener(Dialog d, View v, StringResolver g, DialogManager state, boolean rotateBack) {

        this.state = state;
        strings = g;
        view = v;
        dialog = d;
        this.rotateBack = rotateBack;
    }

    @Override
    public final boolean onLongClick(View clicked) {
        // The tag must be an Integer index into nameList; a missing or other-typed tag fails
        // here or in get().
        Integer index = (Integer) clicked.getTag();

        // The size check uses warmupList, but the title is read from nameList at the same index,
        // so the two lists must line up.
        if (TabataActivity.warmupList.size() > 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(state.context,
                    R.style.AlertDialog);
            builder.setIcon(R.drawable.draw_remove_timer);
            builder.setTitle(TabataActivity.nameList.get(index));
            builder.setMessage(strings.getString("timer_remove"));
            builder.setNegativeButton(strings.getString("no"),
                    new DismissClickListener2(0));
            builder.setPositiveButton(strings.getString("yes"),
                    new DeleteTabataClick(state, index, view, dialog, rotateBack));
            AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(state.context, R.color.colorPrimaryDark));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(state.context, R.color.colorPrimaryDark));
            // The window background is set after show(); requireNonNull throws if the dialog has
            // no window.
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(ResourcesCompat.getDrawable(state.context.getResources(), R.drawable.draw_toast_background, null));

        }



        // Returning false reports the long press as not handled, so the view's normal click
        // handling can still follow when it is released.
        return false;
    }
}
