package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * On dismiss, stops the player when exoPlayer.x() holds, then passes exoPlayer.l() to
 * applyPlayerPosition.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final boolean portraitPortrait;
    public final DialogManager state;

    public DialogDismissHandler(DialogManager s, boolean p) {
        state = s;
        portraitPortrait = p;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener : ");

        if (TabataActivity.exoPlayer.x()) {
            TabataActivity.exoPlayer.W();
            TabataActivity.exoPlayer.T(TabataActivity.exoPlayer.y.e(TabataActivity.exoPlayer.f(), false), 1, false);
        }

        ((TabataActivity) state.context).applyPlayerPosition(TabataActivity.exoPlayer.l());

        // Clicking the orientation button reuses its own handler to switch the screen back.
        if (portraitPortrait) {

            ((ImageView) ((Activity) state.context).findViewById(R.id.img_btn_orientation)).performClick();//Button click auslösen
        }
    }
}
