/*
 * Turns a button click into one of three actions: closing a dialog, switching the running workout
 * between paused and running, or asking before removing a song. The pause switch reads its
 * direction from the five timer fields on TabataActivity. It updates the button text, the static
 * running flag and the autoplay player. It then schedules TimerUiUpdater mode 3 on the main thread
 * half a second later, in both directions. Removing a song needs a Yes in an AlertDialog, which
 * hands the tapped position to SongRemoveListener.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import app.listeners.TimerUiUpdater;
import app.dialogs.DismissClickListener2;
import app.songlist.SongListAdapter;
import app.songlist.SongRemoveListener;
import text.StringResolver;
import helpers.ColorResolver;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import java.util.Objects;

/**
 * The meaning depends on mode: 0 closes a dialog, 1 toggles timer pause and resume, and anything
 * else asks to remove a song. target and extra are cast per branch and must match that choice, or
 * the cast throws.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final Object target;
    public final int mode;
    public final Object extra;

    public ButtonClickListener(Object target, int mode, Object extra) {
        this.target = target;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DialogManager state = (DialogManager) target;
                Dialog dialog = (Dialog) extra;
                // Disabling the button before dismissing keeps a quick second tap from acting on
                // the same dialog.
                view.setEnabled(false);
                DialogManager.dismissIfShowing(dialog);
                break;
            case 1:
                TabataActivity activity = (TabataActivity) target;
                StringResolver strings = (StringResolver) extra;
                // Both buttons are disabled at the start of the switch, and nothing in this method
                // turns them back on.
                activity.stopButton.setEnabled(false);
                activity.pauseButton.setEnabled(false);
                // Five null timers are read as paused, so the click resumes; if even one timer is
                // non-null, the click pauses instead.
                if (activity.warmupTimer == null && activity.workTimer == null && activity.restTimer == null &&
                        activity.pauseTimer == null && activity.coolDownTimer == null) {
                    activity.pauseButton.setText(strings.getString("btn_pause"));
                    TabataActivity.timerRunning = true;
                    // With autoplay on, playOrPausePlayer runs here only when the player is not
                    // playing, and in the pause branch only when it is.
                    if (TabataActivity.playerAuto && !TabataActivity.player.isPlaying()) {
                        activity.playOrPausePlayer();
                    }
                    // Resuming comes last, after the label, the running flag and the player have
                    // been set.
                    activity.resumeRunningTimer();
                } else {
                    activity.pauseButton.setText(strings.getString("btn_weiter"));
                    // Read by TimerUiUpdater mode 0: a run paused before a rotation stays paused.
                    TabataActivity.timerRunning = false;
                    // The audio coach is stopped before the timers are cancelled.
                    activity.audioCoach.stop(true);
                    if (TabataActivity.playerAuto && TabataActivity.player.isPlaying()) {
                        activity.playOrPausePlayer();
                    }
                    activity.cancelTimers();
                    // The text watcher is removed while paused and is not added back in this
                    // method.
                    activity.activityTimeText.removeTextChangedListener(activity.textWatcher);
                    // Setting the current progress again, with animation on, leaves the indicator
                    // where it is.
                    activity.progressIndicator.setProgressCompat(activity.progressIndicator.getProgress(), true);
                    activity.updateNotification(false, true);
                    // Update the notification
                    System.out.println("btn_pause_resume 1 ");
                }

                // Runs in both branches: TimerUiUpdater with mode 3 is posted to the main looper
                // and runs 500 ms after the click.
                new Handler(Looper.getMainLooper()).postDelayed(new TimerUiUpdater(activity, 3), 500);


                break;
            default:
                SongListAdapter adapter = (SongListAdapter) target;
                StringResolver removeStrings = (StringResolver) extra;
                // The tag must be an Integer position; a null tag fails on unboxing, and a wrong
                // index fails in songs.get.
                int position = (int) view.getTag();
                // When uriList is empty, no dialog is built and the click does nothing.
                if (TabataActivity.uriList.size() != 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialog);
                    builder.setTitle(adapter.songs.get(position).title);
                    builder.setMessage(removeStrings.getString("title_remove"));
                    builder.setIcon(R.drawable.draw_remove_music);
                    builder.setNegativeButton(
                            removeStrings.getString("no"),
                            new DismissClickListener2(0));
                    builder.setPositiveButton(
                            removeStrings.getString("yes"),
                            new SongRemoveListener(adapter, position));
                    AlertDialog alert = builder.create();
                    alert.show();

                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorResolver.getColor(adapter.context, R.color.colorPrimaryDark));
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ColorResolver.getColor(adapter.context, R.color.colorPrimaryDark));
                    // requireNonNull throws if the shown dialog has no window, so the background
                    // is set only after show().
                    Objects.requireNonNull(alert.getWindow()).setBackgroundDrawable(ResourcesCompat.getDrawable(adapter.context.getResources(), R.drawable.draw_toast_background, null));
                }

                break;
        }
    }
}
