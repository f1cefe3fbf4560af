/*
 * Performs one drawer menu action when run. Mode 0 opens a share chooser whose subject is the app
 * label and whose text is the app name plus a store link built from the package name. Mode 1 opens
 * a channel page, trying one app package first and then any handler. Every other mode shows the
 * language dialog. Each path ends by setting activity.initialized and unlocking the drawer.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.drawerlayout.widget.DrawerLayout;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import app.dialogs.DialogManager;

public final class MenuActionTask implements Runnable {

    public final int            mode;
    public final TabataActivity activity;
    public final DrawerLayout   drawer;

    public MenuActionTask(TabataActivity activity, DrawerLayout drawerLayout, int mode) {
        this.mode     = mode;
        this.activity = activity;
        this.drawer   = drawerLayout;
    }

    @Override
    public final  void run() {
        switch (mode) {
        case 0:
            final Context context = activity.self;
            // This requires the manifest label to be a string resource. A literal label leaves
            // labelRes at 0, which getString cannot resolve.
            final int labelRes = context.getApplicationInfo().labelRes;
            final String packageName = context.getPackageName();
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(labelRes));

            intent.putExtra(Intent.EXTRA_TEXT,
                activity.getResources().getString(R.string.app_name)
                    + " " + "https://play.google.com/store/apps/details?id=" + packageName);
            activity.startActivity(Intent.createChooser(intent, new StringResolver(5, context).getString(
                "teile")));

            activity.initialized = true;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            break;
        case 1:
            // setPackage limits resolution to a single app. If that app is missing, startActivity
            // throws ActivityNotFoundException, and the catch opens the same URI with an
            // unrestricted intent.
            try {
                final Intent youtube = new Intent(Intent.ACTION_VIEW);
                youtube.setPackage("com.google.android.youtube");
                youtube.setData(
                    Uri.parse("https://www.youtube.com/channel/example-channel"));
                activity.startActivity(youtube);
            } catch (final ActivityNotFoundException ignored) {
                final Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(
                    Uri.parse("https://www.youtube.com/channel/example-channel"));
                activity.startActivity(browser);
            }
            activity.initialized = true;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            break;
        // The drawer unlocks as soon as showLanguageDialog returns, not when the dialog closes.
        default:
            final DialogManager dialogManager = new DialogManager(activity.self);
            dialogManager.showLanguageDialog();
            activity.initialized = true;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
