/*
 * Dismisses its dialog when the back key is released, through DialogManager.dismissIfShowing, and
 * consumes that event by returning true; every other key, and the back-key press itself, returns
 * false so the dialog handles it as usual. Both kind branches act the same.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public final int kind;
    public final DialogManager owner;
    public final Dialog dialog;

    public BackKeyDismissListener(DialogManager owner, Dialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		switch (kind) {
			case 0 -> {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					DialogManager.dismissIfShowing(dialog);
					return true;
				}
				return false;
			}
			default -> {
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					DialogManager.dismissIfShowing(dialog);
					return true;
				}
				return false;
			}
		}
	}
}
