package app.dialogs;

import android.content.DialogInterface;

import de.VelveVia.mclang.activitys.TabataActivity;

import java.util.Timer;

/**
 * On dismiss, cancels the message timer and clears TabataActivity.dialog, or only prints a message.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int action;

    public DialogDismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Action 0 only logs. Every other value cancels the player timer and clears dialog,
        // so all nonzero actions behave the same.
        switch (action) {
            case 0: {
                System.out.println("setOnDismissListener");
                break;
            }
            default: {
                Timer timer = TabataActivity.timer;
                // A null timer is skipped. Once cancelled, a Timer cannot schedule new tasks.
                if (timer != null) {
                    timer.cancel();
                }
                TabataActivity.dialog = null;
                break;
            }
        }
    }
}
