/*
 * Runs deferred UI work for the timer screen, chosen by mode. Mode 2 re-enables the forward
 * button. Every mode other than 0 and 2 re-enables pause and stop. Mode 0 restores the screen for
 * a phase that is already running. It makes sure audioCoach exists and colors the progress
 * indicator by phase. It swaps the start button for pause and stop, then either resumes or shows
 * the paused time. Finally it writes the total workout length and sets the coach image, name and
 * timer picture. With no phase running, it posts a reset instead.
 */
package app.listeners;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import java.util.Locale;

import progress.ProgressController;
import helpers.ColorResolver;

import app.dialogs.DialogManager;

public final class TimerUiUpdater implements Runnable {

    public final int mode;
    public final TabataActivity activity;

    public TimerUiUpdater( TabataActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;


    }


    @Override
    public final  void run() {
        switch (mode) {
        default:
            activity.pauseButton.setEnabled(true);
            activity.stopButton.setEnabled(true);
            return;
        case 1:
            activity.pauseButton.setEnabled(true);
        activity.stopButton.setEnabled(true);
            return;
        case 2:
            activity.playerForwardButton.setEnabled(true);

            return;

        case 0:
            final AppCompatActivity self = activity.self;
            final StringResolver      texts = new StringResolver(5, self);
            // audioCoach is created here only if it is still null, so the stop() calls made by the
            // click listeners have an object to act on.
            if (activity.audioCoach == null) {
                activity.audioCoach = new ProgressController(self);
            }

            // Each tabata has cycles-1 work+rest pairs, then a final work+pause. Warmup and
            // cool-down are added once, and one pause is subtracted. Example: work 20 s, rest 10
            // s, pause 60 s, cycles 8, tabatas 2, warmup 10 s, cool-down 30 s gives
            // ((30000*7)+80000)*2 + 10000 - 60000 + 30000 = 560000 ms.
            final long totalDurationMs =
                    ((TabataActivity.workMillis + TabataActivity.restMillis)
                            * (TabataActivity.cycles - 1) + (TabataActivity.workMillis
                            + TabataActivity.pauseMillis)) * TabataActivity.tabatas + TabataActivity.warmupMillis - TabataActivity.pauseMillis + TabataActivity.coolDownMillis;

            // With no phase running, it only posts EnableButtonTask mode 1, which calls
            // resetTimer(true) after 20 ms.
            if (TabataActivity.warmupRunning || TabataActivity.workRunning || TabataActivity.restRunning || TabataActivity.pauseRunning || TabataActivity.coolDownRunning) {
                // These are separate ifs. If several flags were set, the last matching color would
                // stay, with cool-down checked last.
                if (TabataActivity.warmupRunning) {
                    activity.progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.warmup));
                }

                if (TabataActivity.workRunning) {
                    activity.progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.work));
                }

                if (TabataActivity.restRunning) {
                    activity.progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.rest));
                }

                if (TabataActivity.pauseRunning) {
                    activity.progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.pause));
                }

                if (TabataActivity.coolDownRunning) {
                    activity.progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.cooldown));
                }

                activity.startButton.setVisibility(View.INVISIBLE);
                activity.startButton.setEnabled(false);
                activity.pauseButton.setVisibility(View.VISIBLE);
                activity.stopButton.setVisibility(View.VISIBLE);

                // timerRunning separates running from paused. When paused, the remaining time is
                // formatted into the time text, and the pause button gets the btn_weiter text.
                if (TabataActivity.timerRunning) {
                    activity.pauseButton.setText(texts.getString("btn_pause"));
                    activity.resumeRunningTimer();
                } else {
                    TabataActivity.formatTimeInto(activity.activityTimeText, false);
                    activity.pauseButton.setText(texts.getString("btn_weiter"));
                }


                // Calculate total time
                final long totalSeconds = (totalDurationMs / 1000);
                // Example: 560000 ms gives 560 s, 9 min and 0 h, which shows as 09:20. 3723000 ms
                // gives 3723 s, 62 min and 1 h, leaving 2 min and 3 s, which shows as 01:02:03.
                final int  minutes      = (int) ((totalSeconds / 60));
                final int  hours        = (minutes / 60);

                final int activityMinutes = minutes % 60;
                final int activitySeconds = (int) totalSeconds % 60;

                // Below one hour, the hours field is left out.
                if (hours < 1) {
                    activity.totalTimeText.setText(
                            String.format(Locale.getDefault(), "%02d:%02d", activityMinutes, activitySeconds));
                } else {
                    activity.totalTimeText.setText(
                            String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, activityMinutes, activitySeconds));
                }

                final ImageView imageView = activity.findViewById(R.id.img_timer_bild);
                final TextView  textName  = activity.findViewById(R.id.txt_act_timer_name);
                final ImageView coachBild = activity.findViewById(R.id.img_coach_bild);
                // While voice is muted, the coach image uses the stop variant, the same choice
                // CoachToggleListener makes.
                final int resId = TabataActivity.voiceOff?DialogManager.getCoachStopImageResId(TabataActivity.coach,false):DialogManager.getCoachImageResId(TabataActivity.coach,false);

                ColorResolver.setDrawable(self, coachBild, resId);
                textName.setText(TabataActivity.timerName);


                final TypedArray imgTimerBilder = self.getResources()
                        .obtainTypedArray(R.array.timer_bilder);

                // timerImage must be a valid index into timer_bilder. The array is recycled
                // right after the single read.
                imageView.setImageDrawable(imgTimerBilder.getDrawable(TabataActivity.timerImage));
                imgTimerBilder.recycle();

            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new EnableButtonTask(activity, 1), 20);
            }

        }


    }
}
