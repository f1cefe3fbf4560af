/*
 * Serves three player-screen controls, chosen by the mode given at construction. The skip path
 * expects the activity to hold at most one live phase timer. It cancels all of them and then calls
 * that timer's onFinish directly, so the normal phase-end transition runs at once.
 */
package app.listeners;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.player.MediaPlayerService2;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Mode 0 moves the music player to the next song, mode 1 opens the drawer, and any other mode skips
 * forward: the running phase ends now, and the next one starts as when it runs out.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final TabataActivity activity;
    public final int mode;

    public ControlClickListener(TabataActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                // TimerUiUpdater mode 2 re-enables the button 500 ms later.
                activity.playerForwardButton.setEnabled(false);
                MediaPlayerService2 player = TabataActivity.player;
                // A result of -1 means there is no next item; then nothing seeks, yet the delayed
                // re-enable below still runs, so the button does not stay disabled.
                int next = player.getNextItemIndex();
                if (next != -1) {
                    // The flag passed is true only when the next index equals the current one.
                    player.seekTo(next, 0L, next == player.getCurrentItemIndex());
                }
                new Handler(Looper.getMainLooper()).postDelayed(new TimerUiUpdater(activity, 2), 500);
                break;
            }
            case 1:
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
                break;
            default: {
                // Nothing runs while paused or while the next phase is being animated in.
                CountDownTimer running = activity.warmupTimer != null ? activity.warmupTimer
                        : activity.workTimer != null ? activity.workTimer
                        : activity.restTimer != null ? activity.restTimer
                        : activity.pauseTimer != null ? activity.pauseTimer
                        : activity.coolDownTimer;
                if (running != null) {
                    activity.cancelTimers();
                    // running was read before cancelTimers, so onFinish can still be called on it
                    // after the activity's timers are cancelled.
                    running.onFinish();
                }
                break;
            }
        }
    }
}
