/*
 * Ties a view's visibility to an animator. With visible set, the view is shown when the animation
 * starts; otherwise it is hidden when the animation ends and its children are removed, which needs
 * the view to be a LinearLayout.
 */
package app.dialogs;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

public final class ViewVisibilityAnimator implements Animator.AnimatorListener {


    public final boolean visible;
    public final View view;

    public ViewVisibilityAnimator(View view, boolean visible) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (visible) view.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        if (!visible) {
            view.setVisibility(View.INVISIBLE);
            ((LinearLayout) view).removeAllViews();
        }
    }

    public void onAnimationCancel(Animator animation) {
        //no action
    }

    public void onAnimationRepeat(Animator animation) {
        //no action
    }
}
