/*
 * Handles taps in the music and coach dialogs, with action choosing how the three generic views
 * and extra are cast. For action 0, the handler and runnable stored on DialogManager are shared
 * between taps, so a new tap cancels the pending reset of an earlier one before scheduling its
 * own. For action 1, the three music switches act as a radio group, and the outcome is held in
 * static flags on TabataActivity. The default action advances an image index kept in the
 * ImageView's tag.
 */
package app.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import helpers.ColorResolver;

import progress.ProgressController;

import text.StringResolver;

/**
 * Handles three kinds of click, chosen by action. 0 scrolls the tapped label's text across the
 * button and puts it back after 5 seconds. 1 toggles the keep-screen-on and music-mode switches.
 * Any other value changes the image and plays the zoom-out animation.
 */
public final class ViewClickListener implements View.OnClickListener {

    public final DialogManager state;
    public final View view1;
    public final View view2;
    public final View view3;
    public final Object extra;
    /**
     * 0, 1 or anything else; it fixes what view1, view2, view3 and extra must be, and a wrong type
     * fails with ClassCastException in onClick.
     */
    public final int action;

    public ViewClickListener(DialogManager state, View view1, View view2, View view3, Object extra, int action) {
        this.action = action;
        this.state = state;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                TextView textView1 = (TextView) view1;
                TextView textView2 = (TextView) view2;
                TextView textView3 = (TextView) view3;
                StringResolver stringResolver = (StringResolver) extra;
                textView1.setEnabled(false);
                Handler handler = state.handler;
                // Both handler and updateRunnable must be set for a pending reset to be cancelled;
                // if either is null, nothing is restored.
                if (handler != null) {
                    Runnable updateRunnable = state.updateRunnable;
                    if (updateRunnable != null) {
                        // Cancels the pending reset and restores the other buttons at once.
                        handler.removeCallbacks(updateRunnable);
                        textView2.setEnabled(true);
                        textView3.setEnabled(true);
                        textView2.setText(stringResolver.getString("music_stop"));
                        textView2.setEllipsize(TextUtils.TruncateAt.END);
                        textView2.setMaxLines(1);
                        textView3.setText(stringResolver.getString("music_duck"));
                        textView3.setEllipsize(TextUtils.TruncateAt.END);
                        textView3.setMaxLines(1);
                        // Cleared together so the next tap sees no pending reset to cancel.
                        state.handler = null;
                        state.updateRunnable = null;
                    }
                }
                // The label to scroll comes from the tapped view's tag, which must be a String.
                textView1.setText((String) view.getTag());
                textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView1.setSelected(true);
                // Marquee scrolling runs only on a single-line, selected TextView, so these calls
                // are needed together.
                textView1.setSingleLine();
                // The no-argument Handler binds to the current thread's Looper, here the UI thread
                // running onClick; the reset task runs 5000 ms later unless the next tap cancels
                // it.
                state.handler = new Handler();
                state.updateRunnable = new MusicButtonResetTask(state, textView1, stringResolver, 1);
                state.handler.postDelayed(state.updateRunnable, 5000L);
                break;
            }
            case 1: {
                SwitchCompat wakeSwitch = (SwitchCompat) view1;
                SwitchCompat musicOnSwitch = (SwitchCompat) view2;
                SwitchCompat musicStopSwitch = (SwitchCompat) view3;
                SwitchCompat musicDuckSwitch = (SwitchCompat) extra;
                // Every switch tap, including ids that match none of the branches, is disabled and
                // enabled again by the same runnable 300 ms later.
                view.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view, 0), 300L);
                int id = view.getId();
                if (id == R.id.switch_wach) {
                    // wakeLockEnabled is flipped and the switch set to match. Only this switch calls
                    // saveSettings.
                    if (TabataActivity.wakeLockEnabled) {
                        wakeSwitch.setChecked(false);
                        TabataActivity.wakeLockEnabled = false;
                    } else {
                        wakeSwitch.setChecked(true);
                        TabataActivity.wakeLockEnabled = true;
                    }
                    ColorResolver.saveSettings(state.context);
                } else {
                    // Music on means no ducking and no stop, since playerStop is cleared after the
                    // branch.
                    if (id == R.id.switch_music_on) {
                        musicOnSwitch.setChecked(true);
                        musicStopSwitch.setChecked(false);
                        musicDuckSwitch.setChecked(false);
                        TabataActivity.playerDuck = false;
                    } else {
                        if (id == R.id.switch_music_stop) {
                            musicOnSwitch.setChecked(false);
                            musicStopSwitch.setChecked(true);
                            musicDuckSwitch.setChecked(false);
                            TabataActivity.playerDuck = false;
                            TabataActivity.playerStop = true;
                            // Returns early so the shared playerStop = false below cannot undo
                            // this.
                            return;
                        }
                        // An id outside the four switches returns without changing any flag.
                        if (id != R.id.switch_music_duck) {
                            return;
                        }
                        musicOnSwitch.setChecked(false);
                        musicStopSwitch.setChecked(false);
                        musicDuckSwitch.setChecked(true);
                        TabataActivity.playerDuck = true;
                    }
                    // Shared by the on and duck branches: both leave playerStop false.
                    TabataActivity.playerStop = false;
                }
                break;
            }
            default: {
                ImageView imageView = (ImageView) view1;
                ConstraintLayout rootLayout = (ConstraintLayout) view2;
                LinearLayout buttonLayout = (LinearLayout) view3;
                ProgressController coach = (ProgressController) extra;
                // The tag holds the current image index, and tag + 1 selects the next resource;
                // for example, tag 2 loads index 3 and stores 3, so each tap moves one step
                // further.
                Integer tag = (Integer) view.getTag();
                System.out.println("imgImage " + tag);
                int imageResource = DialogManager.getCoachImageResId(tag + 1, false);
                Context context = state.context;
                ColorResolver.setDrawable(context, imageView, imageResource);
                imageView.setTag(tag + 1);
                // The zoom_out animation runs on the root layout, not on the changed image.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                rootLayout.startAnimation(animation);
                // The listener is attached right after startAnimation, still before the first
                // animation frame runs, so its start coach is not missed.
                animation.setAnimationListener(new OverlayAnimationListener(state, buttonLayout, rootLayout, coach));
                break;
            }
        }
    }
}
