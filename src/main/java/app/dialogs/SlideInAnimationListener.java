package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

import progress.ProgressController;

/**
 * Makes the backdrop transparent and silences the coach when the animation starts; when it ends,
 * removes the views and hides the backdrop.
 */
public final class SlideInAnimationListener implements Animation.AnimationListener {

    public final DialogManager owner;
    public final LinearLayout container;
    public final ConstraintLayout background;
    public final ProgressController coach;

    public SlideInAnimationListener(DialogManager owner, LinearLayout container, ConstraintLayout background, ProgressController coach) {
        this.owner = owner;
        this.container = container;
        this.background = background;
        this.coach = coach;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The backdrop clears and the coach is silenced as the animation starts, not when it ends.
        int transparentColor = ColorResolver.getColor(owner.context, R.color.transparent);
        background.setBackgroundColor(transparentColor);
        coach.stop(true);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The container is cleared only after the animation ends, so the content stays visible
        // while it runs.
        container.removeAllViews();
        background.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do when the animation repeats.
    }
}
