package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;

import helpers.ColorResolver;

import progress.ProgressController;

/**
 * 动画开始时将背景颜色设置为透明并显示加载状态，结束后移除视图并隐藏背景。
 */
public final class SlideInAnimationListener implements Animation.AnimationListener {

    public final DialogManager owner;
    public final LinearLayout container;
    public final ConstraintLayout background;
    public final ProgressController callback;

    public SlideInAnimationListener(DialogManager owner, LinearLayout container, ConstraintLayout background, ProgressController callback) {
        this.owner = owner;
        this.container = container;
        this.background = background;
        this.callback = callback;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The backdrop clears and loading is shown as the animation starts, not when it ends.
        int transparentColor = ColorResolver.getColor(owner.context, R.color.transparent);
        background.setBackgroundColor(transparentColor);
        callback.stop(true);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The container is cleared only after the animation ends, so the content stays visible
        // while it runs. The loading state is not reset here.
        container.removeAllViews();
        background.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // 动画重复时不需要特殊处理
    }
}
