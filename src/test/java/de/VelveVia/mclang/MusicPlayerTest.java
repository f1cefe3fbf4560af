/*
 * Checks the activity's music player and its playlist dialog against a fake media store. Store
 * answers MediaStore audio queries from ROWS, and addSong registers each song's length with
 * ShadowMediaPlayer so playback runs on the virtual clock. setUp clears saved settings and the
 * static player state and seeds three songs whose date-added order (Bravo, Charlie, Alpha) differs
 * from their id order. Tests store a playlist or switches in preferences and launch with or
 * without media permissions. They then open the dialog from the music button and drive it with
 * clicks, back keys and idle time.
 */
package de.VelveVia.mclang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.player.MediaPlayerService2;
import app.songlist.SongListAdapter;
import de.VelveVia.mclang.activitys.TabataActivity;
import progress.ProgressController;
import text.StringResolver;

/** The music player, the playlist dialog and the player controls. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /** The device's media store: rows of id, file name, title, artist, duration, size, album, date added. */
    public static final List<Object[]> ROWS = new ArrayList<>();

    /** Answers MediaStore's audio queries from ROWS (all columns), sorted by date added as asked. */
    public static class Store extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Only the audio media path gets rows; projection, selection and arguments are ignored, so
         * every query sees all songs.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
            if (!uri.getPath().equals("/external/audio/media")) return null;
            List<Object[]> rows = new ArrayList<>(ROWS);
            // Only "date_added DESC" sorts, newest first: 300, 200, 100 gives Bravo, Charlie,
            // Alpha. Any other order keeps insertion order.
            if ((MediaStore.Audio.Media.DATE_ADDED + " DESC").equals(sort)) rows.sort((a, b) -> Long.compare((long) b[7], (long) a[7]));
            // The column order must match the row arrays built in addSong.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name", "title", "artist", "duration", "_size", "album_id", "date_added"});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    ActivityController<TabataActivity> controller;
    TabataActivity activity;
    /**
     * Application context used for preferences, song URIs and the shadow media player sources.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Uri song(long id) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    void addSong(long id, String file, String title, int duration, long added) {
        // Every song gets 3,500,000 bytes, its own id as album id and "Artist <id>". MediaInfo
        // gives the shadow player the song's length in ms, so the song ends once that much clock
        // time has passed.
        ROWS.add(new Object[]{id, file, title, "Artist " + id, duration, 3_500_000, id, added});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, song(id)), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    @Before
    public void setUp() {
        // These statics survive from one test to the next, so a saved position, index or playing
        // flag would leak into the next test.
        TabataActivity.positionMs = 0;
        TabataActivity.mediaItemIndex = 0;
        TabataActivity.playerWasPlaying = false;
        TabataActivity.voiceOff = false;
        ctx.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().clear().commit();
        ROWS.clear();
        addSong(1, "a.mp3", "Alpha", 180_000, 100);
        addSong(2, "b.mp3", "Bravo", 200_000, 300);
        addSong(3, "c.mp3", "Charlie", 220_000, 200);
        Robolectric.setupContentProvider(Store.class, "media");
    }

    void launch(boolean permitted) {
        // Granting before the build means the activity holds the permissions from its first start.
        if (permitted) shadowOf((Application) ctx).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        controller = Robolectric.buildActivity(TabataActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    static Dialog findPlaylist() {
        // The playlist dialog is recognised by its search container, since other dialogs may be
        // showing too.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.con_dialog_search) != null) return d;
        return null;
    }

    Dialog openPlaylist() {
        activity.findViewById(R.id.img_btn_music).performClick();
        idle(500);
        return findPlaylist();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // 1.5 s lets the dialog's transitions after the click finish.
        idle(1500);
    }

    static void back(Dialog d) {
        // Back is sent as a down and up pair, the way a key press arrives.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1500);
    }

    /** The titles of the rows a list shows. */
    static List<String> titles(Dialog d, int listId) {
        ListView list = d.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Reads only the rows the ListView has laid out as children.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.titleView)).getText().toString());
        return out;
    }

    static View row(Dialog d, int listId, int i, int id) {
        return ((ListView) d.findViewById(listId)).getChildAt(i).findViewById(id);
    }

    String title() {
        return activity.playerTitleText.getText().toString();
    }

    /** Stores the playlist as the app saves it, before launch. */
    void savePlaylist(long... ids) {
        // Same layout as the app's saved list: a size key, then ARRAY_URI_i for each index, in the
        // given order.
        SharedPreferences.Editor e = ctx.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("ARRAY_URI_size", ids.length);
        for (int i = 0; i < ids.length; i++) e.putString("ARRAY_URI_" + i, song(ids[i]).toString());
        e.commit();
    }

    void setting(String key, boolean on) {
        ctx.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
    }

    /** The text of the app's toast (MessageDialog). */
    static String toast() {
        // Walks the message dialog's content: its first child, then that child's first child as
        // the row, whose last child holds the text.
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) TabataActivity.dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
    }

    // Job 1
    @Test
    public void musicButtonAsksForMediaPermissionThenOpensPlaylist() {
        launch(false);
        activity.findViewById(R.id.img_btn_music).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 asks for images, video and audio in that order; the playlist must not
        // open before the answer.
        assertEquals(2, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO), Arrays.asList(asked.requestedPermissions));
        assertNull(findPlaylist());
        shadowOf((Application) ctx).grantPermissions(asked.requestedPermissions);
        // Simulates the granted answer; after it the button opens the playlist.
        activity.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{0, 0, 0});
        idle(500);
        assertNotNull(openPlaylist());
    }

    // Job 1, landscape
    @Test
    public void inLandscapeThePlaylistOpensInPortraitAndClosingTurnsBack() {
        RuntimeEnvironment.setQualifiers("+land");
        savePlaylist(1, 2, 3);
        launch(true);
        // In landscape the first tap only asks for portrait; the dialog appears once the activity
        // is recreated in portrait.
        activity.findViewById(R.id.img_btn_music).performClick();
        assertNull(findPlaylist());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        activity = controller.configurationChange().get();
        idle(500);
        Dialog d = findPlaylist();
        // Closing the dialog asks for landscape again.
        back(d);
        assertFalse(d.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    // Job 2
    @Test
    public void playlistListsItsSongsNewestFirstWithTheirDetails() {
        savePlaylist(1, 2, 3);
        launch(true);
        Dialog d = openPlaylist();
        // Newest first by date added (Bravo 300, Charlie 200, Alpha 100), not in the saved order
        // 1, 2, 3.
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(d, R.id.langListView_1));
        assertEquals("Artist 2", ((TextView) row(d, R.id.langListView_1, 0, R.id.artistView)).getText().toString());
        // 200,000 ms is 3 min 20 s.
        assertEquals("03:20", ((TextView) row(d, R.id.langListView_1, 0, R.id.durationView)).getText().toString());
        // 3,500,000 / 1,048,576 ≈ 3.34, so the size is shown in binary megabytes with two
        // decimals.
        assertEquals("3.34 MB", ((TextView) row(d, R.id.langListView_1, 0, R.id.sizeView)).getText().toString());
        // The album art URI is built from album_id, which is 2 for Bravo.
        assertEquals(Uri.parse("content://media/external/audio/albumart/2"),
                ((SongListAdapter) ((ListView) d.findViewById(R.id.langListView_1)).getAdapter()).songs.get(0).albumArtUri);
    }

    @Test
    public void emptyPlaylistSaysSo() {
        launch(true);
        Dialog d = openPlaylist();
        assertTrue(titles(d, R.id.langListView_1).isEmpty());
        // An empty playlist leaves the list empty and shows the no_song_list message.
        assertEquals(new StringResolver(5, activity).getString("no_song_list"), toast());
    }

    // Job 3
    @Test
    public void switchesComeFromSettingsReachThePlayerAndAreSaved() {
        savePlaylist(1, 2, 3);
        setting("PLAYER_REPEAT", true);
        launch(true);
        // A saved repeat switch reaches the player at launch as repeatMode 2; turning the switch
        // off gives 0.
        assertEquals(2, TabataActivity.player.repeatMode);
        Dialog d = openPlaylist();
        SwitchCompat repeat = d.findViewById(R.id.switch_repeat), shuffle = d.findViewById(R.id.switch_shuffle);
        assertTrue(repeat.isChecked());
        assertFalse(shuffle.isChecked());
        repeat.performClick();
        assertEquals(0, TabataActivity.player.repeatMode);
        shuffle.performClick();
        assertTrue(TabataActivity.player.shuffle);
        d.findViewById(R.id.switch_autoplay).performClick();
        back(d);
        // By the time the activity pauses, each switch is stored under its PLAYER_ key.
        controller.pause();
        SharedPreferences p = ctx.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        assertFalse(p.getBoolean("PLAYER_REPEAT", true));
        assertTrue(p.getBoolean("PLAYER_SHUFFLE", false));
        assertTrue(p.getBoolean("PLAYER_AUTO", false));
    }

    @Test
    public void withAutoplayTheMusicStartsAndPausesWithTheRun() {
        savePlaylist(1, 2, 3);
        setting("PLAYER_AUTO", true);
        launch(true);
        // With autoplay on, starting the run starts the music, and the pause button pauses and
        // resumes it together with the run.
        activity.startButton.performClick();
        idle(1000);
        assertTrue(TabataActivity.player.isPlaying());
        activity.pauseButton.performClick();
        idle(600);
        assertFalse(TabataActivity.player.isPlaying());
        activity.pauseButton.performClick();
        idle(600);
        assertTrue(TabataActivity.player.isPlaying());
    }

    // Job 4
    @Test
    public void settingsToggleSlidesTheGuidelineAndTheRowsStay() {
        savePlaylist(1, 2, 3);
        launch(true);
        Dialog d = openPlaylist();
        for (int i = 0; i < 2; i++) {
            // Each tap moves the settings guideline between 0.75 and 0.95; two rounds show it
            // toggles back and forth.
            click(d, R.id.imb_setting);
            assertEquals(0.75f, guide(d), 0.001f);
            click(d, R.id.imb_setting);
            assertEquals(0.95f, guide(d), 0.001f);
        }
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(d, R.id.langListView_1));
        // The rows stay in place and clickable after the toggles; tapping the second row plays
        // Charlie.
        row(d, R.id.langListView_1, 1, R.id.conLayout).performClick();
        idle(100);
        assertEquals("Charlie", title());
    }

    static float guide(Dialog d) {
        return ((ConstraintLayout.LayoutParams) d.findViewById(R.id.guideline_setting).getLayoutParams()).guidePercent;
    }

    // Job 5
    @Test
    public void addSongsSearchesTogglesAndBackRebuildsThePlaylist() {
        savePlaylist(1);
        launch(true);
        Dialog d = openPlaylist();
        // Add mode shows the search list and hides the playlist and the add button.
        click(d, R.id.imv_add_playlist);
        assertEquals(View.VISIBLE, d.findViewById(R.id.lay_container_2).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.lay_container_1).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.imv_add_playlist).getVisibility());
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(d, R.id.langListView_2));
        CheckBox bravo = (CheckBox) row(d, R.id.langListView_2, 0, R.id.che_playlist), alpha = (CheckBox) row(d, R.id.langListView_2, 2, R.id.che_playlist);
        assertFalse(bravo.isChecked());
        // Songs already in the playlist come checked: here only Alpha, id 1.
        assertTrue(alpha.isChecked());
        bravo.performClick();
        alpha.performClick();
        // Checking adds a song and unchecking removes one, so uriList holds only Bravo (song 2) at
        // once.
        assertEquals(Arrays.asList(song(2)), TabataActivity.uriList);
        ((SearchView) d.findViewById(R.id.search_suche)).setQuery("cHAR", false);
        idle(100);
        // The search matches titles regardless of case.
        assertEquals(Arrays.asList("Charlie"), titles(d, R.id.langListView_2));
        // Back from add mode returns to the playlist instead of closing it, and the playlist is
        // rebuilt from uriList.
        back(d);
        assertTrue(d.isShowing());
        for (int id : new int[]{R.id.lay_container_1, R.id.imv_add_playlist, R.id.imb_setting})
            assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
        assertEquals(Arrays.asList("Bravo"), titles(d, R.id.langListView_1));
    }

    // Job 6
    @Test
    public void tappingASongPlaysFromItAndItsMenuRemovesIt() {
        savePlaylist(1, 2, 3);
        launch(true);
        Dialog d = openPlaylist();
        // Tapping Charlie plays from it and shows its title both on the player and in the message.
        row(d, R.id.langListView_1, 1, R.id.conLayout).performClick();
        idle(100);
        assertTrue(TabataActivity.player.isPlaying());
        assertEquals("Charlie", title());
        assertEquals("Charlie", toast());
        row(d, R.id.langListView_1, 0, R.id.menuBtn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer keeps the song.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(3, TabataActivity.uriList.size());
        row(d, R.id.langListView_1, 0, R.id.menuBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Removing a song stops the player. uriList keeps the saved order (1, 3), while the list
        // keeps newest first (Charlie, Alpha).
        assertFalse(TabataActivity.player.isPlaying());
        assertEquals(Arrays.asList(song(1), song(3)), TabataActivity.uriList);
        assertEquals(Arrays.asList("Charlie", "Alpha"), titles(d, R.id.langListView_1));
    }

    // Job 7
    @Test
    public void closingPausesAndReloadsThePlaylistOnTheSameSong() {
        savePlaylist(2, 3);
        launch(true);
        Dialog d = openPlaylist();
        // Plays Charlie, then adds Alpha (third row of the search list) while it plays.
        row(d, R.id.langListView_1, 1, R.id.conLayout).performClick();
        click(d, R.id.imv_add_playlist);
        row(d, R.id.langListView_2, 2, R.id.che_playlist).performClick();
        back(d);
        // The first back leaves add mode and the second closes the dialog; closing pauses and
        // reloads three songs, with Charlie still current.
        back(d);
        assertFalse(d.isShowing());
        assertFalse(TabataActivity.player.isPlaying());
        assertEquals(3, TabataActivity.player.getItemCount());
        assertEquals("Charlie", TabataActivity.player.getCurrentItem().info.title);
    }

    // Job 8 (previous and next: the last test)
    @Test
    public void mainScreenPlayerPlaysPausesAndFollowsThePosition() {
        savePlaylist(1, 2, 3);
        launch(true);
        // The first song is Bravo, the newest, even though the saved order starts with song 1.
        assertEquals("Bravo", title());
        ImageView play = activity.findViewById(R.id.img_btn_player_play_pause);
        play.performClick();
        idle(3000);
        assertTrue(TabataActivity.player.isPlaying());
        // The button's tag records which icon it shows.
        assertEquals(R.drawable.draw_btn_pause, play.getTag());
        // The progress bar follows the player within one second and has passed 2000 ms after 3 s.
        assertEquals(TabataActivity.player.getCurrentPosition(), activity.playerProgress.getProgress(), 1000);
        assertTrue(activity.playerProgress.getProgress() >= 2000);
        play.performClick();
        assertFalse(TabataActivity.player.isPlaying());
        assertEquals(R.drawable.draw_play, play.getTag());
        play.performClick();
        idle(1100);
        assertEquals(R.drawable.draw_btn_pause, play.getTag());
        // 700 s is more than the three songs' 200 + 220 + 180 = 600 s, so playback runs out and
        // stops on the last song, Alpha, with the play icon back.
        idle(700_000);
        assertEquals("Alpha", title());
        assertFalse(TabataActivity.player.isPlaying());
        assertEquals(R.drawable.draw_play, play.getTag());
    }

    @Test
    public void withoutSongsTheTitleSaysSo() {
        launch(true);
        activity.findViewById(R.id.img_btn_player_play_pause).performClick();
        // With no songs, pressing play shows the no_song_list text as the title.
        assertEquals(new StringResolver(5, activity).getString("no_song_list"), title());
    }

    // Job 9
    @Test
    public void coachCueDucksOrPausesTheMusic() {
        // Runs twice: once with the duck setting, then with the stop setting.
        for (boolean stop : new boolean[]{false, true}) {
            savePlaylist(1, 2, 3);
            setting("PLAYER_AUTO", true);
            setting("PLAYER_STOP", stop);
            setting("PLAYER_DUCK", !stop);
            // Gives raw_get_1_ready_1 a 1 s length; the asserts at 900 ms and 2.1 s fall during a
            // coach cue and after it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + ctx.getPackageName() + "/" + R.raw.raw_get_1_ready_1),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            launch(true);
            activity.startButton.performClick();
            idle(900);
            MediaPlayerService2 music = TabataActivity.player;
            assertNotNull(activity.audioCoach.mediaPlayer);
            // Stop pauses the music at full volume; duck keeps it playing at DUCK_VOLUME.
            assertEquals(stop, !music.isPlaying());
            assertEquals(stop ? 1f : ProgressController.DUCK_VOLUME, shadowOf(music.mediaPlayer).getLeftVolume(), 0.001f);
            idle(1200);
            // Once the cue ends, the music plays again at full volume in both modes.
            assertTrue(music.isPlaying());
            assertEquals(1f, shadowOf(music.mediaPlayer).getLeftVolume(), 0.001f);
            // Stopping the run and idling end this round before the next launch.
            activity.stopButton.performClick();
            idle(2000);
        }
    }

    // Rules: the search list's filter
    @Test
    public void searchListLeavesOutShortAacAndWmaSongs() {
        // Lengths of 4999 and 5000 ms mark the edge: songs under 5 s are left out, as are .aac and
        // .wma in any letter case.
        addSong(4, "d.mp3", "Delta", 4999, 10);
        addSong(5, "e.mp3", "Echo", 5000, 20);
        addSong(6, "f.aac", "Fox", 60_000, 30);
        addSong(7, "g.WMA", "Golf", 60_000, 40);
        addSong(8, "h.AAC", "Hotel", 60_000, 50);
        addSong(9, "i.wma", "India", 60_000, 60);
        launch(true);
        Dialog d = openPlaylist();
        click(d, R.id.imv_add_playlist);
        // Echo (date added 20) comes last; Delta and the four aac and wma songs are missing.
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha", "Echo"), titles(d, R.id.langListView_2));
        SearchView search = d.findViewById(R.id.search_suche);
        // "A" matches Bravo, Charlie and Alpha but not Echo, in any case; an empty query shows all
        // four again.
        search.setQuery("A", false);
        idle(100);
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha"), titles(d, R.id.langListView_2));
        search.setQuery("", false);
        idle(100);
        assertEquals(4, titles(d, R.id.langListView_2).size());
    }

    // Rules: playlist add and remove, and that it is kept
    @Test
    public void playlistAddsAndRemovesByCheckboxAndIsSaved() {
        launch(true);
        Dialog d = openPlaylist();
        click(d, R.id.imv_add_playlist);
        // Checks Alpha, Bravo and Charlie, then unchecks Charlie (row 1), so uriList holds ids in
        // the order checked: Alpha, then Bravo.
        for (int i : new int[]{2, 0, 1}) row(d, R.id.langListView_2, i, R.id.che_playlist).performClick();
        row(d, R.id.langListView_2, 1, R.id.che_playlist).performClick();
        assertEquals(Arrays.asList(song(1), song(2)), TabataActivity.uriList);
        back(d);
        assertEquals(Arrays.asList("Bravo", "Alpha"), titles(d, R.id.langListView_1));
        back(d);
        // Destroy and relaunch show the playlist was stored: the same URIs come back, and the
        // player loads two items.
        controller.pause().stop().destroy();
        launch(true);
        assertEquals(Arrays.asList(song(1), song(2)), TabataActivity.uriList);
        assertEquals(2, TabataActivity.player.getItemCount());
    }

    // Rules: next and previous at the ends, with repeat off and on
    @Test
    public void nextAndPreviousStopAtTheEndsUnlessRepeatIsOn() {
        savePlaylist(1, 2, 3);
        launch(true);
        View next = activity.findViewById(R.id.img_btn_player_forward), prev = activity.findViewById(R.id.img_btn_player_revers);
        List<String> seen = new ArrayList<>();
        // From the start, previous stays on Bravo; next moves through Charlie and Alpha and then
        // stays on Alpha at the end.
        for (View v : new View[]{prev, next, next, next}) {
            v.performClick();
            idle(600);
            seen.add(title());
        }
        assertEquals(Arrays.asList("Bravo", "Charlie", "Alpha", "Alpha"), seen);
        // With repeat on, next from Alpha wraps to Bravo, and previous from Bravo wraps to Alpha.
        TabataActivity.playerRepeat = true;
        TabataActivity.applyRepeatShuffle();
        seen.clear();
        for (View v : new View[]{next, prev, prev}) {
            v.performClick();
            idle(600);
            seen.add(title());
        }
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), seen);
    }
}
