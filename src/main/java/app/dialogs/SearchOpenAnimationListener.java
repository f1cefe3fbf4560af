/*
 * Runs when a closing animation ends and swaps the dialog's list for its search panel. It hides
 * the list and both buttons and zooms the search layout in. Once that zoom finishes, it attaches
 * the query listener that filters songs and the focus listener.
 */
package app.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import common.DispatchRunnable;
import de.VelveVia.mclang.R;

public final class SearchOpenAnimationListener implements Animation.AnimationListener {

	public final DialogManager owner;
	public final LinearLayout listLayout;
	public final ImageButton firstButton;
	public final ImageButton secondButton;
	public final LinearLayout searchLayout;
	public final SearchView searchView;

	public SearchOpenAnimationListener(DialogManager owner, LinearLayout listLayout, ImageButton firstButton, ImageButton secondButton, LinearLayout searchLayout, SearchView searchView) {
		this.owner = owner;
		this.listLayout = listLayout;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.searchLayout = searchLayout;
		this.searchView = searchView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//no action
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		new Handler(Looper.getMainLooper()).post(new DispatchRunnable(16, this));
		listLayout.setVisibility(View.INVISIBLE);
		firstButton.setVisibility(View.GONE);
		secondButton.setVisibility(View.GONE);
		Animation zoomIn = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_in);
		// Start offset 0 overrides any delay set in the zoom_in resource, so the search panel
		// begins animating at once.
		zoomIn.setStartOffset(0);
		searchLayout.startAnimation(zoomIn);
		zoomIn.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// The search layout stays hidden until its zoom-in actually begins.
				searchLayout.setVisibility(View.VISIBLE);
			}

			public void onAnimationEnd(Animation animation) {
				// Listeners are attached only after the zoom-in ends, so typing or focus changes
				// cannot filter the list before the panel is fully shown.
				searchView.setOnQueryTextListener(new SearchQueryListener(owner));
				searchView.setOnFocusChangeListener(new FocusHideKeyboardListener(owner));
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
