/*
 * Shows the duck button's tag text on its label and posts a MusicButtonResetTask in mode 2 after
 * 5000 ms, using the handler and updateRunnable fields on DialogManager that the stop button
 * listener also uses, so a click cancels whatever reset is pending before posting its own.
 */
package app.dialogs;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import text.StringResolver;

/**
 * Same pattern as StopMusicClickListener, for the duck button, with MusicButtonResetTask mode 2 as
 * the delayed reset.
 */
public final class DuckMusicClickListener implements View.OnClickListener {

    public final DialogManager owner;
    public final TextView duckLabel;
    public final TextView continueLabel;
    public final TextView stopLabel;
    public final StringResolver strings;

    public DuckMusicClickListener(DialogManager owner, TextView duckLabel, TextView continueLabel, TextView stopLabel, StringResolver strings) {
        this.owner = owner;
        this.duckLabel = duckLabel;
        this.continueLabel = continueLabel;
        this.stopLabel = stopLabel;
        this.strings = strings;
    }

    @Override
    public void onClick(View view) {
        duckLabel.setEnabled(false);
        // A reset from an earlier click is still pending: it is cancelled, and the stop and
        // continue labels are re-enabled and given their texts from strings again.
        if (owner.handler != null && owner.updateRunnable != null) {
            owner.handler.removeCallbacks(owner.updateRunnable);
            continueLabel.setEnabled(true);
            stopLabel.setEnabled(true);
            stopLabel.setText(strings.getString("music_stop"));
            stopLabel.setEllipsize(TextUtils.TruncateAt.END);
            stopLabel.setMaxLines(1);
            continueLabel.setText(strings.getString("music_continue"));
            continueLabel.setEllipsize(TextUtils.TruncateAt.END);
            continueLabel.setMaxLines(1);
            owner.handler = null;
            owner.updateRunnable = null;
        }
        duckLabel.setText((String) view.getTag());
        duckLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // setSelected(true) is needed for the MARQUEE ellipsize to scroll the text.
        duckLabel.setSelected(true);
        duckLabel.setSingleLine();

        // new Handler() binds to the calling thread's looper, which for a click is the main
        // thread.
        owner.handler = new Handler();
        owner.updateRunnable = new MusicButtonResetTask(owner, duckLabel, strings,  2);
        owner.handler.postDelayed(owner.updateRunnable, 5000L);

    }

}
