/*
 * Dismiss listener that, when the dialog closes, only prints its rotateBack flag to standard
 * output and changes no other state.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final boolean rotateBack;

    public DialogDismissListener2(boolean rotateBack) {
        this.rotateBack = rotateBack;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        System.out.println("setOnDismissListener : " + rotateBack);
    }
}
