package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

/**
 * 动画开始时将背景颜色设置为透明，结束后移除视图并隐藏背景。
 */
public final class HideAnimationListener implements Animation.AnimationListener {

    public final DialogManager owner;
    public final LinearLayout container;
    public final ConstraintLayout background;

    public HideAnimationListener(DialogManager owner, LinearLayout container, ConstraintLayout background) {
        this.owner = owner;
        this.container = container;
        this.background = background;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The backdrop becomes transparent at the start, so only the animating content shows while
        // it runs.
        int transparentColor = ColorResolver.getColor(owner.context, R.color.transparent);
        background.setBackgroundColor(transparentColor);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The views are cleared only after the animation ends, and GONE then removes the backdrop
        // from layout.
        container.removeAllViews();
        background.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 动画重复时不需要特殊处理
    }
}
