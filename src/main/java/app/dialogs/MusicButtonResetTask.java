/*
 * Runnable that resets the music button after an update. It sets the button's label from code and
 * keeps it on one line, cut off at the end. It re-enables the button and clears the update handler
 * and runnable held in DialogManager.
 */
package app.dialogs;

import android.text.TextUtils;
import android.widget.TextView;

import text.StringResolver;

public final class MusicButtonResetTask implements Runnable {

    public final DialogManager state;
    public final TextView btnMusik;
    public final StringResolver strings;
    public final int code;

    public MusicButtonResetTask(DialogManager state, TextView musik, StringResolver strings, int code) {
        this.state = state;
        btnMusik = musik;
        this.strings = strings;
        this.code = code;
    }

    @Override
    public final void run() {
        // Code 0 shows the "music_stop" text, code 2 "music_duck" and any other code shows
        // "music_continue"; the remaining steps are the same in every branch.
        switch (code) {
            case 0:
                btnMusik.setText(strings.getString("music_stop"));
                // The ellipsis at the end works together with setMaxLines(1), so a long translated
                // label is cut off instead of wrapping.
                btnMusik.setEllipsize(TextUtils.TruncateAt.END);
                btnMusik.setMaxLines(1);
                // The button is enabled again here, so it works once the label is in place.
                btnMusik.setEnabled(true);
                // In every branch both DialogManager fields end up null after the button is reset,
                // so later readers of state.handler or state.updateRunnable see null.
                state.handler = null;
                state.updateRunnable = null;
                break;
            case 2:
                btnMusik.setText(strings.getString("music_duck"));
                btnMusik.setEllipsize(TextUtils.TruncateAt.END);
                btnMusik.setMaxLines(1);
                btnMusik.setEnabled(true);
                state.handler = null;
                state.updateRunnable = null;
                break;
            default:
                btnMusik.setText(strings.getString("music_continue"));
                btnMusik.setEllipsize(TextUtils.TruncateAt.END);
                btnMusik.setMaxLines(1);
                btnMusik.setEnabled(true);
                state.handler = null;
                state.updateRunnable = null;
                break;

        }

    }
}
