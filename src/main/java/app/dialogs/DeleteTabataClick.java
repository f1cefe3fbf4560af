package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

public final class DeleteTabataClick implements DialogInterface.OnClickListener{

	public final TabataScreen owner;
	public final Integer index;
	public final View itemView;
	public final Dialog dialog;
	public final boolean animate;

	public DeleteTabataClick(TabataScreen owner, Integer index, View itemView, Dialog dialog, boolean animate) {
		this.owner = owner;
		this.index = index;
		this.itemView = itemView;
		this.dialog = dialog;
		this.animate = animate;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// intValue() picks List.remove(int), which removes by position. Passing the Integer would
		// call remove(Object) and remove a matching value instead.
		TabataActivity.warmupTimes.remove(index.intValue());
		TabataActivity.workTimes.remove(index.intValue());
		TabataActivity.restTimes.remove(index.intValue());
		TabataActivity.pauseTimes.remove(index.intValue());
		TabataActivity.coolDownTimes.remove(index.intValue());
		TabataActivity.cycleCounts.remove(index.intValue());
		TabataActivity.tabataCounts.remove(index.intValue());
		TabataActivity.timerNames.remove(index.intValue());
		TabataActivity.timerImages.remove(index.intValue());
		// currentTimerIndex counts from 1. Deleting an earlier entry shifts it down, so current 5
		// with index 2 deleted becomes 4.
		if (TabataActivity.currentTimerIndex > index.intValue() + 1) {
			TabataActivity.currentTimerIndex--;
		} else if (TabataActivity.currentTimerIndex == index.intValue() + 1) {
			TabataActivity.currentTimerIndex = 1;
			TabataActivity.warmupMs = TabataActivity.warmupTimes.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.workMs = TabataActivity.workTimes.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.restMs = TabataActivity.restTimes.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.pauseMs = TabataActivity.pauseTimes.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.coolDownMs = TabataActivity.coolDownTimes.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.totalCycles = TabataActivity.cycleCounts.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.totalTabatas = TabataActivity.tabataCounts.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.timerName = TabataActivity.timerNames.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.timerImageIndex = TabataActivity.timerImages.get(TabataActivity.currentTimerIndex - 1);
			TabataActivity.coachVoice = TabataActivity.coachImages.get(TabataActivity.currentTimerIndex - 1);

			((TabataActivity) owner.context).showNotification(true, false);
			((TabataActivity) owner.context).prepareTabata(true);
		}
		// The dialog task runs only after the deleted row's zoom-out ends.
		Animation zoomOut = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
		itemView.startAnimation(zoomOut);
		zoomOut.setAnimationListener(new DelayedDismissAnimationListener(owner, dialog, animate));
	}
}
