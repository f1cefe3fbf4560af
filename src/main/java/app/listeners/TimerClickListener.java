package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import player.MediaPlayerService2;

import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import app.dialogs.EnableViewRunnable;

/**
 * Mode 0 skips to the next media item, mode 1 restarts the current phase, and any other mode stops
 * the timer.
 */
public final class TimerClickListener extends Object implements View.OnClickListener {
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
            // Debounce. EnableButtonTask mode 0 re-enables the button 500 ms later, whether or not
            // a seek happened.
            activity.reverseButton.setEnabled(false);
            // skip to the next item, or restart the current one when it is the next one again
            if (TabataActivity.exoPlayer.hasNextItem()) {
                final MediaPlayerService2 exoPlayerService = TabataActivity.exoPlayer;
                int                        windowIndex     = exoPlayerService.getNextItemIndex();
                if (windowIndex != -1) {
                    if (windowIndex == exoPlayerService.getCurrentItemIndex()) {
                        windowIndex = exoPlayerService.getCurrentItemIndex();
                        // The position value equals Long.MIN_VALUE + 1. Only the last argument
                        // differs between the two seeks.
                        exoPlayerService.seekTo(windowIndex, -9223372036854775807L, true);
                    } else {
                        exoPlayerService.seekTo(windowIndex, -9223372036854775807L, false);
                    }
                }
            }

            new Handler(Looper.getMainLooper()).postDelayed(new EnableButtonTask(activity, 0), 500);
            break;
        case 1:
            v.setEnabled(false);
            // These are separate ifs, not else-ifs. If several phase flags are set, each phase
            // restarts, and the last one's duration is left in millisLeft.
            if (TabataActivity.warmupRunning) {
                TabataActivity.millisLeft = TabataActivity.warmupMs;
                activity.startWarmup();
            }
            if (TabataActivity.workRunning) {
                TabataActivity.millisLeft = TabataActivity.workMs;
                activity.startWork();
            }
            if (TabataActivity.restRunning) {
                TabataActivity.millisLeft = TabataActivity.restMs;
                activity.startRest();
            }
            if (TabataActivity.pauseRunning) {
                TabataActivity.millisLeft = TabataActivity.pauseMs;
                activity.startPause();
            }
            if (TabataActivity.coolDownRunning) {
                TabataActivity.millisLeft = TabataActivity.coolDownMs;
                activity.startCoolDown();
            }
            // EnableViewRunnable mode 2 re-enables the clicked view after 400 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 2), 400);
            break;
        default:
            // TimerUiUpdater mode 1 re-enables pause and stop 500 ms later.
            activity.stopButtonActivity.setEnabled(false);
            activity.pauseButtonActivity.setEnabled(false);
            activity.audioCoach.stop(true);
            activity.cancelCountdowns();
            activity.animateToWarmupStart(activity.mainProgress);
            final StringResolver texts = new StringResolver(5, activity.self);

            final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            final AlphaAnimation fadeIn  = new AlphaAnimation(0.0f, 1.0f);
            // Fade-in starts 800 ms after it begins and lasts 500 ms. When chained from the 500 ms
            // fade-out, it starts 300 ms after the fade-out ends.
            fadeIn.setStartOffset(800);
            fadeIn.setDuration(500);
            fadeOut.setDuration(500);

            fadeOut.setAnimationListener(new FadeInAnimationListener(activity, fadeIn));

            // Both buttons share one fade-out instance and its listener.
            activity.stopButtonActivity.startAnimation(fadeOut);
            activity.pauseButtonActivity.startAnimation(fadeOut);
            activity.pauseButtonActivity.setText(texts.getString("btn_pause"));
            // Detaches the watcher so time-text changes after the stop no longer reach it.
            activity.activityTimeText.removeTextChangedListener(activity.textWatcher);

            activity.showNotification(true, false);

            new Handler(Looper.getMainLooper()).postDelayed(new TimerUiUpdater(activity, 1), 500);
        }
    }
}
