/*
 * Keeps the app in the foreground with a notification built through NotificationHelper, so it uses
 * that channel, icon and tap action.
 */
package de.VelveVia.mclang.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.ServiceCompat;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import notifications.NotificationHelper;
import text.StringResolver;

/**
 * Foreground service behind the timer notification (id 1): TabataActivity updates it through
 * notify(1, …). It shows the ready text until then and removes the notification when stopped.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // timerName is a static field read once, when the start command arrives; a later rename
        // does not change this text.
        Notification notification = new NotificationHelper(this).createBuilder()
                .setContentTitle(getString(R.string.app_name))
                .setContentText(new StringResolver(5, this).getString("get_ready") + TabataActivity.timerName)
                .build();
        startForeground(1, notification);
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until a
        // new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // STOP_FOREGROUND_REMOVE takes the notification away together with the foreground state.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
