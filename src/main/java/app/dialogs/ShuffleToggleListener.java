/*
 * Copies each change of the shuffle switch into TabataActivity's static player state, then has
 * TabataActivity apply that state to the player.
 */
package app.dialogs;

import android.widget.CompoundButton;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * The shuffle switch: stores the state in playerShuffle and applies it to the player.
 */
public final class ShuffleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogManager settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is stored in the static field before the hook below runs; the hook takes
        // no argument.
        TabataActivity.playerShuffle = isChecked;
        // RepeatToggleListener calls the same hook after it sets playerRepeat.
        TabataActivity.applyRepeatShuffle();
    }

    public ShuffleToggleListener(DialogManager settings) {
        this.settings = settings;
    }
}
