/*
 * Runs when the dialog is closed and brings the activity's song list back in line with the player.
 * If rotateBack was set when it was built, it also clicks the orientation button.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ImageView;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * On dismiss, pauses the player when it is playing, then passes its current song index to
 * loadSongs.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {

    public final boolean rotateBack;
    public final DialogManager state;

    public DialogDismissHandler(DialogManager s, boolean rotateBack) {
        state = s;
        this.rotateBack = rotateBack;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener : ");

        if (TabataActivity.player.isPlaying()) {
            TabataActivity.player.pause();
        }

        ((TabataActivity) state.context).loadSongs(TabataActivity.player.getCurrentItemIndex());

        // rotateBack is fixed when the handler is built; performClick runs the orientation
        // button's own listener, and findViewById returns null if the activity's layout lacks that
        // id.
        if (rotateBack) {

            ((ImageView) ((Activity) state.context).findViewById(R.id.img_btn_orientation)).performClick();//Button click auslösen
        }
    }
}
