/*
 * Binds songs to rows of item_song_row with title, artist, formatted duration, size, album art and
 * a checkbox that mirrors whether the song's URI is in TabataActivity.uriList. getView inflates,
 * sizes and tints a row once. On every call it then rebinds the data, the checkbox state and a
 * click listener, with the row position as tag. filterList swaps the songs field and notifies the
 * list. getCount, getItem and getView all read that field, so the shown rows follow whichever list
 * was given last.
 */
package app.songlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.ScreenScaler;
import androidx.core.widget.CompoundButtonCompat;
import listeners.IndexedClickListener;
import model.RoundItem;
import helpers.ColorResolver;

/**
 * List rows for songs, each with a checkbox showing whether the song's URI is in
 * TabataActivity.uriList. Rows are recycled, and a SongRowHolder is kept as each row's view tag.
 */
public final class SongRowAdapter extends ArrayAdapter
{
    public final Context context;
    /**
     * Not final so filterList can replace it; filterList leaves the list given to the ArrayAdapter
     * constructor untouched, which is why count and item lookups are overridden to read this
     * field.
     */
    public List<RoundItem> songs;

    public SongRowAdapter(Context context, ArrayList<RoundItem> musicFiles)
    {
        super(context, R.layout.item_song_row, musicFiles);
        this.context = context;
        this.songs = musicFiles;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int i) {
        return songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @NonNull
    @Override
    public View getView(int i, @Nullable View a_view, @NonNull ViewGroup arg2)
    {
        SongRowHolder a_holder;
        View a_returnView;

        // Without a view to recycle, the row is inflated and its children are found once; recycled
        // rows reuse the holder from the tag and skip inflation, sizing and tinting.
        if (a_view == null)
        {
            a_holder = new SongRowHolder();
            LayoutInflater a_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            a_returnView = a_inflater.inflate(R.layout.item_song_row, arg2, false);

            a_holder.layout = a_returnView.findViewById(R.id.conLayout);
            a_holder.title = a_returnView.findViewById(R.id.titleView);
            a_holder.artist = a_returnView.findViewById(R.id.artistView);
            a_holder.duration = a_returnView.findViewById(R.id.durationView);
            a_holder.size = a_returnView.findViewById(R.id.sizeView);
            a_holder.artwork = a_returnView.findViewById(R.id.artworkView);
            a_holder.checkBox = a_returnView.findViewById(R.id.che_playlist);
            a_holder.title.setSelected(true);
            a_holder.artist.setSelected(true);
            a_returnView.setTag(a_holder);

            // Row height is 8.5% of the screen height
            Point a_point = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(a_point);
            final int height = a_point.y;
            ViewGroup.LayoutParams params = a_holder.layout.getLayoutParams();
            // Rows are 8.5% of the display height, truncated: a 2400 px display gives 204 px.
            params.height = (int) (height * 0.085f);
            a_holder.layout.setLayoutParams(params);

            int a_newColor = ColorResolver.getColor(context, R.color.weiss);

            // Same color for the unchecked and checked states
            ColorStateList a_stateList = new ColorStateList(
                    new int[][] {
                            new int[] { -android.R.attr.state_checked },
                            new int[] {  android.R.attr.state_checked }
                    },
                    new int[] {
                            a_newColor,
                            a_newColor
                    }
            );

            // A negative attribute in a state set means "not in that state", so the first entry
            // covers every unchecked box; the tint is set only once because the recycled holder
            // keeps it for all later binds.
            CompoundButtonCompat.setButtonTintList(a_holder.checkBox, a_stateList);

            new ScreenScaler(context).scaleViews(a_holder.layout);
        }
        else
        {
            a_returnView = a_view;
            a_holder = (SongRowHolder) a_view.getTag();
        }

        final RoundItem a_roundItem = songs.get(i);
        a_holder.title.setText(a_roundItem.title);
        a_holder.artist.setText(a_roundItem.artist);

        long a_milliseconds = a_roundItem.duration;
        // Gets whole hours, minutes and seconds from milliseconds: 5,430,000 ms is 1 h, 30 min, 30
        // s and shows 1:30:30, while anything under an hour shows only mm:ss.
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

        // Each unit must be strictly above 1, so 1,048,576 bytes is exactly 1 MB, fails that test
        // and shows 1024.00 KB; sizes of 1024 bytes or less show raw bytes.
        if(a_sizeTerra > 1) { a_holder.size.setText(a_formatter.format(a_sizeTerra).concat(" TB")); }
        else if(a_sizeGb > 1) { a_holder.size.setText(a_formatter.format(a_sizeGb).concat(" GB")); }
        else if(a_sizeMb > 1) { a_holder.size.setText(a_formatter.format(a_sizeMb).concat(" MB")); }
        else if(a_sizeKb > 1) { a_holder.size.setText(a_formatter.format(a_sizeKb).concat(" KB")); }
        else a_holder.size.setText(String.valueOf(a_getSize).concat(" Bytes"));

        // The box is set both ways on every bind, because a recycled checkbox keeps the checked
        // state of the song it showed before.
        if (isInQueue(a_roundItem.uri)) a_holder.checkBox.setChecked(true);
        else a_holder.checkBox.setChecked(false);

        Glide.with(a_returnView.getContext()).load(a_roundItem.albumArtUri).centerCrop().into(a_holder.artwork);

        // The position tag is reset on each bind for the same reason, and a new listener holding
        // this adapter replaces the previous one.
        a_holder.checkBox.setTag(i);
        a_holder.checkBox.setOnClickListener(new IndexedClickListener(5, this));

        return a_returnView;
    }


    /**
     * A linear scan with Uri.equals, so it returns true at the first equal entry and false for an
     * empty queue; it is static because it reads only the shared queue.
     */
    public static boolean isInQueue(final Uri musicFile)
    {
        for(int i = 0; i < TabataActivity.uriList.size(); i++)
            if(TabataActivity.uriList.get(i).equals(musicFile)) return true;
        return false;
    }

    /**
     * Shows the given rows instead of the current ones, e.g. the songs matching a search.
     */
    public void filterList(List<RoundItem> filtered)
    {
        songs = filtered;
        // Makes the list redraw its visible rows, and each of them reruns getView against the new
        // list.
        notifyDataSetChanged();
    }

    public static final class SongRowHolder
    {
        public ImageView artwork;
        public TextView title;
        public TextView artist;
        public TextView duration;
        public TextView size;
        public ConstraintLayout layout;
        public CheckBox checkBox;
    }
}
