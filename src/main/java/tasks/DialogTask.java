/*
 * Bundles what the deferred refill needs, so it can be posted and run later with no other state;
 * run only forwards the dialog and rotateBack to fillTimerList on the listener's owner.
 */
package tasks;

import android.app.Dialog;

import app.dialogs.DelayedDismissAnimationListener;

/**
 * Runs after a deleted row's zoom-out: rebuilds the timer list of the dialog. The int has no
 * visible use.
 */
public final class DialogTask implements Runnable {
    public final DelayedDismissAnimationListener listener;
    public final Dialog dialog;
    public final boolean rotateBack;
    public final int mode;

    public DialogTask(DelayedDismissAnimationListener listener, Dialog dialog, boolean rotateBack, int mode) {
        this.listener = listener;
        this.dialog = dialog;
        this.rotateBack = rotateBack;
        this.mode = mode;
    }

    @Override
    public void run() {
        listener.owner.fillTimerList(dialog, rotateBack);
    }
}
