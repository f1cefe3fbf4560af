/*
 * Sends the user from a dialog to the system notification settings page for this package.
 */
package helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Dialog button that opens the app's notification settings (API 26+; its dialog appears on API 33+
 * only).
 */
public final class SettingsLinkListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SettingsLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // EXTRA_APP_PACKAGE selects this app's page; FLAG_ACTIVITY_NEW_TASK lets the launch work
        // from a context that is not an activity.
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
