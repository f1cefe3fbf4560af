/*
 * Click handler that flips the requested orientation away from the current one, after flagging the
 * activity so the run survives the recreation that follows.
 */
package rotation;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Turns the screen between portrait and landscape. saveRunningState makes onPause store the run,
 * so the recreated activity carries it on. The int has no visible use.
 */
public final class OrientationClickListener implements View.OnClickListener {
    public final int mode;
    public final TabataActivity activity;

    public OrientationClickListener(int mode, TabataActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRunningState = true;
        // Any orientation other than landscape, undefined included, leads to landscape.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
