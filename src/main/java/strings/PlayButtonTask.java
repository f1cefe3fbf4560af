/*
 * Self-reposting main-thread loop that keeps the song progress bar in step with the music player
 * and resets the play/pause button when playback ends. Creating a task makes it latest, so a newer
 * task retires the previous loop at that loop's next run; a loop also ends when the player is gone
 * or has stopped playing.
 */
package strings;

import android.os.Handler;
import android.os.Looper;

import app.player.MediaPlayerService2;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import helpers.ColorResolver;

/**
 * Posted by updatePlayButton: once a second, while the music plays, moves the song progress to the
 * player's position; once playback has stopped it sets the play icon and tag back. Only the task
 * posted last keeps looping. tag is the button's tag when it was posted; the int has no visible
 * use.
 */
public final class PlayButtonTask implements Runnable {
    /** The task posted last; an older one stops at its next run. */
    public static PlayButtonTask latest;

    public final TabataActivity activity;
    public final int mode;
    public final Integer tag;

    public PlayButtonTask(TabataActivity activity, int mode, Integer tag) {
        this.activity = activity;
        this.mode = mode;
        this.tag = tag;
        // Set in the constructor, so even a task never posted retires the running loop.
        latest = this;
    }

    @Override
    public void run() {
        MediaPlayerService2 player = TabataActivity.player;
        // The player is gone after onDestroy.
        if (latest != this || player == null) return;
        if (player.isPlaying()) {
            activity.playerProgress.setProgressCompat((int) player.getCurrentPosition(), true);
            // A fresh main-looper Handler each time; the loop continues only through this repost.
            new Handler(Looper.getMainLooper()).postDelayed(this, 1000);
        } else {
            ColorResolver.setDrawable(activity.self, activity.playPauseButton, R.drawable.draw_play);
            activity.playPauseButton.setTag(R.drawable.draw_play);
        }
    }
}
