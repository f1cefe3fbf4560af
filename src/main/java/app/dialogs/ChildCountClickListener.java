package app.dialogs;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import progress.ProgressController;

/**
 * With child views in the container, closes the open rows and silences the coach. Otherwise it
 * recycles the TypedArray, closes the dialog and goes back to the timer list.
 */
public final class ChildCountClickListener implements View.OnClickListener {

    public final DialogManager state;
    public final LinearLayout container;
    public final Dialog dialog;
    public final ProgressController coach;
    public final boolean rotateBack;
    public final TypedArray typedArray;

    public ChildCountClickListener(Dialog dialog, TypedArray typedArray, LinearLayout container, DialogManager state, ProgressController coach, boolean rotateBack) {
        this.state = state;
        this.container = container;
        this.dialog = dialog;
        this.coach = coach;
        this.rotateBack = rotateBack;
        this.typedArray = typedArray;
    }

    @Override
    public final void onClick(View view) {
        int childCount = container.getChildCount();
        // With children present, the dialog stays open and the coach is silenced. Only an
        // empty container closes it.
        if (childCount > 0) {
            state.updateContainers(dialog);
            coach.stop(true);
        } else {
            // Disabled only on the closing path, so the save path can be tapped again.
            view.setEnabled(false);
            state.showTimerListDialog(rotateBack);
            // Recycled only here, so the TypedArray stays usable while the dialog remains open.
            typedArray.recycle();
            DialogManager.dismissIfShowing(dialog);
        }
    }
}
