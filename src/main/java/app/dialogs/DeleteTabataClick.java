/*
 * Deletes one saved timer when the dialog's confirm button is clicked. The entry is removed at the
 * same position from each of the ten parallel lists in TabataActivity, and the current timer
 * number is adjusted. The row view then zooms out, and when that ends
 * DelayedDismissAnimationListener posts a DialogTask that receives the dialog and rotateBack.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

public final class DeleteTabataClick implements DialogInterface.OnClickListener{

	public final DialogManager owner;
	public final Integer index;
	public final View itemView;
	public final Dialog dialog;
	public final boolean rotateBack;

	public DeleteTabataClick(DialogManager owner, Integer index, View itemView, Dialog dialog, boolean rotateBack) {
		this.owner = owner;
		this.index = index;
		this.itemView = itemView;
		this.dialog = dialog;
		this.rotateBack = rotateBack;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// intValue() selects List.remove(int), which removes by position; passing the Integer
		// itself would call remove(Object) and look for an equal element instead. All ten lists
		// must lose the same position to stay aligned.
		TabataActivity.warmupList.remove(index.intValue());
		TabataActivity.workList.remove(index.intValue());
		TabataActivity.restList.remove(index.intValue());
		TabataActivity.pauseList.remove(index.intValue());
		TabataActivity.coolDownList.remove(index.intValue());
		TabataActivity.cyclesList.remove(index.intValue());
		TabataActivity.tabatasList.remove(index.intValue());
		TabataActivity.nameList.remove(index.intValue());
		TabataActivity.imageList.remove(index.intValue());
		TabataActivity.coachList.remove(index.intValue());
		// currentTimer counts from 1. Deleting an earlier entry shifts it down, so current 5
		// with index 2 deleted becomes 4.
		if (TabataActivity.currentTimer > index.intValue() + 1) {
			TabataActivity.currentTimer--;
		} else if (TabataActivity.currentTimer == index.intValue() + 1) {
			TabataActivity.currentTimer = 1;
			TabataActivity.warmupMillis = TabataActivity.warmupList.get(TabataActivity.currentTimer - 1);
			TabataActivity.workMillis = TabataActivity.workList.get(TabataActivity.currentTimer - 1);
			TabataActivity.restMillis = TabataActivity.restList.get(TabataActivity.currentTimer - 1);
			TabataActivity.pauseMillis = TabataActivity.pauseList.get(TabataActivity.currentTimer - 1);
			TabataActivity.coolDownMillis = TabataActivity.coolDownList.get(TabataActivity.currentTimer - 1);
			TabataActivity.cycles = TabataActivity.cyclesList.get(TabataActivity.currentTimer - 1);
			TabataActivity.tabatas = TabataActivity.tabatasList.get(TabataActivity.currentTimer - 1);
			TabataActivity.timerName = TabataActivity.nameList.get(TabataActivity.currentTimer - 1);
			TabataActivity.timerImage = TabataActivity.imageList.get(TabataActivity.currentTimer - 1);
			TabataActivity.coach = TabataActivity.coachList.get(TabataActivity.currentTimer - 1);

			((TabataActivity) owner.context).updateNotification(true, false);
			((TabataActivity) owner.context).resetTimer(true);
		}
		// The row animates out first; the dialog is handed to a DialogTask only when this
		// animation ends.
		Animation zoomOut = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
		itemView.startAnimation(zoomOut);
		zoomOut.setAnimationListener(new DelayedDismissAnimationListener(owner, dialog, rotateBack));
	}
}
