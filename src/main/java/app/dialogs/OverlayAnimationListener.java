/*
 * Drives the closing animation of an overlay: as it starts, playback in the progress controller
 * stops and the overlay background turns transparent; when it ends, the layout is emptied and the
 * overlay is set to GONE.
 */
package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import progress.ProgressController;
import de.VelveVia.mclang.R;
import helpers.ColorResolver;

public final class OverlayAnimationListener implements Animation.AnimationListener{

    public final DialogManager owner;
    public final LinearLayout layout;
    public final ConstraintLayout overlay;
    public final ProgressController controller;

    public OverlayAnimationListener(DialogManager o, LinearLayout mLinearLayoutMessage, ConstraintLayout mLayoutOverlay, ProgressController controller){
        this.owner = o;
        this.layout = mLinearLayoutMessage;
        this.overlay = mLayoutOverlay;
        this.controller = controller;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        controller.stop(true);
        int color = ColorResolver.getColor(owner.context,R.color.transparent);
        overlay.setBackgroundColor(color);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Views are removed only after the animation ends, so the content stays visible while it
        // plays.
        layout.removeAllViews();
        overlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
