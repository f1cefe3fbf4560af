package app.dialogs;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import text.StringResolver;

/**
 * Shows a button's tag text in the timer label, then schedules a reset five seconds later.
 */
public final class DuckMusicClickListener implements View.OnClickListener {

    public final DialogManager owner;
    public final TextView timerLabel;
    public final TextView pauseLabel;
    public final TextView duckLabel;
    public final StringResolver strings;

    public DuckMusicClickListener(DialogManager o, TextView timerMusicLabel, TextView musicPauseButtonLabel, TextView musicDuckButtonLabel, StringResolver strings) {

        this.owner = o;
        this.timerLabel = timerMusicLabel;
        this.pauseLabel = musicPauseButtonLabel;
        this.duckLabel = musicDuckButtonLabel;
        this.strings = strings;

    }

    @Override
    public void onClick(View view) {
        timerLabel.setEnabled(false);
        // If a previous reset is still pending, it is cancelled and both buttons are restored at
        // once, so only one reset task is ever queued.
        if (owner.handler != null && owner.updateRunnable != null) {
            owner.handler.removeCallbacks(owner.updateRunnable);
            pauseLabel.setEnabled(true);
            duckLabel.setEnabled(true);
            duckLabel.setText(strings.getString("music_duck"));
            duckLabel.setEllipsize(TextUtils.TruncateAt.END);
            duckLabel.setMaxLines(1);
            pauseLabel.setText(strings.getString("music_continue"));
            pauseLabel.setEllipsize(TextUtils.TruncateAt.END);
            pauseLabel.setMaxLines(1);
            owner.handler = null;
            owner.updateRunnable = null;
        }
        // The clicked view's tag must be a String, or the cast throws.
        timerLabel.setText((String) view.getTag());
        // Marquee scrolling needs the label both selected and single-line.
        timerLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        timerLabel.setSelected(true);
        timerLabel.setSingleLine();
        // Handler and task are kept on the owner so the next click or a dialog dismiss can cancel
        // them; 5000L is 5 s.
        owner.handler = new Handler();
        owner.updateRunnable = new MusicButtonResetTask(owner,timerLabel,strings, 0);
         owner.handler.postDelayed(owner.updateRunnable, 5000L);

    }

}
