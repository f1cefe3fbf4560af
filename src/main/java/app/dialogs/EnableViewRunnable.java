/*
 * Turns a view back on when run, used with Handler.postDelayed after a click listener disables its
 * view.
 */
package app.dialogs;

import android.view.View;

public final class EnableViewRunnable implements Runnable {
    public final int code;
    public final View view;
    public EnableViewRunnable(View v, int i) { this.code = i; this.view = v; }

    @Override
    public void run() {
        // Every case and the default make the same call, so any code, such as the 1 and 6 passed
        // here, gives the same result.
        switch (this.code) {
            case 0:view.setEnabled(true);
                break;
            case 1:view.setEnabled(true);
                break;
            case 2:view.setEnabled(true);
                break;
            case 3:view.setEnabled(true);
                break;
            case 4:view.setEnabled(true);
                break;
            case 5:view.setEnabled(true);
                break;
            default:view.setEnabled(true);
                break;
        }
    }
}
