/*
 * Moves a ConstraintLayout guideline on each animation frame by setting its percent to the
 * animator's current value, so every view constrained to it follows.
 */
package animators;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.Guideline;

/**
 * Sets the guideline's percent to the animated float value. The int has no visible use.
 */
public final class GuidelineUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Guideline guideline;

    public GuidelineUpdateListener(int mode, Guideline guideline) {
        this.mode = mode;
        this.guideline = guideline;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as from ValueAnimator.ofFloat; 0.5 puts the
        // guideline at the middle of its parent.
        guideline.setGuidelinePercent((Float) animation.getAnimatedValue());
    }
}
