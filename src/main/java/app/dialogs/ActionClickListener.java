/*
 * Reacts to two kinds of tap, chosen by the action passed in. Action 0 toggles a Guideline between
 * 95% and 75% with a 400 ms eased animation, and keeps its back button disabled for 600 ms. Every
 * other action disables the tapped view. If storage is permitted it hands off to music setup in
 * TabataActivity; if not, it requests the storage or media permissions that fit the running API
 * level. What target and view must be depends on the action, so the caller must pair each action
 * with matching types.
 */
package app.dialogs;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import de.VelveVia.mclang.activitys.TabataActivity;

import androidx.core.app.ActivityCompat;

import app.dialogs.EnableViewRunnable;

/**
 * Action 0 disables the button, animates the guideline to its other position and enables the
 * button again later. Any other action opens the song search when storage access is granted, and
 * otherwise asks for it.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 for the guideline toggle, any other value for the music and
     * permission path.
     */
    public final int action;
    /**
     * An ImageButton for action 0 and a TabataActivity otherwise; the cast in onClick throws
     * ClassCastException on a mismatch.
     */
    public final KeyEvent.Callback target;
    /**
     * A Guideline for action 0 and an ImageView, the music switch, otherwise.
     */
    public final View view;

    public ActionClickListener(KeyEvent.Callback target, View view, int action) {
        this.action = action;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ImageButton backButton = (ImageButton) target;
                Guideline guideline = (Guideline) view;
                backButton.setEnabled(false);
                
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                // Only an exact 0.95 counts as the expanded position; any other percent, such as
                // 0.5, starts from 0.75 and animates to 0.95.
                float startValue = (params.guidePercent == 0.95f) ? 0.95f : 0.75f;
                float endValue = (startValue == 0.95f) ? 0.75f : 0.95f;
                ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
                animator.setDuration(400);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new animators.GuidelineUpdateListener(1, guideline));
                animator.start();
                // The 600 ms delay outlasts the 400 ms animation, so the disabled button cannot
                // start a second toggle mid-way.
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(backButton, 0), 600);
                break;
            }
            default: {
                TabataActivity tabataActivity = (TabataActivity) target;
                ImageView musicSwitchView = (ImageView) view;
                Dialog dialog = TabataActivity.dialog;
                
                // The clicked view is handed to the EnableViewRunnable posted 400 ms later, on
                // either permission path.
                v.setEnabled(false);
                
                // Once storage is permitted no request is made; otherwise this tap only asks for
                // permission and does not open music setup.
                if (tabataActivity.storagePermitted) {
                    // In landscape the music switch is clicked in code instead of opening the
                    // search dialog. settingMusic records which path was taken.
                    if (tabataActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        tabataActivity.settingMusic = true;
                        musicSwitchView.performClick();
                    } else {
                        tabataActivity.settingMusic = false;
                        new DialogManager(tabataActivity.self).showSongSearchDialog(false);
                    }
                } else {
                    // Three permission sets by API level: 33 and up asks for images, video and
                    // audio; 29 to 32 asks only for read storage; below 29 asks for write and read
                    // storage. All use request code 2, which the permission result callback
                    // receives.
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    if (currentApiVersion >= Build.VERSION_CODES.Q) {
                        if (currentApiVersion >= Build.VERSION_CODES.TIRAMISU) {
                            String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO};
                            ActivityCompat.requestPermissions(tabataActivity.self, permissions, 2);
                        } else {
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(tabataActivity.self, permissions, 2);
                        }
                    } else {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(tabataActivity.self, permissions, 2);
                    }
                }
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 6), 400);
                break;
            }
        }
    }
}
