/*
 * Runs when a hiding animation ends: it hides one layout and zooms a second panel in, then reveals
 * both image buttons only after that zoom finishes. The outer and inner listeners fire in that
 * order, so the buttons appear last.
 */
package app.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.VelveVia.mclang.R;

public final class ShowPanelAnimationListener implements Animation.AnimationListener {

	public final DialogManager owner;
	public final LinearLayout hideLayout;
	public final LinearLayout panelLayout;
	public final ImageButton firstButton;
	public final ImageButton secondButton;

	public ShowPanelAnimationListener(DialogManager owner, LinearLayout hide, LinearLayout panel, ImageButton first, ImageButton second) {
		this.owner = owner;
		this.hideLayout = hide;
		this.panelLayout = panel;
		this.firstButton = first;
		this.secondButton = second;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//no action
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler(Looper.getMainLooper()).post(new common.DispatchRunnable(13, this));
		hideLayout.setVisibility(View.INVISIBLE);
		Animation zoomIn = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_in);
		// Start offset 0 overrides any delay in the zoom_in resource, so the panel starts at once.
		zoomIn.setStartOffset(0);
		panelLayout.startAnimation(zoomIn);
		zoomIn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				panelLayout.setVisibility(View.VISIBLE);
			}

			public void onAnimationEnd(Animation animation) {
				// The buttons wait for the panel zoom to end, so they show up on a fully visible
				// panel.
				firstButton.setVisibility(View.VISIBLE);
				secondButton.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//no action
	}
}
