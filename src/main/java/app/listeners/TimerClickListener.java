/*
 * Each path disables the controls it touches and posts a delayed main-looper task to re-enable
 * them. The reverse button is re-enabled by EnableButtonTask mode 0 after 500 ms. A restart
 * re-enables its view through EnableViewRunnable after 400 ms. A stop re-enables pause and stop
 * through TimerUiUpdater mode 1 after 500 ms. Phase state lives in static TabataActivity fields:
 * the running flags, millisLeft and the per-phase durations, which the activity's start methods
 * read.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.player.MediaPlayerService2;

import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import app.dialogs.EnableViewRunnable;

/**
 * Mode 0 skips to the previous media item, mode 1 restarts the current phase, and any other mode stops
 * the timer.
 */
public final class TimerClickListener implements View.OnClickListener {
    public final int            mode;
    public final TabataActivity activity;

    public TimerClickListener(TabataActivity activity, int mode) {
        this.mode     = mode;
        this.activity = activity;

    }

    @Override
    public final  void onClick(View v) {
        switch (mode) {
        case 0:
            // The button is re-enabled by the EnableButtonTask posted at the end of this branch,
            // even when there is no previous item.
            activity.playerReverseButton.setEnabled(false);
            // skip to the previous item, or restart the current one when it is the previous one again
            if (TabataActivity.player.hasPreviousItem()) {
                final MediaPlayerService2 player = TabataActivity.player;
                int                        windowIndex     = player.getPreviousItemIndex();
                // An index of -1 counts as no previous item, and no seek is made.
                if (windowIndex != -1) {
                    if (windowIndex == player.getCurrentItemIndex()) {
                        windowIndex = player.getCurrentItemIndex();
                        player.seekTo(windowIndex, -9223372036854775807L, true);
                    } else {
                        player.seekTo(windowIndex, -9223372036854775807L, false);
                    }
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new EnableButtonTask(activity, 0), 500);
            break;
        case 1:
            v.setEnabled(false);
            // The five checks are separate ifs. Each running phase gets millisLeft reset to its
            // full length and is restarted. For example, with only restRunning set, millisLeft
            // becomes restMillis and startRest runs.
            if (TabataActivity.warmupRunning) {
                TabataActivity.millisLeft = TabataActivity.warmupMillis;
                activity.startWarmup();
            }
            if (TabataActivity.workRunning) {
                TabataActivity.millisLeft = TabataActivity.workMillis;
                activity.startWork();
            }
            if (TabataActivity.restRunning) {
                TabataActivity.millisLeft = TabataActivity.restMillis;
                activity.startRest();
            }
            if (TabataActivity.pauseRunning) {
                TabataActivity.millisLeft = TabataActivity.pauseMillis;
                activity.startPause();
            }
            if (TabataActivity.coolDownRunning) {
                TabataActivity.millisLeft = TabataActivity.coolDownMillis;
                activity.startCoolDown();
            }
            new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 2), 400);
            break;
        default:
            // Both buttons stay disabled until TimerUiUpdater mode 1 runs 500 ms later, which
            // matches the length of the fade-out.
            activity.stopButton.setEnabled(false);
            activity.pauseButton.setEnabled(false);
            activity.audioCoach.stop(true);
            // A phase still being animated in starts when its animator is cancelled, so the
            // animator goes first and the timers after it.
            activity.cancelAnimator();
            activity.cancelTimers();
            activity.animateProgressReset(activity.progressIndicator);
            final StringResolver texts = new StringResolver(5, activity.self);

            // The fade-out lasts 500 ms. The fade-in is handed to FadeInAnimationListener and has
            // an 800 ms start offset and a 500 ms duration.
            final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            final AlphaAnimation fadeIn  = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setStartOffset(800);
            fadeIn.setDuration(500);
            fadeOut.setDuration(500);

            fadeOut.setAnimationListener(new FadeInAnimationListener(activity, fadeIn));

            // The same fadeOut instance is started on both buttons, so they fade out together.
            activity.stopButton.startAnimation(fadeOut);
            activity.pauseButton.startAnimation(fadeOut);
            activity.pauseButton.setText(texts.getString("btn_pause"));
            // Removing the watcher stops later changes to the time text from reaching
            // activity.textWatcher once the timer is stopped.
            activity.activityTimeText.removeTextChangedListener(activity.textWatcher);

            activity.updateNotification(true, false);

            new Handler(Looper.getMainLooper()).postDelayed(new TimerUiUpdater(activity, 1), 500);
        }
    }
}
