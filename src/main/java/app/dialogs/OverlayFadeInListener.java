/*
 * Sets the overlay background to the transschwarz60 color once an animation ends, leaving the
 * background untouched while it runs.
 */
package app.dialogs;

import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;
import helpers.ColorResolver;

public final class OverlayFadeInListener implements Animation.AnimationListener {
    public final DialogManager owner;
    public final ConstraintLayout overlay;

    public OverlayFadeInListener (DialogManager o, ConstraintLayout mLayoutOverlay) {
        this.owner = o;
        this.overlay = mLayoutOverlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // OverlayAnimationListener undoes this by setting transparent at the start of its own
        // animation.
        int color = ColorResolver.getColor(owner.context,R.color.transschwarz60);
        overlay.setBackgroundColor(color);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
