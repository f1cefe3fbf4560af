/*
 * Flips the static TabataActivity.voiceOff flag each time the coach image is clicked, and updates
 * the image to match. Muting shows the coach's stop image, stops the audio coach and shows a
 * toast. Unmuting shows the regular image and a toast. The clicked view is disabled for the length
 * of the toggle and passed to an EnableViewRunnable posted on the main looper 500 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import helpers.ColorResolver;

import app.dialogs.DialogManager;
import app.dialogs.EnableViewRunnable;

public final class CoachToggleListener implements View.OnClickListener {
    public final TabataActivity activity;
    public final ImageView            coachImage;
    public final StringResolver texts;

    public CoachToggleListener(ImageView imgCoachBild,StringResolver texts, TabataActivity activity) {
        this.activity   = activity;
        coachImage = imgCoachBild;
        this.texts = texts;
    }

    @Override
    public final  void onClick(View v) {
        // Requires currentTimer to be at least 1 and within coachList. Otherwise get()
        // throws before the toggle happens.
        System.out.println("img_timer_coach " + TabataActivity.currentTimer + " "
                           + String.valueOf(TabataActivity.coachList.get(TabataActivity.currentTimer - 1)));
        // Disabled before the toggle so repeated taps cannot flip voiceOff again until the posted
        // EnableViewRunnable runs.
        v.setEnabled(false);
        if (TabataActivity.voiceOff) {
            final int resId = DialogManager.getCoachImageResId(TabataActivity.coach, false);
            ColorResolver.setDrawable(activity.self, coachImage, resId);
            String text = texts.getString( "sprache_on");
            activity.showToast(DialogManager.getCoachImageResId(TabataActivity.coach, true), text);
            TabataActivity.voiceOff = false;
        } else {
            // The boolean argument picks between the two image variants: false for the coach image
            // view and true for the toast icon, in both branches.
            final int stopResId =
                DialogManager.getCoachStopImageResId(TabataActivity.coach, false);
            ColorResolver.setDrawable(activity.self, coachImage, stopResId);

            // Audio is stopped only on the muting path. Unmuting starts no playback here.
            activity.audioCoach.stop(true);

            String    text = texts.getString( "sprache_off");
            activity.showToast(DialogManager.getCoachStopImageResId(TabataActivity.coach, true), text);

            TabataActivity.voiceOff = true;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 4), 500);
    }
}
