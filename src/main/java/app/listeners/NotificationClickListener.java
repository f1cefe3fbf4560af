/*
 * Handles a click on the notification control. It acts only when the whole timer is idle;
 * otherwise it shows a toast with the timer_stopping text. When idle and POST_NOTIFICATIONS is
 * granted, it opens this app's notification settings. When the permission is not granted, on API
 * 33 and later it either shows a rationale dialog that links to settings or requests the
 * permission directly. On every path the view is handed to a ViewEnableTask posted 800 ms later.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import java.util.Objects;

import app.dialogs.DismissClickListener2;
import app.dialogs.ViewEnableTask;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BuildCompat;
import helpers.ColorResolver;
import helpers.SettingsLinkListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class NotificationClickListener implements View.OnClickListener {
    public final TabataActivity            activity;
    public final StringResolver texts;

    public NotificationClickListener(TabataActivity activity,StringResolver texts) {
        this.activity     = activity;
        this.texts = texts;

    }

    @Override
    public final  void onClick(View v) {
        // All eleven checks must pass: the five phase timers and progressAnimator must be null,
        // and the five running flags must be false. A single active phase, for example restRunning
        // true, sends control to the toast branch.
        if (activity.warmupTimer == null && activity.workTimer == null && activity.restTimer == null && activity.pauseTimer == null && activity.coolDownTimer == null && activity.progressAnimator == null && !TabataActivity.warmupRunning && !TabataActivity.workRunning && !TabataActivity.restRunning && !TabataActivity.pauseRunning && !TabataActivity.coolDownRunning) {
            int hasPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS);
            // When granted, the click opens this app's notification settings.
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();

                String packageName = activity.self.getPackageName();
                // From API 26 the public action and EXTRA_APP_PACKAGE constants are used. Below
                // that, the same action string is sent with the package and the uid under plain
                // extra keys.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                          .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS").putExtra(
                        "app_package", packageName).putExtra("app_uid",
                        activity.self.getApplicationInfo().uid);
                }
                // NEW_TASK starts the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.self.startActivity(intent);
            } else {
                String permission = Manifest.permission.POST_NOTIFICATIONS;

                // The runtime request happens only on API 33 and later. Below that, this branch
                // neither requests anything nor shows anything, and only the delayed
                // ViewEnableTask runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    boolean shouldShowRequestPermissionRationale;
                    // Inside this branch the condition always holds, because isAtLeastT is true
                    // from API 33 and API 33 is above M. So the rationale check always runs here.
                    if ((BuildCompat.isAtLeastT() || !TextUtils.equals(
                        Manifest.permission.POST_NOTIFICATIONS, permission)) && Build.VERSION.SDK_INT
                                                                               >= Build
                                                                                      .VERSION_CODES.M) {
                        // This is true after an earlier denial that did not select "don't ask
                        // again". In that case a dialog explains the request and offers settings
                        // instead of asking again directly.
                        shouldShowRequestPermissionRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(activity.self, permission);
                    } else {
                        shouldShowRequestPermissionRationale = false;
                    }

                    if (shouldShowRequestPermissionRationale) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(activity.self, R.style.AlertDialog)
                                            .setTitle(texts.getString("title_to_notificare"))
                                            .setMessage(texts.getString("text_to_notificare"))
                                            .setNegativeButton(texts.getString("abbruch"),
                                                               new DismissClickListener2(1))
                                            .setPositiveButton(texts.getString("settings"),
                                                               new SettingsLinkListener(
                                                                   activity.self))
                                            .create();
                        alertDialog.show();
                        // getButton returns the dialog's buttons only once the dialog has been
                        // shown, so the button colors are applied after show().
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                            ColorResolver.getColor(activity.self, R.color.colorPrimaryDark));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                            ColorResolver.getColor(activity.self, R.color.colorPrimaryDark));
                        Objects.requireNonNull(alertDialog.getWindow())
                            .setBackgroundDrawable(ResourcesCompat.getDrawable(activity.self.getResources(),
                                                     R.drawable.draw_toast_background,
                                                     null));
                    } else {
                        // Request code 3 is returned to the activity's onRequestPermissionsResult
                        // so the result can be matched to this request.
                        ActivityCompat.requestPermissions(activity.self, new String[]{permission}, 3);
                    }
                }

            }

        } else {
            activity.showToast(R.drawable.draw_logo,texts.getString( "timer_stopping"));
        }
        // Posted on every path, whichever branch ran.
        new Handler(Looper.getMainLooper()).postDelayed(new ViewEnableTask(v, 1), 800);
    }
}
