package app.dialogs;

import android.view.animation.Animation;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

/**
 * 动画结束后将背景颜色设置为半透明黑色。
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
        // 动画开始时不需要特殊处理
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 动画重复时不需要特殊处理
    }
}
