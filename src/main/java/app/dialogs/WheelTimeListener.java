/*
 * Turns a minutes/seconds wheel pair into a phase time: mode 0 stores it as warmupMillis and any
 * other mode as pauseMillis. Both branches show the picked time as mm:ss and then rewrite
 * totalTimeLabel from all seven DialogManager fields.
 */
package app.dialogs;

import android.widget.TextView;

import de.VelveVia.mclang.views.WeelView.WheelView;
import wheel.WheelChangeListener;

import java.util.Locale;

public final class WheelTimeListener implements WheelChangeListener {
    public final int mode;
    public final DialogManager settings;
    public final TextView pickedTimeLabel, totalTimeLabel;
    public final WheelView minutesWheel, secondsWheel;

    @Override
    public void onWheelChanged() {

        switch (mode) {

            case 0 -> {
                pickedTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem()));
                // Warm-up enters the total exactly once, so raising it by 15 s raises the shown
                // total by 15 s.
                settings.warmupMillis = minutesWheel.getCurrentItem() * 60L * 1000L + secondsWheel.getCurrentItem() * 1000L;

                long totalMillis = (settings.workMillis + (settings.restMillis + settings.workMillis) * (settings.cycleCount - 1) + settings.pauseMillis) * settings.tabataCount - settings.pauseMillis + settings.coolDownMillis + settings.warmupMillis;

                long totalSeconds = totalMillis / 1000L;
                long totalMinutes = totalSeconds / 60L;

                // Hours come from the whole minute count and are not wrapped. The hour field is
                // dropped below one hour, so 3725 s shows 01:02:05 but 530 s shows 08:50.
                int hours = (int) (totalMinutes / 60L);
                int minutes = (int) totalMinutes % 60;
                int seconds = (int) totalSeconds % 60;

                Locale locale = Locale.getDefault();
                String formattedTime = hours < 1 ? String.format(locale, "%02d:%02d", minutes, seconds) : String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds);
                totalTimeLabel.setText(formattedTime);
            }


            default -> {
                pickedTimeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem()));
                // The pause is added once per tabata and removed once, so it counts tabataCount −
                // 1 times; with 3 tabatas, a 60 s pause adds 120 s to the total.
                settings.pauseMillis = minutesWheel.getCurrentItem() * 60L * 1000L + secondsWheel.getCurrentItem() * 1000L;

                long totalMillis = (settings.workMillis + settings.pauseMillis + (settings.restMillis + settings.workMillis) * (settings.cycleCount - 1)) * settings.tabataCount - settings.pauseMillis + settings.coolDownMillis + settings.warmupMillis;
                long totalSeconds = totalMillis / 1000L;
                long totalMinutes = totalSeconds / 60L;

                int hours = (int) (totalMinutes / 60L);
                int minutes = (int) totalMinutes % 60;
                int seconds = (int) totalSeconds % 60;

                Locale locale = Locale.getDefault();
                String timeFormat = hours < 1 ? String.format(locale, "%02d:%02d", minutes, seconds) : String.format(locale, "%02d:%02d:%02d", hours, minutes, seconds);
                totalTimeLabel.setText(timeFormat);
            }
        }
    }

    public WheelTimeListener(DialogManager settings, TextView pickedTimeLabel, WheelView minutesWheel, WheelView secondsWheel, TextView totalTimeLabel, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.pickedTimeLabel = pickedTimeLabel;
        this.minutesWheel = minutesWheel;
        this.secondsWheel = secondsWheel;
        this.totalTimeLabel = totalTimeLabel;
    }
}
