package app.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.view.animation.Animation;

import tasks.DialogTask;

/**
 * When the animation ends, it hands dialog and rotateBack to a DialogTask with kind 1.
 */
public final class DelayedDismissAnimationListener implements Animation.AnimationListener {

	public final DialogManager owner;
	public final Dialog dialog;
	public final boolean rotateBack;

	public DelayedDismissAnimationListener(DialogManager owner, Dialog dialog, boolean rotateBack) {
		this.owner = owner;
		this.dialog = dialog;
		this.rotateBack = rotateBack;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//no action
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Handler() binds to the calling thread's looper, here the one delivering the animation
		// callback. The task runs after this callback returns.
		new Handler().post(new DialogTask(this, dialog, rotateBack, 1));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//no action
	}
}
