/*
 * Each instance registers the channel in its constructor and then hands out preconfigured
 * builders. Callers add the title and text, build, and post the result through getManager or
 * startForeground.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Creates the app's silent notification channel and builds its notifications: the logo as small
 * icon, a tap opens TabataActivity.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "tabata_timer";

    public final Context context;
    public final NotificationManager manager;
    public NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating one with an id that already exists adds no second
        // channel, so a new helper can be made for each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManager getManager() {
        return manager;
    }

    public NotificationCompat.Builder createBuilder() {
        // SINGLE_TOP together with NEW_TASK brings back a TabataActivity already at the top
        // instead of stacking a second copy.
        Intent intent = new Intent(context, TabataActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; FLAG_UPDATE_CURRENT replaces
        // the stored intent of an existing one with request code 0.
        PendingIntent tap = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // setSilent keeps every post quiet, and setOnlyAlertOnce limits alerting to the first post
        // of a notification id, so frequent timer updates do not alert again.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.draw_logo)
                .setContentIntent(tap)
                .setSilent(true)
                .setOnlyAlertOnce(true);
    }
}
