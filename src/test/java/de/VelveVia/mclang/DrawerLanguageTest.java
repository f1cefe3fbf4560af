/*
 * Robolectric tests driving TabataActivity through its navigation drawer. setUp writes a clean
 * preferences file with one timer, resets the static run flags and builds a resumed activity;
 * helpers advance the paused main looper by hand and step the drawer's slide, since no frames are
 * drawn. The tests cover the drawer's titles and back handling, each menu item's effect, the
 * settings switches and explanation labels, the language dialog's effect on visible texts, and a
 * source scan that checks every literal resource key exists in all 13 languages.
 */
package de.VelveVia.mclang;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import app.dialogs.TypefaceStyleSpan;
import de.VelveVia.mclang.activitys.TabataActivity;

/** The drawer menu, its items, the settings dialog, the language dialog and the 13 languages' texts. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLanguageTest {
    /**
     * Language suffixes appended to resource keys; entry i belongs to the checkbox at BOXES[i], so
     * both arrays must keep the same order.
     */
    static final String[] SUFFIXES = {"_de", "_en", "_es", "_da", "_ru", "_fr", "_it", "_port", "_pol", "_tuek", "_nl", "_sv", "_cs"};
    static final int[] BOXES = {R.id.chebox_dialog_sprache_de, R.id.chebox_dialog_sprache_engl, R.id.chebox_dialog_sprache_spain,
        R.id.chebox_dialog_sprache_da, R.id.chebox_dialog_sprache_russ, R.id.chebox_dialog_sprache_franc, R.id.chebox_dialog_sprache_italy,
        R.id.chebox_dialog_sprache_port, R.id.chebox_dialog_sprache_pol, R.id.chebox_dialog_sprache_tuerk, R.id.chebox_dialog_sprache_nied,
        R.id.chebox_dialog_sprache_sve, R.id.chebox_dialog_sprache_czech};

    /**
     * Rebuilt by setUp for every test.
     */
    ActivityController<TabataActivity> controller;
    TabataActivity activity;
    DrawerLayout drawer;
    NavigationView nav;

    @Before
    public void setUp() {
        // One saved timer with picture 0, so its name follows the language.
        RuntimeEnvironment.getApplication().getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().clear()
            .putInt("ARRAY_WARMUP_size", 1).putString("ARRAY_NAME_0", "x").putInt("ARRAY_BILD_0", 0).commit();
        // These statics outlive a single activity, so they are reset before each build to start
        // idle.
        TabataActivity.timerRunning = TabataActivity.warmupRunning = TabataActivity.workRunning = TabataActivity.restRunning
            = TabataActivity.pauseRunning = TabataActivity.coolDownRunning = false;
        // setup takes the activity through create, start and resume, so its views exist at once.
        controller = Robolectric.buildActivity(TabataActivity.class).setup();
        activity = controller.get();
        drawer = activity.findViewById(R.id.drawer_layout);
        nav = activity.findViewById(R.id.nav_view);
        // Runs work the activity posted during start-up.
        idle(100);
        shadowOf(activity).clearNextStartedActivities(); // the start-up permission requests
    }

    static void idle(long ms) {
        // Robolectric's paused main looper only runs tasks when its clock is moved; this advances
        // it by ms and runs whatever came due.
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    /** Steps the drawer's slide (views are not drawn here) for 800 ms. */
    void settle() {
        // Each pass moves the clock 20 ms and then calls computeScroll, which in a drawn app runs
        // each frame to advance the slide.
        for (int i = 0; i < 40; i++) {
            idle(20);
            drawer.computeScroll();
        }
    }

    void openDrawer() {
        activity.findViewById(R.id.img_btn_menu).performClick();
        settle();
        // Fails when the slide hasn't finished within the 800 ms.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Opens the drawer, picks the item as Android does and waits until its task ran. */
    void select(int id) {
        openDrawer();
        // true means the menu had an item with this id and handled it.
        assertTrue(nav.getMenu().performIdentifierAction(id, 0));
        // While closing, the activity locks the drawer shut, and it unlocks it once the drawer has
        // closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertTrue(activity.initialized);
    }

    static String s(String key, String suffix) {
        // Reads key + suffix directly, so expectations don't depend on TabataActivity.language; a
        // missing name makes getString throw.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return res.getString(res.getIdentifier(key + suffix, "string", "de.VelveVia.mclang"));
    }

    static String text(Object view) {
        // Fails with ClassCastException if the view isn't a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void menuButtonOpensDrawerWithStyledTitlesAndBackClosesItFirst() {
        openDrawer();
        for (int id : new int[] {R.id.nav_einstellung, R.id.nav_teilen}) {
            MenuItem item = nav.getMenu().findItem(id);
            // Preferences were cleared, so titles show the _en texts.
            assertEquals(s(id == R.id.nav_teilen ? "teilen" : "einstellung", "_en"), item.getTitle().toString());
            Spanned title = (Spanned) item.getTitle();
            TypefaceStyleSpan[] spans = title.getSpans(0, title.length(), TypefaceStyleSpan.class);
            // Exactly one TypefaceStyleSpan must cover each title.
            assertEquals(1, spans.length);
            // Sub-menu items are asked bold, group titles plain.
            boolean[] fakeBold = {false};
            // The subclass captures the bold flag the span sets while styling.
            spans[0].updateDrawState(new TextPaint() {
                @Override public void setFakeBoldText(boolean on) { fakeBold[0] = on; }
            });
            assertEquals(id == R.id.nav_teilen, fakeBold[0]);
        }
        // The first back press only closes the open drawer; the second finishes the activity.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsShareOpenYoutubeDialogsOrOnlyClose() {
        select(R.id.nav_teilen);
        // Sharing starts a chooser whose title comes from the teile key and whose inner intent is
        // a plain ACTION_SEND.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(s("teile", "_en"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the app name, a space, then a fixed link with the package name.
        assertEquals(activity.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=de.VelveVia.mclang",
            share.getStringExtra(Intent.EXTRA_TEXT));

        select(R.id.nav_youtube);
        // The first attempt names one app package and carries the channel Uri as data.
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.youtube", app.getPackage());
        Uri channel = app.getData();
        assertTrue(channel.toString().startsWith("https://www.youtube.com/channel/"));
        // Without the app any viewer of the link takes it.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "some.viewer";
        viewer.activityInfo.name = "some.viewer.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, channel), viewer);
        select(R.id.nav_youtube);
        Intent any = shadowOf(activity).getNextStartedActivity();
        assertNull(any.getPackage());
        assertEquals(channel, any.getData());

        select(R.id.nav_sprache);
        Dialog language = ShadowDialog.getLatestDialog();
        assertTrue(language.isShowing());
        // Each dialog is recognised by its root view id.
        assertNotNull(language.findViewById(R.id.con_dialog_sprache));
        language.dismiss();
        select(R.id.nav_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertNotNull(settings.findViewById(R.id.con_dialog_setting));
        settings.dismiss();

        // The remaining items neither start an activity nor open a dialog: the latest dialog is
        // still the dismissed settings one.
        for (int id : new int[] {R.id.nav_funktion, R.id.nav_impressum, R.id.nav_pro, R.id.nav_myapps, R.id.nav_send,
                                 R.id.nav_facebook, R.id.nav_website}) {
            select(id);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertSame(settings, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void settingsSwitchesAndMusicLabels() {
        select(R.id.nav_setting);
        Dialog d = ShadowDialog.getLatestDialog();
        SwitchCompat wach = d.findViewById(R.id.switch_wach);
        SwitchCompat[] music = {d.findViewById(R.id.switch_music_on), d.findViewById(R.id.switch_music_stop), d.findViewById(R.id.switch_music_duck)};
        for (boolean on : new boolean[] {true, false}) {
            // Each tap toggles the switch, the static flag, the saved WAKE_LOCKE value and the
            // window's keep-screen-on flag together.
            wach.performClick();
            // Lets anything the tap posted run before checking.
            idle(300);
            assertEquals(on, wach.isChecked());
            assertEquals(on, TabataActivity.wakeLockEnabled);
            // The default is the opposite of the expected value, so a missing key fails.
            assertEquals(on, activity.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("WAKE_LOCKE", !on));
            assertEquals(on, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
        // Duck is the default; each tap leaves exactly its own switch on and sets the coach's music mode.
        assertTrue(music[2].isChecked() && !music[0].isChecked() && !music[1].isChecked());
        // Order 1, 0, 2 tries every switch and ends back on the default.
        for (int i : new int[] {1, 0, 2}) {
            music[i].performClick();
            for (int j = 0; j < 3; j++) assertEquals(i == j, music[j].isChecked());
            // Index 0 clears both flags, index 1 sets only playerStop, index 2 only playerDuck.
            assertEquals(i == 1, TabataActivity.playerStop);
            assertEquals(i == 2, TabataActivity.playerDuck);
        }

        TextView cont = d.findViewById(R.id.txt_setting_music_on);
        TextView stop = d.findViewById(R.id.txt_setting_music_stop);
        TextView duck = d.findViewById(R.id.txt_setting_music_duck);
        // A tap swaps the label to its _tag text for 5 s: still shown at 4,900 ms, back to the
        // plain text by 5,100 ms.
        cont.performClick();
        assertEquals(s("music_continue_tag", "_en"), text(cont));
        idle(4900);
        assertEquals(s("music_continue_tag", "_en"), text(cont));
        idle(200);
        assertEquals(s("music_continue", "_en"), text(cont));
        // A tap while another label shows its explanation restores that one at once.
        stop.performClick();
        assertEquals(s("music_stop_tag", "_en"), text(stop));
        duck.performClick();
        assertEquals(s("music_stop", "_en"), text(stop));
        assertEquals(s("music_duck_tag", "_en"), text(duck));
        stop.performClick();
        assertEquals(s("music_duck", "_en"), text(duck));
        cont.performClick();
        assertEquals(s("music_stop", "_en"), text(stop));
        assertEquals(s("music_continue_tag", "_en"), text(cont));
        duck.performClick();
        assertEquals(s("music_continue", "_en"), text(cont));
        // 5,100 ms after the last tap, duck, the only label still showing its explanation, is
        // reset.
        idle(5100);
        assertEquals(s("music_duck", "_en"), text(duck));
        stop.performClick();
        idle(5100);
        assertEquals(s("music_stop", "_en"), text(stop));

        // Closing the dialog cancels a pending reset.
        duck.performClick();
        // Tapping the dialog's root view closes it.
        d.findViewById(R.id.con_dialog_setting).performClick();
        assertFalse(d.isShowing());
        idle(6000);
        // 6,000 ms is past the 5 s reset delay, yet the explanation stays.
        assertEquals(s("music_duck_tag", "_en"), text(duck));
    }

    @Test
    public void languageDialogSwitchesEveryTextAndIsSaved() {
        // Three picks in a row, each starting from the language the previous one set.
        String[] suffixes = {"_de", "_en", "_tuek"};
        int[] rows = {R.id.lay_dialog_sprache_de, R.id.lay_dialog_sprache_engl, R.id.lay_dialog_sprache_tuerk};
        String[] keys = {"wdh", "restzeit", "btn_start", "ausuebung"};
        int[] views = {R.id.txt_wdh_bez, R.id.txt_rest_bez, R.id.btn_start_tabata, R.id.txt_activitaet_name};
        // English is the start language after the cleared preferences.
        String before = "_en";
        for (int c = 0; c < rows.length; c++) {
            select(R.id.nav_sprache);
            Dialog d = ShadowDialog.getLatestDialog();
            for (int i = 0; i < BOXES.length; i++) {
                // Only the checkbox of the current language is ticked when the dialog opens.
                assertEquals(SUFFIXES[i].equals(before), ((CheckBox) d.findViewById(BOXES[i])).isChecked());
            }
            d.findViewById(rows[c]).performClick();
            String suffix = before = suffixes[c];
            for (int i = 0; i < BOXES.length; i++) {
                // The tick moves to the picked language at once, before the dialog closes.
                assertEquals(SUFFIXES[i].equals(suffix), ((CheckBox) d.findViewById(BOXES[i])).isChecked());
            }
            // The dialog closes within 500 ms of the pick.
            idle(500);
            assertFalse(d.isShowing());
            for (int i = 0; i < views.length; i++) {
                // Main-screen labels and the start button show the new language's strings.
                assertEquals(s(keys[i], suffix), text(activity.findViewById(views[i])));
            }
            assertEquals(s("teilen", suffix), nav.getMenu().findItem(R.id.nav_teilen).getTitle().toString());
            assertEquals(s("einstellung", suffix), nav.getMenu().findItem(R.id.nav_einstellung).getTitle().toString());
            String first = activity.getResources().getStringArray(activity.getResources()
                .getIdentifier("timer_name" + suffix, "array", "de.VelveVia.mclang"))[0];
            // Timer 0 uses picture 0, so its shown name is entry 0 of timer_name with the text
            // from the last dot on removed, e.g. "Squat.0" becomes "Squat".
            assertEquals(first.substring(0, first.lastIndexOf('.')), text(activity.findViewById(R.id.txt_act_timer_name)));
            // The static name list must hold the same renamed text.
            assertEquals(text(activity.findViewById(R.id.txt_act_timer_name)), TabataActivity.nameList.get(0));
        }
        // pause saves the language; after the loop it is _tuek.
        controller.pause();
        assertEquals("_tuek", activity.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getString("SPRACHE_APP", ""));
    }

    @Test
    public void everyKeyTheCodeReadsExistsTranslatedInAllLanguages() throws Exception {
        // Keys read through StringResolver: string keys via getString/resolve, arrays via getArray/resolveArray.
        Map<String, String> keys = new TreeMap<>();
        // Matches a call to one of the four method names with a single literal key; keys built
        // from variables or concatenation aren't seen, and any receiver matches, Android's own
        // getString included.
        Pattern call = Pattern.compile("\\.(getString|resolve|getArray|resolveArray)\\(\\s*\"([A-Za-z0-9_]+)\"\\s*\\)");
        // The path is relative, so the test must run with the module directory as working
        // directory.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                // Below, method names containing rray mark arrays, and a key found both ways keeps
                // the kind of its last match.
                Matcher m = call.matcher(new String(Files.readAllBytes(p), "UTF-8"));
                while (m.find()) keys.put(m.group(2), m.group(1).contains("rray") ? "array" : "string");
            }
        }
        // Exact count: adding or dropping a literal key in the sources changes it and fails here.
        assertEquals(68, keys.size());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = "de.VelveVia.mclang";
        for (String suffix : SUFFIXES) {
            int translated = 0, strings = 0;
            for (Map.Entry<String, String> key : keys.entrySet()) {
                int id = res.getIdentifier(key.getKey() + suffix, key.getValue(), pkg);
                // Every key must exist under every suffix; the message names the missing resource.
                assertNotEquals(key.getKey() + suffix, 0, id);
                if (key.getValue().equals("string")) {
                    assertFalse(key.getKey() + suffix, res.getString(id).trim().isEmpty());
                    strings++;
                    // Counts strings that differ from the English text; arrays aren't counted.
                    if (!res.getString(id).equals(s(key.getKey(), "_en"))) translated++;
                }
            }
            // More than half must differ, by integer halving: with 60 strings, at least 31.
            assertTrue(suffix + " is mostly English", suffix.equals("_en") || translated > strings / 2);
            // Same length and order: entry k of timer_name names picture k; ten coaches.
            String[] names = res.getStringArray(res.getIdentifier("timer_name" + suffix, "array", pkg));
            // Every language's timer_name has as many entries as English, keeping picture indices
            // aligned.
            assertEquals(suffix, res.getStringArray(res.getIdentifier("timer_name_en", "array", pkg)).length, names.length);
            assertTrue(names.length >= 40); // 39 is the standard timer's picture
            for (int k = 0; k < names.length; k++) {
                // Entry k must end in "." plus k with text before the dot, e.g. entry 12 ends in
                // ".12"; the shown timer name drops that tail.
                assertTrue(names[k], names[k].endsWith("." + k) && names[k].lastIndexOf('.') > 0);
            }
            // speak_coach must have exactly ten entries in every language.
            assertEquals(suffix, 10, res.getStringArray(res.getIdentifier("speak_coach" + suffix, "array", pkg)).length);
        }
    }
}
