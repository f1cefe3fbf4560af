/*
 * Reacts to a minutes/seconds wheel pair: it shows the picked time as mm:ss, stores it in
 * milliseconds on the shared DialogManager, and writes the whole workout's total to a second
 * label. Mode 0 writes workMillis and any other mode writes coolDownMillis; both branches use the
 * same total formula with the terms reordered. The other six fields are read as they stand, so
 * they must already hold the edited timer's values.
 */
package app.dialogs;

import android.widget.TextView;

import de.VelveVia.mclang.views.WeelView.WheelView;
import wheel.WheelChangeListener;

import java.util.Locale;

public final class WheelIntervalListener implements WheelChangeListener {
    public final int mode;
    public final DialogManager settings;
    public final TextView pickedTimeLabel, totalTimeLabel;
    public final WheelView minutesWheel, secondsWheel;

    @Override
    public void onWheelChanged() {

        switch (mode) {

            case 0 -> {
                pickedTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem()));
                // The wheels' current items are taken directly as minutes and seconds: items 1 and
                // 30 give 60000 + 30000 = 90000 ms.
                settings.workMillis = minutesWheel.getCurrentItem() * 60L * 1000L + secondsWheel.getCurrentItem() * 1000L;
                // Each tabata is one work phase, then rest plus work for every further cycle, then
                // a pause; the last pause is removed once, and cool-down and warm-up are added.
                // For example, work 20 s, rest 10 s, 8 cycles, pause 60 s, 2 tabatas, warm-up 10 s
                // and no cool-down give (20 + 30·7 + 60)·2 − 60 + 10 = 530 s, shown as 08:50.
                long totalTime = (settings.workMillis + (settings.restMillis + settings.workMillis) * (settings.cycleCount - 1) + settings.pauseMillis) * settings.tabataCount - settings.pauseMillis + settings.coolDownMillis + settings.warmupMillis;

                long sec = totalTime / 1000L;
                long min = sec / 60L;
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


            default -> {

                pickedTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem()));

                settings.coolDownMillis = minutesWheel.getCurrentItem() * 60L * 1000L + secondsWheel.getCurrentItem() * 1000L;
                long totalTime = (settings.workMillis + settings.pauseMillis + (settings.restMillis + settings.workMillis) * (settings.cycleCount - 1)) * settings.tabataCount - settings.pauseMillis + settings.coolDownMillis + settings.warmupMillis;

                long sec = totalTime / 1000L;
                long min = sec / 60L;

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
        }
    }

    public WheelIntervalListener(DialogManager settings, TextView pickedTimeLabel, WheelView minutesWheel, WheelView secondsWheel, TextView totalTimeLabel, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.pickedTimeLabel = pickedTimeLabel;
        this.minutesWheel = minutesWheel;
        this.secondsWheel = secondsWheel;
        this.totalTimeLabel = totalTimeLabel;
    }
}
