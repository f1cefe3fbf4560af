/*
 * Guards the way into the timer list. A run counts as idle only when every phase timer, the
 * progress animator and every static phase-running flag are clear.
 */
package listeners;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.dialogs.DialogManager;
import app.dialogs.EnableViewRunnable;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

/**
 * Opens the timer list, only while no run is active (else a toast says to stop first). In
 * landscape the screen is turned to portrait first, and onCreate opens the list there.
 */
public final class TimerSettingClickListener implements View.OnClickListener {
    public final ImageView orientationButton;
    public final StringResolver strings;
    public final TabataActivity activity;

    public TimerSettingClickListener(ImageView orientationButton, StringResolver strings, TabataActivity activity) {
        this.orientationButton = orientationButton;
        this.strings = strings;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Timers alone are not enough: the progress animator and the static flags are checked too,
        // since a phase can be under way without a live timer, as while the next phase is animated
        // in.
        if (activity.warmupTimer == null && activity.workTimer == null && activity.restTimer == null && activity.pauseTimer == null && activity.coolDownTimer == null && activity.progressAnimator == null && !TabataActivity.warmupRunning && !TabataActivity.workRunning && !TabataActivity.restRunning && !TabataActivity.pauseRunning && !TabataActivity.coolDownRunning) {
            // Disabled for 400 ms so that a double tap cannot open the list twice.
            v.setEnabled(false);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Set before the click, because the rotation it triggers recreates the activity,
                // and onCreate reads this flag there.
                activity.settingTimer = true;
                // performClick runs the orientation button's own listener, so the rotation takes
                // the same path as a user's tap.
                orientationButton.performClick();
            } else {
                new DialogManager(activity.self).showTimerListDialog(false);
            }
            new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 0), 400);
        } else {
            activity.showToast(R.drawable.draw_logo, strings.getString("timer_stopping"));
        }
    }
}
