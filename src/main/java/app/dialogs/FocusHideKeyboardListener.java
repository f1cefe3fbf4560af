/*
 * Hides the soft keyboard when a view loses focus, using the input method service from the owner's
 * context.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    public final DialogManager owner;
    public FocusHideKeyboardListener(DialogManager o) {
        this.owner = o;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Skipped when the view is detached and has no window token to hide from.
                if (v != null && v.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                // Printed rather than rethrown, so a failure here does not break the focus change.
                e.printStackTrace();
            }
        }
    }
}
