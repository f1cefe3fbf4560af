/*
 * Runnable posted by LanguageSelectListener for the German, French, Italian, Dutch and Turkish
 * rows. It dismisses the dialog if showing, then calls setLanguage on the activity taken from
 * DialogManager. Codes 0 to 3 and the default branch run identical steps. The Dutch row's code 4
 * therefore lands in default with the same result.
 */
package app.dialogs;

import android.app.Dialog;

import de.VelveVia.mclang.activitys.TabataActivity;

public final class DialogDismissTask implements Runnable {
    public final DialogManager state;
    public final Dialog dialog;
    public final int code;

    public DialogDismissTask(DialogManager state, Dialog d, int code) {
        this.state = state;
        dialog = d;
        this.code = code;
    }
    @Override
    public final void run() {
        switch (code){
            case 0:
                // The order matters for the cast too: the dialog is closed first, then
                // state.context must be a TabataActivity, or a ClassCastException follows.
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
            case 1:
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
            case 2:
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
            case 3:
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
            default:
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
        }

    }
}
