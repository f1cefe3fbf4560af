/*
 * Keeps a playlist, a play order that is shuffled when shuffle is on, and at most one android
 * MediaPlayer at a time, with integer states changed only through setState, which tells listeners
 * about state and isPlaying changes. setPlaylist and seekTo free the current player and load again
 * only when the state is not idle, while prepare loads from idle. When a load is prepared, it
 * seeks to the saved position and starts if playWhenReady is set. On completion, the player
 * repeats the same index under repeat mode 1, otherwise it takes the next index in play order, and
 * it ends with state 4 when there is none.
 */
package app.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for ExoPlayer (outside code not served here): plays a playlist of RoundPlan items one
 * after another with android.media.MediaPlayer, as music. Playback states are ExoPlayer's: 1 idle,
 * 2 buffering, 3 ready, 4 ended. Repeat modes: 0 off, 1 one, 2 all. An item index of -1 means
 * none. A finished song moves on by the repeat mode and, with shuffle on, in shuffled order.
 */
public final class MediaPlayerService2 {

    /**
     * Told of a new current item (null for an empty playlist), a new playback state, and a change
     * of isPlaying().
     */
    public interface Listener {
        void onMediaItemTransition(RoundPlan item);

        void onPlaybackStateChanged(int playbackState);

        void onIsPlayingChanged(boolean isPlaying);
    }

    public final Context context;
    public final List<Listener> listeners = new ArrayList<>();
    public final List<RoundPlan> items = new ArrayList<>();
    /** Item indices in play order, shuffled while shuffle is on. */
    public final List<Integer> order = new ArrayList<>();
    /** Null unless an item is loaded; prepared when state is 3. */
    public MediaPlayer mediaPlayer;
    public boolean playWhenReady, shuffle, wasPlaying;
    public int state = 1, repeatMode, currentIndex;
    public long position;
    public float volume = 1f;

    public MediaPlayerService2(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the playlist and starts at startIndex (-1: the first item in play order). A player
     * that is not idle loads the new item at once.
     */
    public void setPlaylist(List<RoundPlan> plans, int startIndex, long startPositionMs) {
        releasePlayer();
        items.clear();
        items.addAll(plans);
        buildOrder();
        currentIndex = startIndex < 0 && !order.isEmpty() ? order.get(0) : Math.max(0, startIndex);
        position = Math.max(0, startPositionMs);
        if (state != 1) load();
        for (Listener l : listeners) l.onMediaItemTransition(getCurrentItem());
    }

    public void prepare() {
        if (state == 1) load();
    }

    public void play() {
        playWhenReady = true;
        if (state == 3) mediaPlayer.start();
        notifyPlaying();
    }

    public void pause() {
        playWhenReady = false;
        if (state == 3 && mediaPlayer.isPlaying()) mediaPlayer.pause();
        notifyPlaying();
    }

    /** Unloads the item; playlist, index and position stay. prepare() loads it again. */
    public void stop() {
        releasePlayer();
        setState(1);
    }

    public void release() {
        listeners.clear();
        stop();
    }

    public boolean isPlaying() {
        return state == 3 && playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public RoundPlan getCurrentItem() {
        return items.isEmpty() ? null : items.get(currentIndex);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCurrentItemIndex() {
        return currentIndex;
    }

    public long getCurrentPosition() {
        return state == 3 ? mediaPlayer.getCurrentPosition() : position;
    }

    /** 0 while no item is ready. */
    public long getDuration() {
        return state == 3 ? mediaPlayer.getDuration() : 0;
    }

    /**
     * A negative position means the start. repeatCurrent tells the listeners of a new start of the
     * same item.
     */
    public void seekTo(int index, long positionMs, boolean repeatCurrent) {
        boolean itemChanged = index != currentIndex;
        if (itemChanged || state != 3) releasePlayer();
        currentIndex = index;
        position = Math.max(0, positionMs);
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) position);
            if (isPlaying()) mediaPlayer.start();
        } else if (state != 1) {
            load();
        }
        if (itemChanged || repeatCurrent) for (Listener l : listeners) l.onMediaItemTransition(getCurrentItem());
    }

    public boolean hasNextItem() {
        return getNextItemIndex() != -1;
    }

    public int getNextItemIndex() {
        return step(1);
    }

    public boolean hasPreviousItem() {
        return getPreviousItemIndex() != -1;
    }

    public int getPreviousItemIndex() {
        return step(-1);
    }

    public void setRepeatMode(int mode) {
        repeatMode = mode;
    }

    public void setShuffleModeEnabled(boolean enabled) {
        if (shuffle != enabled) {
            shuffle = enabled;
            buildOrder();
        }
    }

    /** 0..1, kept for the next items too. */
    public void setVolume(float v) {
        volume = v;
        if (mediaPlayer != null) mediaPlayer.setVolume(v, v);
    }

    /** The item delta steps away in play order; past either end only with repeat all, else -1. */
    private int step(int delta) {
        int at = order.indexOf(currentIndex) + delta;
        if (order.isEmpty() || (repeatMode != 2 && (at < 0 || at >= order.size()))) return -1;
        return order.get((at + order.size()) % order.size());
    }

    private void buildOrder() {
        order.clear();
        for (int i = 0; i < items.size(); i++) order.add(i);
        if (shuffle) Collections.shuffle(order);
    }

    /** Loads the current item (state 2, then 3 once prepared); an empty playlist ends (4). */
    private void load() {
        releasePlayer();
        RoundPlan item = getCurrentItem();
        if (item == null) {
            setState(4);
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.seekTo((int) position);
            if (playWhenReady) mp.start();
            setState(3);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            int next = repeatMode == 1 ? currentIndex : getNextItemIndex();
            if (next == -1) {
                releasePlayer();
                setState(4);
            } else {
                seekTo(next, 0, true);
            }
        });
        // As ExoPlayer on an error: back to idle.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        setState(2);
        try {
            mediaPlayer.setDataSource(context, item.uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            stop();
        }
    }

    /** Keeps the position of a ready item, then frees its MediaPlayer. */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (state == 3) position = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (Listener l : listeners) l.onPlaybackStateChanged(newState);
        }
        notifyPlaying();
    }

    private void notifyPlaying() {
        if (isPlaying() != wasPlaying) {
            wasPlaying = !wasPlaying;
            for (Listener l : listeners) l.onIsPlayingChanged(wasPlaying);
        }
    }
}
