/*
 * Runnable that re-enables the stored view; code 0 and every other value do the same thing, so
 * code never changes the result.
 */
package app.dialogs;

import android.view.View;

public final class ViewEnableTask implements Runnable {
    public final View view;
    public final int code;

    public ViewEnableTask(View v, int i) {
        view = v;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                view.setEnabled(true);
                break;
            default:
                view.setEnabled(true);
                break;
        }

    }
}
