/*
 * Click listener that disables the clicked view and then dismisses the dialog if it is showing;
 * code 0, 1 and every other value take these same two steps.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final DialogManager state;
    public final int code;

    public DialogCloseClickListener(DialogManager s, Dialog d, int code) {

        state = s;
        dialog = d;
        this.code = code;

    }

    @Override
    public final void onClick(View view) {

        switch (code) {
            case 0:
                // The view is disabled before the dismiss, so a repeated tap cannot trigger the
                // dismiss again.
                view.setEnabled(false);
                DialogManager.dismissIfShowing(dialog);
                break;
            case 1:
                view.setEnabled(false);
                DialogManager.dismissIfShowing(dialog);
                break;
            default:
                view.setEnabled(false);
                DialogManager.dismissIfShowing(dialog);
                break;
        }
    }
}
