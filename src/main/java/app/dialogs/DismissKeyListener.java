/*
 * Closes its dialog through DialogManager.dismissIfShowing when the back key is released.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissKeyListener implements DialogInterface.OnKeyListener {
    public final DialogManager owner;
    public final Dialog dialog;

    public DismissKeyListener(DialogManager o, Dialog d) {
        this.owner = o;
        this.dialog = d;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP returns true, so the key press is passed on and just the release is
            // consumed by this listener.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                DialogManager.dismissIfShowing(dialog);
                handled = true;
            }
        }
        return handled;
    }
}
