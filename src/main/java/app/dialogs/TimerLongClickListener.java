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

/**
 * Long-press on a timer row asks for confirmation, then deletes that timer through
 * DeleteTabataClick.
 */
public final class TimerLongClickListener implements View.OnLongClickListener {
    public final View view;
    public final StringResolver strings;
    public final Dialog dialog;
    public final boolean flag;
    public final DialogManager state;

    public TimerLongClickListener(Dialog d, View v, StringResolver g, DialogManager state, boolean f) {

        this.state = state;
        strings = g;
        view = v;
        dialog = d;
        flag = f;
    }

    @Override
    public final boolean onLongClick(View clicked) {
        // The tag must be an Integer index into nameList; a missing or other-typed tag fails
        // here or in get().
        Integer rang = (Integer) clicked.getTag();

        // Removal is offered only while more than one timer exists, so the last timer cannot be
        // deleted this way.
        if (TabataActivity.warmupList.size() > 1) {
            AlertDialog.Builder r_alert = new AlertDialog.Builder(state.context,
                    R.style.AlertDialog);
            r_alert.setIcon(R.drawable.draw_remove_timer);
            r_alert.setTitle(TabataActivity.nameList.get(rang));
            r_alert.setMessage(strings.getString("timer_remove"));
            r_alert.setNegativeButton(strings.getString("no"),
                    new DismissClickListener2(0));
            r_alert.setPositiveButton(strings.getString("yes"),
                    new DeleteTabataClick(state, rang, view, dialog, flag));
            AlertDialog alert_M = r_alert.create();
            alert_M.show();
            alert_M.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(state.context, R.color.colorPrimaryDark));
            alert_M.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(state.context, R.color.colorPrimaryDark));
            Objects.requireNonNull(alert_M.getWindow()).setBackgroundDrawable(ResourcesCompat.getDrawable(state.context.getResources(), R.drawable.draw_toast_background, null));

        }



        // Returning false leaves the long press unconsumed, so the view may still deliver its
        // normal click afterwards.
        return false;
    }
}
