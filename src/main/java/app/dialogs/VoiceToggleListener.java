package app.dialogs;

import android.widget.CompoundButton;

import de.VelveVia.mclang.activitys.TabataActivity;

public final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TabataScreen settings;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        settings.getClass();
        // The new state is stored in the static field before the hook below runs; the hook takes
        // no argument.
        TabataActivity.playerShuffle = isChecked;
        ((TabataActivity) settings.context).getClass();
        TabataActivity.onPlayerShuffleChanged();
    }

    public VoiceToggleListener(TabataScreen settings) {
        this.settings = settings;
    }
}
