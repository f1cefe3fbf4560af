package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Applies the saved timer whose position is in the clicked view's tag, then starts it. All the
 * per-timer lists are read at that same position, so they must stay the same length and order.
 */
public final class StartTabataClick implements View.OnClickListener {

	public final TabataScreen owner;
	public final Dialog dialog;
	public final boolean useOrientation;

	public StartTabataClick(TabataScreen owner, Dialog dialog, boolean useOrientation) {
		this.owner = owner;
		this.dialog = dialog;
		this.useOrientation = useOrientation;
	}

	@Override
	public void onClick(View v) {
		// An empty list makes the click do nothing, and the view stays enabled.
		if (TabataActivity.warmupTimes.size() > 0) {
			// Nothing here enables the view again.
			v.setEnabled(false);
			Integer index = (Integer) v.getTag();
			TabataActivity.warmupMs = TabataActivity.warmupTimes.get(index);
			TabataActivity.workMs = TabataActivity.workTimes.get(index);
			TabataActivity.restMs = TabataActivity.restTimes.get(index);
			TabataActivity.pauseMs = TabataActivity.pauseTimes.get(index);
			TabataActivity.coolDownMs = TabataActivity.coolDownTimes.get(index);
			TabataActivity.totalCycles = TabataActivity.cycleCounts.get(index);
			TabataActivity.totalTabatas = TabataActivity.tabataCounts.get(index);
			TabataActivity.timerName = TabataActivity.timerNames.get(index);
			TabataActivity.timerImageIndex = TabataActivity.timerImages.get(index);
			// currentTimerIndex counts from 1: tag 0 stores 1.
			TabataActivity.currentTimerIndex = index + 1;
			TabataActivity.coachVoice = TabataActivity.coachImages.get(index);

			((TabataActivity) owner.context).showNotification(true, false);

			TabataScreen.dismissIfShowing(dialog);

			// With useOrientation set, the start goes through the orientation button's click
			// handler instead of calling prepareTabata directly.
			if (useOrientation) {
				((ImageView) ((Activity) owner.context).findViewById(R.id.img_btn_orientation)).performClick();
			} else {
				((TabataActivity) owner.context).prepareTabata(true);
			}
		}
	}
}
