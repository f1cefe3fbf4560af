/*
 * Handles a close tap on the song list: it reloads songs into the dialog, plays the zoom_out
 * animation on the list layout with a SearchOpenAnimationListener that gets the list, buttons,
 * search layout and search view, and locks the tapped view for 800 ms.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import de.VelveVia.mclang.R;

public final class CloseClickListener implements View.OnClickListener {
    public final DialogManager owner;
    public final Dialog dialog;
    public final LinearLayout listLayout;
    public final ImageButton addPlaylistButton;
    public final ImageButton settingButton;
    public final LinearLayout searchLayout;
    public final SearchView searchView;

    public CloseClickListener(DialogManager o, Dialog d, LinearLayout  listLayout, ImageButton addPlaylistButton, ImageButton settingButton, LinearLayout searchLayout,  SearchView searchView){
        this.owner = o;
        this.dialog = d;
        this.listLayout = listLayout ;
        this.addPlaylistButton = addPlaylistButton;
        this.settingButton = settingButton;
        this.searchLayout = searchLayout;
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        // Disabled first so repeated taps cannot start a second reload and animation;
        // EnableViewRunnable turns it back on after 800 ms.
        view.setEnabled(false);
        owner.loadSongs(dialog, false);
        Animation animSlidedown = AnimationUtils.loadAnimation(owner.context, R.anim.zoom_out);
        listLayout.startAnimation(animSlidedown);
        // startAnimation only schedules the animation for the next draw, so a listener set on the
        // following line still receives its start and end callbacks.
        animSlidedown.setAnimationListener(new SearchOpenAnimationListener(owner, listLayout, addPlaylistButton, settingButton, searchLayout, searchView));
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view,1), 800L);
    }
}
