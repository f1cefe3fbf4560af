package app.dialogs;

import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

/**
 * Sets the backdrop to translucent black when the animation ends.
 */
public final class FadeOutAnimationListener implements Animation.AnimationListener {

    public final DialogManager owner;
    public final ConstraintLayout background;

    public FadeOutAnimationListener(DialogManager owner, ConstraintLayout background) {
        this.owner = owner;
        this.background = background;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The colour is applied only when the animation ends, so the backdrop stays unchanged
        // while it runs.
        int blackColor = ColorResolver.getColor(owner.context, R.color.transschwarz60);
        background.setBackgroundColor(blackColor);
    }

    /**
     * Left empty, so a repeating animation changes the colour only when it finally ends.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        // Nothing to do when the animation starts.
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do when the animation repeats.
    }
}
