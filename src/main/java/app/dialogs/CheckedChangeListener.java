package app.dialogs;

import android.widget.CompoundButton;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Stores the checked state in TabataActivity.playerAuto and does nothing else.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public CheckedChangeListener() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TabataActivity.playerAuto = isChecked;
    }
}
