/*
 * Copies each change of the repeat switch into TabataActivity's static playerRepeat flag, then
 * calls the same hook that ShuffleToggleListener calls.
 */
package listeners;

import android.widget.CompoundButton;

import app.dialogs.DialogManager;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * The repeat switch: stores the state in playerRepeat and applies it to the player. The int has
 * no visible use.
 */
public final class RepeatToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogManager owner;
    public final int mode;

    public RepeatToggleListener(DialogManager owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set before the call because applyRepeatShuffle takes no argument and reads the static
        // flag.
        TabataActivity.playerRepeat = isChecked;
        TabataActivity.applyRepeatShuffle();
    }
}
