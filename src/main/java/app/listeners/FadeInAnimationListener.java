/*
 * Attached to the fade-out of the stop and pause buttons. When it ends, the controls switch back
 * to the start state and timerRunning is cleared before the activity resets its timer state.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * End of the stop/pause fade-out on Stop: hides stop and pause, fades the start button in and puts
 * the run back at its start values.
 */
public final class FadeInAnimationListener implements Animation.AnimationListener {
    public final TabataActivity activity;
    public final Animation fadeIn;

    public FadeInAnimationListener(TabataActivity activity, Animation fadeIn) {
        this.activity = activity;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.stopButton.setVisibility(View.INVISIBLE);
        activity.pauseButton.setVisibility(View.INVISIBLE);
        activity.startButton.setVisibility(View.VISIBLE);
        // The start button is made visible first, because an animation started on an invisible
        // view would not be seen.
        activity.startButton.startAnimation(fadeIn);
        TabataActivity.timerRunning = false;
        // The ring is already animated by the Stop path, hence false.
        activity.resetTimer(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
