/*
 * Toggles a coach picker panel inside a dialog. When the list already holds rows, the panel zooms
 * out and a SlideInAnimationListener takes over. When the list is empty, one row per coach name is
 * inflated and wired with a play handler and a select handler, and the panel zooms in with an
 * OverlayFadeInListener. The clicked view is disabled for the toggle and re-enabled half a second
 * later.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import progress.ProgressController;
import de.VelveVia.mclang.R;
import text.StringResolver;
import helpers.ColorResolver;

public final class CoachSpeakClickListener implements View.OnClickListener {

	public final DialogManager owner;
	public final LinearLayout listLayout;
	public final ConstraintLayout container;
	public final ProgressController coachSource;
	public final TextView titleView;
	public final StringResolver resources;
	public final Dialog dialog;
	public final String[] coachNames;
	public final ImageView imageView;

	public CoachSpeakClickListener(DialogManager owner, LinearLayout listLayout, ConstraintLayout container, ProgressController coachSource, TextView titleView, StringResolver resources, Dialog dialog, String[] coachNames, ImageView imageView) {
		this.owner = owner;
		this.listLayout = listLayout;
		this.container = container;
		this.coachSource = coachSource;
		this.titleView = titleView;
		this.resources = resources;
		this.dialog = dialog;
		this.coachNames = coachNames;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View view) {
		// Disabled first so repeated taps during the animation cannot start a second toggle; the
		// EnableViewRunnable posted at the end turns it back on after 500 ms.
		view.setEnabled(false);
		Animation animation;
		Animation.AnimationListener listener;
		// A non-empty list means the picker is open, so this click closes it; rows are built only
		// when the list is empty.
		if (listLayout.getChildCount() > 0) {
			animation = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
			container.startAnimation(animation);
			listener = new SlideInAnimationListener(owner, listLayout, container, coachSource);
		} else {
			String s = resources.getString("header_timer_coach");
			titleView.setText(s);
			owner.updateContainers(dialog);
			for (int i = 0; i < coachNames.length; i++) {
				LayoutInflater vi = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = vi.inflate(R.layout.item_coach_name, listLayout, false);
				LinearLayout coachLayout = v.findViewById(R.id.lay_item_coach);
				TextView coachName = v.findViewById(R.id.txt_item_coach_name);
				ImageView coachImage = v.findViewById(R.id.img_item_coach_bild);
				ImageView coachSpeak = v.findViewById(R.id.img_item_coach_play);
				coachName.setText(coachNames[i]);
				// Coach images are looked up by 1-based number, so row 0 asks for coach 1.
				ColorResolver.setDrawable(owner.context, coachImage, DialogManager.getCoachImageResId(i + 1, false));
				// Only the final row gets the last-item background drawable, e.g. row 2 of three
				// names.
				if (i == (coachNames.length - 1)) {
					coachLayout.setBackground(ContextCompat.getDrawable(owner.context, R.drawable.select_dialog_item_touch_letzter));
				}
				new ScreenScaler(owner.context).scaleViews(v);
				listLayout.addView(v);
				// Both tags carry the 0-based row position so the play and select listeners can
				// tell which coach was tapped.
				coachSpeak.setTag(i);
				coachSpeak.setOnClickListener(new ViewClickListener2(0, coachSource));
				coachLayout.setTag(i);
				coachLayout.setOnClickListener(new ViewClickListener(owner, imageView, container, listLayout, coachSource, 2));
			}
			container.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_in);
			container.startAnimation(animation);
			listener = new OverlayFadeInListener(owner, container);
		}
		animation.setAnimationListener(listener);
		new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view, 1), 500);
	}
}
