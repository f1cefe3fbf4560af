/*
 * Handles the Back key for a dialog laid out with a guideline, a song panel and a menu panel, and
 * acts only when the key is released. When the guideline is not at exactly 0.95, Back goes through
 * the close button's own click handler. At 0.95, a visible panel has its songs reloaded and plays
 * a zoom-out animation. With the panel hidden, the dialog is dismissed instead.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import de.VelveVia.mclang.R;

public final class BackKeyListener2 implements DialogInterface.OnKeyListener {

    public final Guideline guideline;
    public final ImageButton closeButton;
    public final LinearLayout panel;
    public final Dialog dialog;
    public final LinearLayout menuPanel;
    public final ImageButton backButton;
    public final DialogManager state;


    public BackKeyListener2(DialogManager state, Guideline g, ImageButton b, LinearLayout ll, Dialog d, LinearLayout m, ImageButton bb) {

        this.state = state;
        guideline = g;
        closeButton = b;
        panel = ll;
        dialog = d;
        menuPanel = m;
        backButton = bb;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Only ACTION_UP is handled and consumed, so one press acts once; ACTION_DOWN and
            // other keys fall through to return false and keep their default handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {

                // Exact float comparison: the guide percent must be stored as exactly 0.95f to
                // reach the panel branch; any other value, such as 0.5f, clicks the close button.
                if (((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent != 0.95f) {
                    closeButton.performClick();
                } else {
                    if (panel.getVisibility() == View.VISIBLE) {

                        // Songs are reloaded with the flag true before the zoom-out animation
                        // starts.
                        state.loadSongs(dialog, true);


                        final Animation animation = AnimationUtils.loadAnimation(state.context, R.anim.zoom_out);
                        panel.startAnimation(animation);
                        // The listener gets both panels and both buttons, so it has what it needs
                        // to act when the animation's callbacks fire.
                        animation.setAnimationListener(new ShowPanelAnimationListener(state, panel, menuPanel, closeButton, backButton));


                    } else {
                        DialogManager.dismissIfShowing(dialog);

                    }

                }
                return true;
            }
        }
        return false;

    }
}
