/*
 * Runs later on the main looper from a posted Handler callback. TimerClickListener posts mode 0
 * after 500 ms, and TimerUiUpdater posts mode 1 after 20 ms when no phase is running.
 */
package app.listeners;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Mode 0 re-enables the reverse button. Any other mode calls resetTimer(true).
 */
public final class EnableButtonTask implements Runnable {
    public final int mode;
    public final TabataActivity activity;


    public EnableButtonTask(TabataActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;

    }


    @Override
    public final  void run() {
        switch (mode) {
        case 0:
            activity.playerReverseButton.setEnabled(true);
            return;
        default:
            activity.resetTimer(true);
        }

    }


}
