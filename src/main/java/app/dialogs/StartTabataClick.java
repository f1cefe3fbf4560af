/*
 * Loads the saved timer at the tapped row's position into TabataActivity's active fields and
 * refreshes the notification. It then dismisses the dialog and starts the timer, either directly
 * or through the orientation button.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

public final class StartTabataClick implements View.OnClickListener {

	public final DialogManager owner;
	public final Dialog dialog;
	public final boolean rotateBack;

	public StartTabataClick(DialogManager owner, Dialog dialog, boolean rotateBack) {
		this.owner = owner;
		this.dialog = dialog;
		this.rotateBack = rotateBack;
	}

	@Override
	public void onClick(View v) {
		// With no saved timers the click does nothing and the view stays enabled.
		if (TabataActivity.warmupList.size() > 0) {
			// The view is disabled only on a real start and is not re-enabled here.
			v.setEnabled(false);
			// The tag must hold an Integer list position; every list is read at that same
			// position.
			Integer index = (Integer) v.getTag();
			TabataActivity.warmupMillis = TabataActivity.warmupList.get(index);
			TabataActivity.workMillis = TabataActivity.workList.get(index);
			TabataActivity.restMillis = TabataActivity.restList.get(index);
			TabataActivity.pauseMillis = TabataActivity.pauseList.get(index);
			TabataActivity.coolDownMillis = TabataActivity.coolDownList.get(index);
			TabataActivity.cycles = TabataActivity.cyclesList.get(index);
			TabataActivity.tabatas = TabataActivity.tabatasList.get(index);
			TabataActivity.timerName = TabataActivity.nameList.get(index);
			TabataActivity.timerImage = TabataActivity.imageList.get(index);
			// currentTimer counts from 1: tag 0 stores 1.
			TabataActivity.currentTimer = index + 1;
			TabataActivity.coach = TabataActivity.coachList.get(index);

			((TabataActivity) owner.context).updateNotification(true, false);

			// The dialog is dismissed before the timer restarts.
			DialogManager.dismissIfShowing(dialog);

			// With rotateBack set, the start goes through the orientation button's click
			// handler instead of calling resetTimer directly.
			if (rotateBack) {
				((ImageView) ((Activity) owner.context).findViewById(R.id.img_btn_orientation)).performClick();
			} else {
				((TabataActivity) owner.context).resetTimer(true);
			}
		}
	}
}
