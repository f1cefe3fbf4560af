package app.dialogs;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public final boolean verbose;

    public DialogDismissListener2(boolean verbose) {
        this.verbose = verbose;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This only logs the flag; no other state is changed here.
        System.out.println("setOnDismissListener : " + verbose);
    }
}
