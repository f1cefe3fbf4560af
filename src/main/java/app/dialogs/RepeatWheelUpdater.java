/*
 * Listener for the repeat wheel. On each change it shows the count, stores it in
 * DialogManager.tabataCount and recomputes the total workout length from the shared millisecond
 * fields. The total is shown as mm:ss, or as hh:mm:ss from one hour up.
 */
package app.dialogs;

import android.widget.TextView;

import de.VelveVia.mclang.views.WeelView.WheelView;
import wheel.WheelChangeListener;

import java.util.Locale;

public final class RepeatWheelUpdater implements WheelChangeListener {
    public final TextView repeatLabel;
    public final WheelView wheel;
    public final TextView totalLabel;
    public final DialogManager state;

    public RepeatWheelUpdater(DialogManager state, TextView dialogRepeats, WheelView vertical_up_single, TextView dialogTime) {
        this.state = state;
        repeatLabel = dialogRepeats;
        wheel = vertical_up_single;
        totalLabel = dialogTime;
    }

    @Override
    public final void onWheelChanged() {
        // Wheel items are 0-based, so item 0 is shown and stored as 1; "%01d" prints at least one
        // digit.
        repeatLabel.setText(String.format(Locale.getDefault(), "%01d", wheel.getCurrentItem() + 1));
        state.tabataCount = wheel.getCurrentItem() + 1;
        // total workout duration in seconds
        long i = ((state.workMillis + state.pauseMillis + (state.restMillis + state.workMillis) * (state.cycleCount - 1)) * state.tabataCount + state.warmupMillis - state.pauseMillis + state.coolDownMillis) / 1000;

        String timeNeeded;


        long sec = i;
        long minutes = i / 60;
        // For 230 s this leaves 50 seconds, and the line above gives 3 minutes.
        sec = (int) sec % 60;

        long hours = (int) (minutes / 60);
        minutes = (int) minutes % 60;


        // With 230 s, hours is 0, so the label reads "03:50"; the hour field is added only from
        // 3600 s up.
        if (hours < 1) {
            timeNeeded =
                    String.format(Locale.getDefault(), "%02d:%02d", minutes, sec);
        } else {
            timeNeeded =
                    (String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, sec));
        }

        totalLabel.setText(timeNeeded);
    }
}
