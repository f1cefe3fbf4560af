/*
 * Runnable posted by LanguageSelectListener for the Danish, Spanish, Polish and Swedish rows. It
 * dismisses the dialog and then calls setLanguage on the activity. Codes 0, 1, 2 and any other
 * value run the same two steps.
 */
package app.dialogs;

import android.app.Dialog;

import de.VelveVia.mclang.activitys.TabataActivity;

public final class DialogCloseTask implements Runnable {
    public final DialogManager state;
    public final Dialog dialog;
    public final int code;

    public DialogCloseTask(DialogManager state, Dialog d, int i) {
        this.state = state;
        dialog = d;
        code = i;
    }

    @Override
    public final void run() {
        switch (code){
            case 0:
                // Dismissal comes before setLanguage, so the language is applied after the dialog
                // closes; state.context must be a TabataActivity or the cast throws.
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
            default:
                DialogManager.dismissIfShowing(dialog);
                ((TabataActivity) state.context).setLanguage();
                break;
        }

    }
}
