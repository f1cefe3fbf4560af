/*
 * Shows the stop button's tag text on its label as a scrolling marquee and posts a
 * MusicButtonResetTask in mode 0 after 5000 ms; the handler and updateRunnable live on
 * DialogManager and are also used by the duck button listener, so each click cancels any reset
 * already pending there.
 */
package app.dialogs;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import text.StringResolver;

/**
 * The music setting's stop button: shows its tag text on itself, then puts its own text back
 * five seconds later.
 */
public final class StopMusicClickListener implements View.OnClickListener {

    public final DialogManager owner;
    public final TextView stopLabel;
    public final TextView continueLabel;
    public final TextView duckLabel;
    public final StringResolver strings;

    public StopMusicClickListener(DialogManager owner, TextView stopLabel, TextView continueLabel, TextView duckLabel, StringResolver strings) {

        this.owner = owner;
        this.stopLabel = stopLabel;
        this.continueLabel = continueLabel;
        this.duckLabel = duckLabel;
        this.strings = strings;

    }

    @Override
    public void onClick(View view) {
        stopLabel.setEnabled(false);
        // On cancelling an earlier pending reset, the continue and duck labels are re-enabled and
        // given their texts from strings again, and the owner's fields are cleared before the new
        // pair is set.
        if (owner.handler != null && owner.updateRunnable != null) {
            owner.handler.removeCallbacks(owner.updateRunnable);
            continueLabel.setEnabled(true);
            duckLabel.setEnabled(true);
            duckLabel.setText(strings.getString("music_duck"));
            duckLabel.setEllipsize(TextUtils.TruncateAt.END);
            duckLabel.setMaxLines(1);
            continueLabel.setText(strings.getString("music_continue"));
            continueLabel.setEllipsize(TextUtils.TruncateAt.END);
            continueLabel.setMaxLines(1);
            owner.handler = null;
            owner.updateRunnable = null;
        }
        stopLabel.setText((String) view.getTag());
        stopLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selection is what lets a MARQUEE ellipsize scroll.
        stopLabel.setSelected(true);
        stopLabel.setSingleLine();
        owner.handler = new Handler();
        owner.updateRunnable = new MusicButtonResetTask(owner,stopLabel,strings, 0);
         owner.handler.postDelayed(owner.updateRunnable, 5000L);

    }

}
