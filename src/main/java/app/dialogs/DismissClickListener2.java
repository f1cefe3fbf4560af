/*
 * Dismisses the dialog on any button click, whichever button was pressed; the kind value chooses a
 * branch, but both branches just call dismiss.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> {
                dialog.dismiss();
            }
            default -> {
                dialog.dismiss();
            }
        }
    }
}
