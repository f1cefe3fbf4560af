/*
 * Handles a dialog button that removes one song from the play queue and then redraws the song list
 * dialog. It pauses the player if it is playing and drops the first URI in TabataActivity.uriList
 * that equals the chosen song's URI. It then queries MediaStore for all audio, newest first, and
 * keeps the songs that TabataActivity.containsUri accepts. A new SongListAdapter over them is put
 * on the same list view. The position is fixed at construction and indexes the adapter's songs
 * list.
 */
package app.songlist;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import de.VelveVia.mclang.views.ListView.LangListView;

import java.util.ArrayList;
import java.util.List;

import model.RoundItem;

public final class SongRemoveListener implements DialogInterface.OnClickListener {
    public final SongListAdapter adapter;
    public final int position;

    public SongRemoveListener(final SongListAdapter songListAdapter, final int position) {

        this.adapter = songListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The cast needs the adapter's context to be a TabataActivity, and it is only reached
        // while the player is playing.
        if (TabataActivity.player.isPlaying()) {
            ((TabataActivity) adapter.context).playOrPausePlayer();
        }
        final Uri musicUri = adapter.songs.get(position).uri;
        for (int i = 0; i < TabataActivity.uriList.size(); i++) {
            final Uri item = TabataActivity.uriList.get(i);
            if (item.equals(musicUri)) {
                TabataActivity.uriList.remove(i);
                // Stops at the first match, so a URI queued twice loses only one entry, and no
                // index shifts under the loop after the removal.
                break;
            }
        }

        List<RoundItem> list = new ArrayList<>();
        final Uri collection;
        // From Q on, the external volume's audio collection is requested by volume name; older
        // versions use the fixed external content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.ALBUM_ID
        };

// Newest songs first.
        String sortOrder =
                MediaStore.Audio.Media.DATE_ADDED + " DESC";

        try (Cursor cursor = adapter.context.getContentResolver().query(
                collection,
                projection,
                null,
                null,
                sortOrder
        )) {
            // Cache column indices.
            int id_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int title_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int duration_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int size_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int albumId_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
            int artist_col = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

            while (cursor.moveToNext()) {
                // Get values of columns for a given song.
                long id = cursor.getLong(id_col);
                String name = cursor.getString(title_col);
                String artist = cursor.getString(artist_col);
                int duration = cursor.getInt(duration_col);
                int size = cursor.getInt(size_col);
                long albumId = cursor.getLong(albumId_col);

                // Each row's URI is the external audio content URI with the row id appended, and
                // that URI is what gets tested against the queue.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        id
                );

                if (TabataActivity.containsUri(contentUri)) {
                    // Album art is addressed by album id, so all songs of one album share the same
                    // art URI.
                    Uri albumUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                    list.add(new RoundItem(name, artist, contentUri, albumUri, size, duration));
                }
            }
            // The dialog is the one the old adapter was built with, so the new rows replace the
            // old ones in place; passing the same context and dialog on lets later removals work
            // the same way.
            LangListView langListView = adapter.dialog.findViewById(R.id.langListView_1);
            langListView.setAdapter(null);
            langListView.setTransitionEffect(10);

            SongListAdapter playlistAdapter = new SongListAdapter(adapter.context, adapter.dialog, (ArrayList<RoundItem>) list);
            langListView.setAdapter(playlistAdapter);
        }

    }
}
