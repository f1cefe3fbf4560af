/*
 * Turns the minutes/seconds wheel pair into the rest time: it shows the time as mm:ss, stores it
 * as restMillis on the shared DialogManager, and rewrites the total workout label from all seven
 * fields.
 */
package app.dialogs;

import android.widget.TextView;

import de.VelveVia.mclang.views.WeelView.WheelView;
import wheel.WheelChangeListener;

import java.util.Locale;

public final class WheelTotalListener implements WheelChangeListener {
    public final DialogManager settings;
    public final TextView pickedTimeLabel, totalTimeLabel;
    public final WheelView minutesWheel, secondsWheel;

    @Override
    public void onWheelChanged() {

        pickedTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem()));

        settings.restMillis = minutesWheel.getCurrentItem() * 60L * 1000L + secondsWheel.getCurrentItem() * 1000L;

        // Rest only falls between cycles, so it counts (cycleCount − 1) times per tabata; 8 cycles
        // and 2 tabatas with 10 s rest give 7·2·10 = 140 s of rest.
        long totalTime = (settings.workMillis + (settings.restMillis + settings.workMillis) * (settings.cycleCount - 1) + settings.pauseMillis) * settings.tabataCount - settings.pauseMillis + settings.coolDownMillis + settings.warmupMillis;

        long sec = totalTime / 1000L;
        long min = sec / 60L;

        // Hours are not wrapped, while minutes and seconds are taken modulo 60.
        int hour = (int) (min / 60L);
        int minutes = (int) min % 60;
        int seconds = (int) sec % 60;

        String timeAsString;

        if (hour < 1) {
            timeAsString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        } else {
            timeAsString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minutes, seconds);
        }

        totalTimeLabel.setText(timeAsString);
    }

    public WheelTotalListener(DialogManager settings, TextView pickedTimeLabel, WheelView minutesWheel, WheelView secondsWheel, TextView totalTimeLabel) {
        this.settings = settings;
        this.pickedTimeLabel = pickedTimeLabel;
        this.minutesWheel = minutesWheel;
        this.secondsWheel = secondsWheel;
        this.totalTimeLabel = totalTimeLabel;
    }
}
