/*
 * Plays one voice clip at a time over the workout music and undoes its effect on that music
 * afterwards. play releases any earlier clip while keeping the music lowered or paused, sets the
 * clip's gain from the shared slider value, then lowers or pauses the music player held in
 * TabataActivity. The two flags record what this instance did, so stop(true) undoes only that.
 */
package progress;

import android.content.Context;
import android.media.MediaPlayer;

import app.player.MediaPlayerService2;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * The voice coach: plays a clip from res/raw by name at the volume slider's gain. While a clip
 * sounds, the music player is lowered (playerDuck) or paused (playerStop), and put back when the
 * clip ends or is stopped.
 */
public final class ProgressController {
    /** Music volume while a clip sounds with playerDuck set. */
    public static final float DUCK_VOLUME = 0.2f;

    public final Context context;
    /** The clip's player, null when no clip is loaded. */
    public MediaPlayer mediaPlayer;
    /**
     * Set by play only when it changed music that was playing; stop(true) reads and clears them.
     */
    public boolean musicDucked, musicPaused;

    public ProgressController(Context context) {
        this.context = context;
    }

    /**
     * Replaces a clip still playing. A name without a raw resource plays nothing. The two flags
     * have no visible use.
     */
    public void play(String rawName, boolean first, boolean second) {
        int resId = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        // getIdentifier gives 0 when no such raw resource exists, so an earlier clip keeps playing
        // untouched.
        if (resId == 0) return;
        // The music stays lowered or paused from one clip to the next.
        stop(false);
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer == null) return;
        // Same curve as TabataActivity's volume slider (max 100), held to 0..1.
        float gain = (float) (1.0 - Math.log(100 - TabataActivity.volume) / Math.log(100));
        gain = Math.max(0f, Math.min(1f, gain));
        mediaPlayer.setVolume(gain, gain);
        MediaPlayerService2 music = TabataActivity.player;
        if (music != null && music.isPlaying()) {
            // Pausing wins when both settings are on; music that isn't playing is left alone and
            // no flag is set.
            if (TabataActivity.playerStop) {
                music.pause();
                musicPaused = true;
            } else if (TabataActivity.playerDuck) {
                music.setVolume(DUCK_VOLUME);
                musicDucked = true;
            }
        }
        mediaPlayer.setOnCompletionListener(mp -> stop(true));
        mediaPlayer.start();
    }

    /**
     * Silences and releases the clip; restoreMusic puts the music back as it was before.
     */
    public void stop(boolean restoreMusic) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (restoreMusic) {
            MediaPlayerService2 music = TabataActivity.player;
            // Volume goes back to 1, not to any level it had before ducking.
            if (music != null && musicDucked) music.setVolume(1f);
            if (music != null && musicPaused) music.play();
            musicDucked = false;
            musicPaused = false;
        }
    }
}
