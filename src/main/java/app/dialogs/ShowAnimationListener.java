package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

/**
 * Makes the backdrop transparent when the animation starts; when it ends, removes the views and
 * hides the backdrop.
 */
public final class ShowAnimationListener implements Animation.AnimationListener {

    public final DialogManager owner;
    public final LinearLayout container;
    public final ConstraintLayout background;

    public ShowAnimationListener(DialogManager owner, LinearLayout container, ConstraintLayout background) {
        this.owner = owner;
        this.container = container;
        this.background = background;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The backdrop turns transparent as soon as the animation starts, so only the animating
        // content stays visible.
        int transparentColor = ColorResolver.getColor(owner.context, R.color.transparent);
        background.setBackgroundColor(transparentColor);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Views are removed only once the animation ends, so the content stays on screen while it
        // runs. GONE then frees the backdrop's layout space.
        container.removeAllViews();
        background.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Nothing to do when the animation repeats.
    }
}
