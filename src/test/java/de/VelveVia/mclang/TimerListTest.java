/*
 * Drives TabataActivity's timer list and timer editor dialogs with Robolectric clicks, key events
 * and main-looper time, then checks dialogs, rows, images and the static lists imported from
 * TabataActivity. Each test starts from a cleared preferences file and a fresh activity, and the
 * list then holds a single timer. The helpers chain together: tap clicks a view, advances the
 * looper 600 ms so animations end, and returns the newest dialog, which is how each step reaches
 * the dialog its click opened. The static lists are state shared with the activity, and the tests
 * read and even write them directly, for example to rename timers through nameList.
 */
package de.VelveVia.mclang;

import static de.VelveVia.mclang.activitys.TabataActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.ViewClickListener2;
import de.VelveVia.mclang.activitys.TabataActivity;
import de.VelveVia.mclang.views.WeelView.WheelView;
import progress.ProgressController;

/** The timer list (img_btn_timer_setting) and the timer editor it opens, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class TimerListTest {
    /**
     * Kept so the landscape test can drive a configuration change on the same activity.
     */
    ActivityController<TabataActivity> controller;
    TabataActivity activity;

    @Before
    public void setUp() {
        // commit writes synchronously, so the clear is finished before the activity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().clear().commit();
        // Gives every data source a length of 1000 ms and no prepare delay, so the shadow player
        // has media info for whatever source it is handed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() runs create, start, resume and makes the window visible, so views have a layout
        // before the first tap.
        controller = Robolectric.buildActivity(TabataActivity.class).setup();
        activity = controller.get();
        idle(600);
    }

    static void idle(long ms) {
        // The main looper is paused under Robolectric, so posted tasks and animations run only
        // when this moves its clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view, lets its animations end and returns the newest dialog. */
    static Dialog tap(View v) {
        // performClick returns true only when a click listener ran, so tapping a view without one
        // fails here.
        assertTrue(v.performClick());
        idle(600);
        // If the click opened no dialog, this is still the last one shown; a later check relies on
        // that to prove that a long click opened nothing.
        return ShadowDialog.getLatestDialog();
    }

    static Dialog tap(Dialog d, int id) {
        return tap(d.findViewById(id));
    }

    static void back(Dialog d) {
        // Both halves are sent because a dialog handles Back on key up, and only after it has seen
        // the matching key down.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(600);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static int res(View root, int id) {
        // Compares images by the resource id the drawable was loaded from, not by pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int picture(int index) {
        // imageList stores indexes into timer_bilder; for example, index 39 is the default timer's
        // picture. A slot that is not a resource gives 0.
        return RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.timer_bilder).getResourceId(index, 0);
    }

    Dialog openList() {
        return tap(activity.findViewById(R.id.img_btn_timer_setting));
    }

    static ViewGroup rows(Dialog list) {
        return list.findViewById(R.id.lay_dialog_list_timer_container);
    }

    static View row(Dialog list, int i) {
        return rows(list).getChildAt(i);
    }

    static Dialog edit(Dialog list, int i) {
        return tap(row(list, i).findViewById(R.id.imgb_edith_timer));
    }

    static void delete(Dialog list, int i) {
        // A long click opens a confirmation AlertDialog, and its positive button confirms the
        // deletion.
        row(list, i).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        int size = warmupList.size();
        // Runs one main-looper task at a time, at most 20, and stops as soon as the lists shrink.
        // Unlike idle(), this leaves the row's zoom-out animation unfinished, so the caller can
        // still see it.
        for (int t = 0; t < 20 && warmupList.size() == size; t++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static WheelView wheel(Dialog editor, int container, int i) {
        // Time editors hold a minutes wheel at child 0 and a seconds wheel at child 1; for
        // example, a 00:20 work time shows items 0 and 20.
        return (WheelView) ((ViewGroup) editor.findViewById(container)).getChildAt(i);
    }

    /** Turns the wheel on by the given number of items, as a drag moves it. */
    static void turn(WheelView w, int steps) {
        for (int s = 0; s < steps; s++) {
            int before = w.getValue();
            // Scrolls one pixel at a time until the value changes; each pass gives up after 1000
            // pixels.
            for (int px = 0; px < 1000 && w.getValue() == before; px++) w.scrollBy(0, -1);
        }
    }

    static void assertSizes(int n) {
        // The ten lists are parallel, with one entry per timer at the same index, so they must all
        // stay the same length.
        for (List<?> l : List.of(warmupList, workList, restList, pauseList, coolDownList, cyclesList, tabatasList, nameList, imageList, coachList))
            assertEquals(n, l.size());
    }

    String mainText(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void listOpensWithARowPerTimerAndTheCurrentOneHighlighted() {
        Dialog list = openList();
        assertTrue(list.isShowing());
        tap(list, R.id.imv_add_timer);
        assertEquals(2, rows(list).getChildCount());
        View first = row(list, 0);
        assertEquals("Tabata", text(first, R.id.txt_item_timer_name));
        assertEquals("09:55", text(first, R.id.txt_item_timer_zeit));
        assertEquals(picture(39), res(first, R.id.imv_bild_timer));
        assertEquals(R.drawable.draw_coach_man_uk, res(first, R.id.imv_coach_timer));
        // Only the current timer's row gets a background, so a null background marks a row that is
        // not current.
        assertNotNull(first.getBackground());
        assertNull(row(list, 1).getBackground());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheListOpensInPortraitAndItsCloseTurnsBack() {
        activity.findViewById(R.id.img_btn_timer_setting).performClick();
        // In landscape, the click first requests portrait instead of opening the list, so no shown
        // dialog holds the list container yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.lay_dialog_list_timer_container));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        // After the change to portrait the activity is recreated, and the list then shows on its
        // own.
        activity = controller.configurationChange().get();
        idle(600);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        // the editor hands the turn-back on to the list it reopens
        list = tap(edit(list, 0), R.id.txt_dialog_setting_abbruch);
        back(list);
        assertFalse(list.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void addAppendsADefaultTimerToEveryListAndShowsIt() {
        Dialog list = openList();
        tap(list, R.id.imv_add_timer);
        assertSizes(2);
        assertEquals(2, rows(list).getChildCount());
        // A new timer totals 10:00, while the starting timer totals 09:55.
        assertEquals("10:00", text(row(list, 1), R.id.txt_item_timer_zeit));
    }

    @Test
    public void addStopsAtThirtyTimersWithAMessage() {
        Dialog list = openList();
        // These 29 adds skip the idle, and with the starting timer they reach the limit of 30.
        for (int i = 1; i < 30; i++) list.findViewById(R.id.imv_add_timer).performClick();
        assertSizes(30);
        tap(list, R.id.imv_add_timer);
        assertSizes(30);
        assertEquals(30, rows(list).getChildCount());
        ArrayList<View> found = new ArrayList<>();
        // The limit message is shown through the static TabataActivity.dialog, and its text must
        // appear exactly once.
        TabataActivity.dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.max_anzahl_en), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(TabataActivity.dialog.isShowing() && found.size() == 1);
    }

    @Test
    public void deleteAfterConfirmShrinksEveryListZoomsTheRowOutAndRebuilds() {
        Dialog list = openList();
        tap(list, R.id.imv_add_timer);
        tap(list, R.id.imv_add_timer);
        View gone = row(list, 1);
        delete(list, 1);
        assertSizes(2);
        Animation zoomOut = gone.getAnimation();
        // The deleted row stays in the container until its zoom-out ends, hence 3 children
        // although the lists hold 2 entries.
        assertEquals(3, rows(list).getChildCount());
        idle(0);
        assertTrue(zoomOut.hasEnded());
        assertEquals(2, rows(list).getChildCount());
        // Once the animation ends the rows are rebuilt, so index 1 holds a new view.
        assertNotSame(gone, row(list, 1));
    }

    @Test
    public void deletingAfterBeforeOrAtTheCurrentTimerKeepsTheRightOneCurrentAndTheLastStays() {
        Dialog list = openList();
        for (int i = 0; i < 3; i++) tap(list, R.id.imv_add_timer);
        for (int i = 0; i < 4; i++) nameList.set(i, "ABCD".substring(i, i + 1));
        // currentTimer counts from 1, so playing row 2 (C) makes it 3.
        tap(row(list, 2).findViewById(R.id.imgb_play_timer));
        list = openList();
        delete(list, 3); // after the current one (C)
        idle(600);
        assertEquals(3, currentTimer);
        // Deleting a row before the current one moves C to row 1, so currentTimer drops from 3 to
        // 2.
        delete(list, 0); // before it
        idle(600);
        assertEquals(2, currentTimer);
        assertNotNull(row(list, 1).getBackground());
        assertEquals("C", nameList.get(1));
        delete(list, 1); // the current one: timer 1 (B) takes over the main screen
        idle(600);
        assertEquals(1, currentTimer);
        assertEquals("B", mainText(R.id.txt_act_timer_name));
        assertNotNull(row(list, 0).getBackground());
        // With one timer left, a long click opens no confirmation, so the last timer cannot be
        // deleted.
        Dialog before = ShadowDialog.getLatestDialog();
        row(list, 0).performLongClick();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertSizes(1);
    }

    @Test
    public void playOnARowMakesItCurrentClosesTheListAndShowsItOnTheMainScreen() {
        Dialog list = openList();
        tap(list, R.id.imv_add_timer);
        nameList.set(1, "Second");
        tap(row(list, 1).findViewById(R.id.imgb_play_timer));
        assertFalse(list.isShowing());
        assertEquals(2, currentTimer);
        assertEquals("Second", mainText(R.id.txt_act_timer_name));
        // The main screen's txt_work_time shows the timer's total time, which is 10:00 for a new
        // timer.
        assertEquals("10:00", mainText(R.id.txt_work_time));
        list = openList();
        assertNull(row(list, 0).getBackground());
        assertNotNull(row(list, 1).getBackground());
    }

    @Test
    public void editorShowsTheTimerAndARowTapOpensTurnsAndClosesItsWheels() {
        Dialog list = openList();
        Dialog ed = edit(list, 0);
        assertFalse(list.isShowing());
        assertEquals("Tabata", text(ed, R.id.txt_timer_name));
        assertEquals(picture(39), res(ed.getWindow().getDecorView(), R.id.imv_timer_bild));
        assertEquals(R.drawable.draw_coach_man_uk, res(ed.getWindow().getDecorView(), R.id.imv_coach));
        int[] values = {R.id.txt_vorb_zeit2, R.id.txt_work_zeit2, R.id.txt_erholung_zeit2, R.id.txt_pause_zeit2,
                R.id.txt_cooldown_zeit2, R.id.txt_runden_anz2, R.id.txt_tabatas_anz2, R.id.txt_gesamt_anz2};
        // The total follows the formula in the test further below: 15 + (20 + 60 + (20 + 10) × 7)
        // × 2 − 60 + 60 = 595 s = 09:55.
        String[] expected = {"00:15", "00:20", "00:10", "01:00", "01:00", "8", "2", "09:55"};
        for (int i = 0; i < values.length; i++) assertEquals(expected[i], text(ed, values[i]));

        ViewGroup work = ed.findViewById(R.id.lay_dialog_container_work);
        tap(ed, R.id.lay_work_zeit);
        assertEquals(View.VISIBLE, work.getVisibility());
        assertEquals(0, wheel(ed, R.id.lay_dialog_container_work, 0).getCurrentItem());
        assertEquals(20, wheel(ed, R.id.lay_dialog_container_work, 1).getCurrentItem());
        turn(wheel(ed, R.id.lay_dialog_container_work, 1), 1);
        assertEquals("00:21", text(ed, R.id.txt_work_zeit2));
        // With work at 21 s: 15 + (21 + 60 + 31 × 7) × 2 − 60 + 60 = 611 s = 10:11.
        assertEquals("10:11", text(ed, R.id.txt_gesamt_anz2));
        tap(ed, R.id.lay_work_zeit);
        assertEquals(View.INVISIBLE, work.getVisibility());
        // Closing a row hides its container and removes its wheels; reopening rebuilds them at the
        // edited value, as the next lines show.
        assertEquals(0, work.getChildCount());

        tap(ed, R.id.lay_work_zeit);
        assertEquals(21, wheel(ed, R.id.lay_dialog_container_work, 1).getCurrentItem());
        tap(ed, R.id.lay_runden_anz);
        // Opening another row closes the one that was open.
        assertEquals(View.INVISIBLE, work.getVisibility());
        assertEquals(1, ((ViewGroup) ed.findViewById(R.id.lay_dialog_container_runden)).getChildCount());
        assertEquals(8, wheel(ed, R.id.lay_dialog_container_runden, 0).getValue());
    }

    @Test
    public void pickersSetNameAndPictureAndTheCoachWhosePlayIconPlaysItsSample() {
        Dialog ed = edit(openList(), 0);
        View root = ed.getWindow().getDecorView();
        ViewGroup overlay = ed.findViewById(R.id.con_list_name_image_coach);
        ViewGroup items = ed.findViewById(R.id.lay_image_name_container);
        tap(ed, R.id.imv_timer_bild);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The picture picker lists 40 items and the coach picker lists 10, both in the same
        // container.
        assertEquals(40, items.getChildCount());
        View pick = items.getChildAt(3);
        assertEquals("Box Jumps", text(pick, R.id.txt_item_timer_name));
        tap(pick.findViewById(R.id.lay_item_timer));
        assertEquals("Box Jumps", text(ed, R.id.txt_timer_name));
        assertEquals(picture(31), res(root, R.id.imv_timer_bild));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, items.getChildCount());

        tap(ed, R.id.imv_coach);
        assertEquals(10, items.getChildCount());
        View coach = items.getChildAt(2);
        View play = coach.findViewById(R.id.img_item_coach_play);
        play.performClick();
        // The play icon's listener is a ViewClickListener2 whose target is the ProgressController
        // that holds the sample player.
        ProgressController voice = (ProgressController) ((ViewClickListener2) shadowOf(play).getOnClickListener()).target;
        MediaPlayer sample = voice.mediaPlayer;
        assertTrue(sample.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.raw_get_1_ready_3),
                shadowOf(sample).getDataSource());
        tap(coach.findViewById(R.id.lay_item_coach));
        assertEquals(R.drawable.draw_coach_man_de, res(root, R.id.imv_coach));
        assertEquals(View.GONE, overlay.getVisibility());
        // Choosing a coach releases the sample's player.
        assertNull(voice.mediaPlayer);
    }

    @Test
    public void okSavesNamePictureCoachAndValuesAtThatTimerAndReopensTheList() {
        Dialog list = openList();
        tap(list, R.id.imv_add_timer);
        Dialog ed = edit(list, 1);
        ViewGroup items = ed.findViewById(R.id.lay_image_name_container);
        tap(ed, R.id.imv_timer_bild);
        tap(items.getChildAt(3).findViewById(R.id.lay_item_timer));
        tap(ed, R.id.imv_coach);
        tap(items.getChildAt(2).findViewById(R.id.lay_item_coach));
        tap(ed, R.id.lay_pause_zeit);
        turn(wheel(ed, R.id.lay_dialog_container_pause, 1), 1);
        Dialog saved = tap(ed, R.id.txt_dialog_setting_okay);
        assertFalse(ed.isShowing());
        assertTrue(saved.isShowing());
        assertEquals(List.of("Tabata", "Box Jumps"), nameList);
        assertEquals(List.of(39, 31), imageList);
        // coachList stores the picked item index plus one: the default coach is 1, and item 2
        // gives 3.
        assertEquals(List.of(1, 3), coachList);
        // Times are kept in milliseconds; the pause default of 60000 becomes 61000 after one step
        // of the seconds wheel.
        assertEquals(List.of(60000L, 61000L), pauseList);
        assertEquals("Box Jumps", text(row(saved, 1), R.id.txt_item_timer_name));
        assertEquals(picture(31), res(row(saved, 1), R.id.imv_bild_timer));
    }

    @Test
    public void cancelBackAndBackgroundCloseWithoutSavingBackAndBackgroundFirstCloseAPicker() {
        Dialog ed = edit(openList(), 0);
        ViewGroup items = ed.findViewById(R.id.lay_image_name_container);
        tap(ed, R.id.imv_timer_bild);
        tap(items.getChildAt(3).findViewById(R.id.lay_item_timer));
        tap(ed, R.id.lay_work_zeit);
        turn(wheel(ed, R.id.lay_dialog_container_work, 1), 1);
        Dialog list = tap(ed, R.id.txt_dialog_setting_abbruch);
        assertFalse(ed.isShowing());
        assertTrue(list.isShowing());

        for (int way = 0; way < 2; way++) {
            ed = edit(list, 0);
            items = ed.findViewById(R.id.lay_image_name_container);
            tap(ed, R.id.lay_work_zeit);
            turn(wheel(ed, R.id.lay_dialog_container_work, 1), 1);
            tap(ed, R.id.imv_coach);
            for (int i = 0; i < 2; i++) {
                // Way 0 presses Back and way 1 taps the dialog background. The first press only
                // closes the open picker, and the second closes the editor without saving.
                if (way == 0) back(ed); else tap(ed, R.id.con_dialog_setting_timmer);
                assertEquals(i == 0, ed.isShowing());
                assertEquals(0, items.getChildCount());
            }
            list = ShadowDialog.getLatestDialog();
            assertTrue(list.isShowing());
        }
        // Nothing from the cancelled edits was saved: the name, the work time and the row's total
        // are still the defaults.
        assertEquals(List.of("Tabata"), nameList);
        assertEquals(List.of(20000L), workList);
        assertEquals("09:55", text(row(list, 0), R.id.txt_item_timer_zeit));
    }

    @Test
    public void eachWheelCountsInTheTotalAsTheListAndTheMainScreenCountIt() {
        Dialog ed = edit(openList(), 0);
        int[][] steps = { // row, container, wheel, steps
                {R.id.lay_vorb_zeit, R.id.lay_dialog_container_warmup, 1, 1},
                {R.id.lay_work_zeit, R.id.lay_dialog_container_work, 0, 1},
                {R.id.lay_erholung_zeit, R.id.lay_dialog_container_rest, 1, 1},
                {R.id.lay_pause_zeit, R.id.lay_dialog_container_pause, 0, 1},
                {R.id.lay_cooldown_zeit, R.id.lay_dialog_container_cooldown, 1, 1},
                {R.id.lay_runden_anz, R.id.lay_dialog_container_runden, 0, 1},
                {R.id.lay_tabatas_anz, R.id.lay_dialog_container_tabatas, 0, 3}};
        // total = warmup + (work + pause + (work + rest) * (rounds - 1)) * sets - pause + cool-down
        String[] totals = {"09:56", "25:56", "26:10", "27:10", "27:11", "30:13", "01:16:37"};
        for (int i = 0; i < steps.length; i++) {
            tap(ed, steps[i][0]);
            turn(wheel(ed, steps[i][1], steps[i][2]), steps[i][3]);
            assertEquals(totals[i], text(ed, R.id.txt_gesamt_anz2));
        }
        // The tabatas wheel started at 2 and was turned 3 steps.
        assertEquals("5", text(ed, R.id.txt_tabatas_anz2));
        Dialog list = tap(ed, R.id.txt_dialog_setting_okay);
        assertEquals("01:16:37", text(row(list, 0), R.id.txt_item_timer_zeit));
        tap(row(list, 0).findViewById(R.id.imgb_play_timer));
        assertEquals("01:16:37", mainText(R.id.txt_work_time));
    }
}
