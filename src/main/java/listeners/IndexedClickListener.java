/*
 * Keeps TabataActivity's static uriList in step with the checkboxes of the song list adapter.
 */
package listeners;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import app.songlist.SongRowAdapter;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * A song row's checkbox: checked adds the song's Uri to the playlist (uriList), unchecked removes
 * it. The row position is the checkbox's tag; the int has no visible use.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int mode;
    public final SongRowAdapter adapter;

    public IndexedClickListener(int mode, SongRowAdapter adapter) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer row index into adapter.songs. The checked state is read after
        // the click has already toggled the box, so it is the new state.
        Uri uri = adapter.songs.get((int) v.getTag()).uri;
        if (((CheckBox) v).isChecked()) {
            TabataActivity.uriList.add(uri);
        } else {
            TabataActivity.uriList.remove(uri);
        }
    }
}
