/*
 * Binds a list of RoundItem songs into rows of item_song_row_list inside a dialog, showing title,
 * artist, formatted duration, a readable size and album art loaded with Glide. getView inflates a
 * row once, keeps its child views in a ListRowHolder stored as the view tag and sizes it to the
 * screen. On every call it then rebinds the data and click listeners, with the row position as
 * tag. The context, dialog and song list are public so SongRemoveListener can pause playback
 * through the activity, read a song's URI and rebuild the list in the same dialog.
 */
package app.songlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import de.VelveVia.mclang.R;

import text.StringResolver;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.ButtonClickListener;
import app.dialogs.ScreenScaler;
import app.dialogs.ViewClickListener2;
import model.RoundItem;

public final class SongListAdapter extends ArrayAdapter
{
    /**
     * SongRemoveListener casts this to TabataActivity while the player is playing, so removal
     * needs the adapter to be built with that activity as context.
     */
    public final Context context;
    public final List<RoundItem> songs;
    public final Dialog dialog;


    public SongListAdapter(Context context, Dialog dialog, ArrayList<RoundItem> musicFiles)
    {
        super(context, R.layout.item_song_row_list, musicFiles);
        this.context = context;
        this.dialog = dialog;
        this.songs = musicFiles;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public View getView(final int i, @Nullable View a_view, @NonNull ViewGroup arg2)
    {
        StringResolver rs = new StringResolver(5, context);

        View a_returnView;
        SongListAdapter.ListRowHolder a_holder;

        // A null view means there is nothing to recycle, so the row is inflated and its children
        // are looked up once and kept in the holder; recycled rows take the holder back from the
        // tag and skip the lookups and the sizing.
        if (a_view == null)
        {
            a_holder = new SongListAdapter.ListRowHolder();
            LayoutInflater a_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            a_returnView = a_inflater.inflate(R.layout.item_song_row_list, arg2, false);

            a_holder.layout = a_returnView.findViewById(R.id.conLayout);
            a_holder.title = a_returnView.findViewById(R.id.titleView);
            a_holder.artist = a_returnView.findViewById(R.id.artistView);
            a_holder.duration = a_returnView.findViewById(R.id.durationView);
            a_holder.size = a_returnView.findViewById(R.id.sizeView);
            a_holder.artwork = a_returnView.findViewById(R.id.artworkView);
            a_holder.menuButton = a_returnView.findViewById(R.id.menuBtn);
            // A TextView only scrolls with marquee ellipsizing while it is selected, so this lets
            // long titles and artists scroll instead of staying cut.
            a_holder.title.setSelected(true);
            a_holder.artist.setSelected(true);
            a_returnView.setTag(a_holder);

            // Row height is 8.5% of the screen height
            Point a_point = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(a_point);
            final int height = a_point.y;
            ViewGroup.LayoutParams params = a_holder.layout.getLayoutParams();
            // The height is truncated to int: a 1920 px tall display gives 1920 * 0.085 = 163.2,
            // so rows are 163 px.
            params.height = (int) (height * 0.085f);
            a_holder.layout.setLayoutParams(params);

            new ScreenScaler(context).scaleViews(a_holder.layout);
        }
        else
        {
            a_returnView = a_view;
            a_holder = (SongListAdapter.ListRowHolder) a_view.getTag();
        }

        final RoundItem a_roundItem = songs.get(i);
        a_holder.title.setText(a_roundItem.title);
        a_holder.artist.setText(a_roundItem.artist);

        long a_milliseconds = a_roundItem.duration;
        // Splits milliseconds into whole hours, minutes and seconds; 3,725,000 ms gives 1 h, 2
        // min, 5 s and shows 1:02:05, while 245,000 ms has no hour and shows 04:05.
        int hrs = (int)(a_milliseconds / (1000*60*60)), min = (int)(a_milliseconds % (1000*60*60) / (1000*60)), sec = (int)(a_milliseconds % (1000*60*60) % (1000*60)  / 1000);
        if(hrs < 1) a_holder.duration.setText(String.format("%02d:%02d", min, sec));
        else a_holder.duration.setText(String.format("%1d:%02d:%02d", hrs, min, sec));

        long a_getSize = a_roundItem.size;
        double a_sizeKb = a_getSize / 1024D;
        double a_sizeMb = a_sizeKb / 1024D;
        double a_sizeGb = a_sizeMb / 1024D;
        double a_sizeTerra = a_sizeGb / 1024D;

        NumberFormat a_formatter = new DecimalFormat("0.00");
        System.out.println("Hallo..getSize " + a_sizeTerra + " " + a_sizeGb + " " + a_sizeMb + " " + a_sizeKb);

        // Picks the largest unit whose value is strictly above 1, with two decimals in the default
        // locale: 5,242,880 bytes is 5.00 MB, while exactly 1024 bytes is not above 1 KB and shows
        // as 1024 Bytes.
        if(a_sizeTerra > 1) { a_holder.size.setText(a_formatter.format(a_sizeTerra).concat(" TB")); }
        else if(a_sizeGb > 1) { a_holder.size.setText(a_formatter.format(a_sizeGb).concat(" GB")); }
        else if(a_sizeMb > 1) { a_holder.size.setText(a_formatter.format(a_sizeMb).concat(" MB")); }
        else if(a_sizeKb > 1) { a_holder.size.setText(a_formatter.format(a_sizeKb).concat(" KB")); }
        else a_holder.size.setText(String.valueOf(a_getSize).concat(" Bytes"));

        Glide.with(a_returnView.getContext()).load(a_roundItem.albumArtUri).centerCrop().into(a_holder.artwork);

        // Recycled rows still carry the tag of the row they last showed, so the position and fresh
        // listeners are set again on each bind.
        a_holder.layout.setTag(i);
        a_holder.layout.setOnClickListener(new ViewClickListener2(1, this));

        a_holder.menuButton.setTag(i);
        a_holder.menuButton.setOnClickListener(new ButtonClickListener(this, 2, rs));

        return a_returnView;
    }

    public static final class ListRowHolder
    {
        public ImageView artwork;
        public TextView title;
        public TextView artist;
        public TextView duration;
        public TextView size;
        public TextView menuButton;
        public ConstraintLayout layout;
    }
}
