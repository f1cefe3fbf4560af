/*
 * Closes a dialog and returns to the timer list without saving anything.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.View;

/**
 * Recycles the TypedArray, closes the dialog and goes back to the timer list.
 */
public final class DismissClickListener implements View.OnClickListener {

    public final DialogManager state;
    public final boolean rotateBack;
    public final TypedArray typedArray;
    public final Dialog dialog;

    public DismissClickListener(DialogManager state, boolean rotateBack, TypedArray typedArray, Dialog dialog) {
        this.state = state;
        this.rotateBack = rotateBack;
        this.typedArray = typedArray;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Disabling first stops a second tap from recycling the TypedArray twice, which throws.
        view.setEnabled(false);
        // The timer list is shown before this dialog is dismissed.
        state.showTimerListDialog(rotateBack);
        typedArray.recycle();
        DialogManager.dismissIfShowing(dialog);
    }
}
