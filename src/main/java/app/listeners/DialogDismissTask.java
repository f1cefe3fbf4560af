/*
 * Holds one of two deferred actions on TabataActivity until run() is called. The mode fixed at
 * construction selects the action, and the default branch covers every value except 0, including
 * negatives.
 */
package app.listeners;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Mode 0 calls resetTimer(true). Every other mode animates the main progress in.
 */
public final class DialogDismissTask implements Runnable {
    public final int mode;
    public final TabataActivity activity;

    public DialogDismissTask(TabataActivity activity, int mode) {
            this.mode = mode;
            this.activity = activity;


    }


    @Override
    public final  void run() {
        switch (mode) {
        default:
            activity.animateProgressHalf(activity.progressIndicator);
            return;
        case 0:
            activity.resetTimer(true);
            break;

        }
    }


    }
