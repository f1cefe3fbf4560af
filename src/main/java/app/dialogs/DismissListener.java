/*
 * Cleans up when a dialog is dismissed, with code choosing how target is cast: 0 cancels the
 * DialogManager's pending update runnable, and any other code stops a ProgressController.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Handler;

import progress.ProgressController;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int code;
    public DismissListener(int code, Object target) { this.code = code; this.target = target; }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (code) {
            case 0:
                DialogManager owner = (DialogManager) target;

                if (owner.handler != null && owner.updateRunnable != null) {
                    // The pending callback is only removed; handler and updateRunnable keep their
                    // values on the owner.
                    owner.handler.removeCallbacks(owner.updateRunnable);
                }
                break;
            default:
                ((ProgressController)target).stop(true);
                break;
        }
    }
}
