/*
 * Handles key events for one dialog. On release of the back key it closes the dialog, clicks the
 * activity's orientation button in code when rotateBack is set, and consumes the event. Every
 * other key event returns false and is passed on.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;

import de.VelveVia.mclang.R;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final DialogManager settings;
    public final Dialog dialog;
    public final boolean rotateBack;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of back is handled, so one press acts once. The down event returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            System.out.println("setOnDismissListener : ");
            DialogManager.dismissIfShowing(this.dialog);
            // settings.context must be an Activity whose layout holds img_btn_orientation, or the
            // cast or the performClick call fails.
            if (rotateBack) {
                ((ImageView) ((Activity) settings.context).findViewById(R.id.img_btn_orientation)).performClick();
            }
            return true;
        }
        return false;
    }

    public DialogKeyListener(DialogManager settings, Dialog dialog, boolean rotateBack) {
        this.settings = settings;
        this.dialog = dialog;
        this.rotateBack = rotateBack;
    }
}
