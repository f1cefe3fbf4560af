/*
 * Drives a view's height from a running ValueAnimator: on each frame the animator's current int
 * becomes the layout height, and setLayoutParams asks the view to lay out again at that height.
 */
package anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the view's height to the animated int value. The int has no visible use.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public HeightUpdateListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The animator must produce Integer values, as from ValueAnimator.ofInt; a Float value
        // would fail this cast.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
