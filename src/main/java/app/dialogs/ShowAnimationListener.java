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
        // 动画重复时不需要特殊处理
    }
}
