/*
 * Commits the values edited in a timer dialog. Each of the ten static lists in TabataActivity gets
 * its entry at index overwritten; then the timer list is shown and the dialog dismissed. Numeric
 * values come from DialogManager fields, while image, name and coach come from the views.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Saves the edited timer into the timer lists at its index, recycles the TypedArray, closes the
 * dialog and goes back to the timer list.
 */
public final class TabataTimeClickListener implements View.OnClickListener {

    public final DialogManager state;
    /**
     * Position of the timer being edited; the same index is written in every list, so the lists
     * stay aligned entry by entry.
     */
    public final int index;
    public final ImageView timerImageView;
    public final TextView textView;
    public final ImageView coachImageView;
    public final boolean rotateBack;
    public final TypedArray typedArray;
    public final Dialog dialog;

    public TabataTimeClickListener(DialogManager state, int index, ImageView timerImageView, TextView textView, ImageView coachImageView, boolean rotateBack, TypedArray typedArray, Dialog dialog) {
        this.state = state;
        this.index = index;
        this.timerImageView = timerImageView;
        this.textView = textView;
        this.coachImageView = coachImageView;
        this.rotateBack = rotateBack;
        this.typedArray = typedArray;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Disabled first so a repeated tap cannot recycle the TypedArray a second time.
        view.setEnabled(false);
        // set replaces an existing entry, so every list must already hold an element at index.
        TabataActivity.coolDownList.set(index, state.coolDownMillis);
        TabataActivity.warmupList.set(index, state.warmupMillis);
        TabataActivity.workList.set(index, state.workMillis);
        TabataActivity.restList.set(index, state.restMillis);
        TabataActivity.cyclesList.set(index, state.cycleCount);
        TabataActivity.tabatasList.set(index, state.tabataCount);
        TabataActivity.pauseList.set(index, state.pauseMillis);
        // The image and coach tags must hold Integers, or the cast throws ClassCastException.
        TabataActivity.imageList.set(index, (Integer) timerImageView.getTag());
        TabataActivity.nameList.set(index, textView.getText().toString());
        TabataActivity.coachList.set(index, (Integer) coachImageView.getTag());
        state.showTimerListDialog(rotateBack);
        typedArray.recycle();
        DialogManager.dismissIfShowing(dialog);
    }
}
