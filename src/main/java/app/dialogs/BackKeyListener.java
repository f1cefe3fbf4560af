/*
 * Handles the back key for a dialog that has a progress controller and a container: playback is
 * stopped, then either the container is updated in place or, when it is empty, the timer list
 * dialog is shown and this dialog closes.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import progress.ProgressController;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final DialogManager owner;
    public final ProgressController controller;
    public final LinearLayout container;
    public final Dialog dialog;
    public final boolean rotateBack;
    public final TypedArray styles;
    public BackKeyListener(Dialog d, TypedArray ty, LinearLayout c, DialogManager o, ProgressController controller, boolean rotateBack) {
        this.owner = o;
        this.controller = controller;
        this.container = c;
        this.dialog = d;
        this.rotateBack = rotateBack;
        this.styles = ty;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the release is consumed; the press returns false and passes on.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                controller.stop(true);
                if(container.getChildCount()>0){
                    owner.updateContainers(dialog);
                }else{
                    owner.showTimerListDialog(rotateBack);
                    // Recycled only in the branch that also dismisses the dialog, since the
                    // TypedArray must not be read again after recycle.
                    styles.recycle();
                    DialogManager.dismissIfShowing(dialog);
                }
                handled = true;
            }
        }
        return handled;
    }
}
