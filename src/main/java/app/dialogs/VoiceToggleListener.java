package app.dialogs;

import android.widget.CompoundButton;

import de.VelveVia.mclang.activitys.TabataActivity;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogManager settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is stored in the static field before the hook below runs; the hook takes
        // no argument.
        TabataActivity.playerShuffle = isChecked;
        TabataActivity.applyRepeatShuffle();
    }

    public VoiceToggleListener(DialogManager settings) {
        this.settings = settings;
    }
}
