/*
 * Handles the music play button and the start button, chosen by mode. Starting a run sets the
 * shared static timerRunning flag, hooks the activity's textWatcher onto the time text, and hands
 * the progress ring to animatePhaseStart to begin the warm-up.
 */
package app.listeners;

import android.view.View;

import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

/**
 * Mode 0 plays or pauses the music. Any other mode starts the run: start gives way to pause and
 * stop, the warm-up is animated in, the music starts with autoplay on, and the notification
 * follows the shown time.
 */
public final class StartClickListener implements View.OnClickListener {
    public final TabataActivity activity;
    public final StringResolver strings;
    public final int mode;

    public StartClickListener(TabataActivity activity, StringResolver strings, int mode) {
        this.activity = activity;
        this.strings = strings;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.playOrPausePlayer();
                break;
            default:
                // Enabled again when Stop has brought the ring back to half.
                activity.startButton.setEnabled(false);
                activity.startButton.setVisibility(View.INVISIBLE);
                activity.pauseButton.setText(strings.getString("btn_pause"));
                activity.pauseButton.setVisibility(View.VISIBLE);
                activity.stopButton.setVisibility(View.VISIBLE);
                TabataActivity.timerRunning = true;
                // The watcher sees only changes made after this point, so the time shown before
                // starting does not reach it.
                activity.activityTimeText.addTextChangedListener(activity.textWatcher);
                activity.animatePhaseStart(activity.progressIndicator, 1);
                // Music is started only when autoplay is on and nothing is playing yet, because
                // playOrPausePlayer toggles and would otherwise pause music that is already on.
                if (TabataActivity.playerAuto && !TabataActivity.player.isPlaying()) {
                    activity.playOrPausePlayer();
                }
                activity.updateNotification(false, false);
                break;
        }
    }
}
