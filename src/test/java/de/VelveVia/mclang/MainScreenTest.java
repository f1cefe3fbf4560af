/*
 * Drives TabataActivity through Robolectric on the main looper's virtual clock and checks its run
 * through warm-up, work, rest, pause and cool-down against a 25 s timer stored in shared
 * preferences before each launch. setUp resets the activity's static state and seeds that timer.
 * It also hooks every media player source, so each coach cue is logged with the phase shown and
 * the seconds left. Tests call timer() before launch() when they need another timer, then drive
 * the screen with click() and advance time with idle(), until() or run(). Results are read from
 * the activity's views, fields and statics directly.
 */
package de.VelveVia.mclang;

import static de.VelveVia.mclang.activitys.TabataActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import app.dialogs.DialogManager;
import de.VelveVia.mclang.activitys.TabataActivity;
import de.VelveVia.mclang.notification.NotificationService;
import text.StringResolver;

/**
 * The main screen drives a run (start, coach cues, pause, stop, skip, mute, volume,
 * notification, orientation, persistence), with a short timer as a new user would set it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit builds a new instance for each test method, so cues starts empty in every test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /** Each cue played: "raw name, phase shown, whole seconds left in the phase (rounded up)". */
    final List<String> cues = new ArrayList<>();
    /**
     * Kept so tests can pause, destroy or rotate the same activity; a is replaced after each
     * configuration change.
     */
    ActivityController<TabataActivity> controller;
    TabataActivity a;

    @Before
    public void setUp() throws Exception {
        // These statics of TabataActivity outlive a single test, so they are reset before the
        // activity is built; a leftover voiceOff or running flag would change what the next test
        // hears and sees.
        voiceOff = false;
        timerRunning = false;
        dialog = null;
        // Maps each raw sound's android.resource URI, built from the id read off R.raw by
        // reflection, to its field name, so the provider below can turn a data source back into a
        // cue name such as raw_3_2_1_rest_1.
        Map<DataSource, String> raw = new HashMap<>();
        for (Field f : R.raw.class.getFields()) {
            raw.put(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)), f.getName());
        }
        // Called whenever a shadow media player gets a source: it logs the cue with the phase name
        // shown and millisLeft rounded up to whole seconds, e.g. (1999 + 999) / 1000 = 2, and
        // reports a 300 ms clip so the cue ends soon. It reads a, so it only works after launch().
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            cues.add(raw.get(ds) + " " + a.activityNameText.getText() + " " + (millisLeft + 999) / 1000);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // 5 s warm-up, 3 s work, 2 s rest, 2 s pause, 2 s cool-down, 2 cycles, 2 sets: 5 + (3 + 2
        // + 3) + 2 + (3 + 2 + 3) + 2 = 25 s, the 00:25 the idle screen shows.
        timer(5000, 3000, 2000, 2000, 2000, 2, 2);
    }

    /** Stores one timer (coach 1) as the app keeps it, so onCreate loads it. */
    void timer(long warmup, long work, long rest, long pause, long cool, int cycles, int sets) {
        // clear() drops anything an earlier test or run saved, so only this one timer (size 1,
        // index 0) is loaded; commit() writes at once, before the activity reads it.
        app.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().clear()
                .putInt("ARRAY_WARMUP_size", 1).putLong("ARRAY_WARMUP_0", warmup).putLong("ARRAY_WORK_0", work)
                .putLong("ARRAY_REST_0", rest).putLong("ARRAY_PAUSE_0", pause).putLong("ARRAY_COOL_0", cool)
                .putInt("ARRAY_CYCLES_0", cycles).putInt("ARRAY_TABATAS_0", sets).commit();
    }

    void launch() {
        // setup() takes the activity through create, start and resume; the 2 s idle lets posted
        // start-up work and animations finish before a test asserts.
        a = (controller = Robolectric.buildActivity(TabataActivity.class).setup()).get();
        idle(2000);
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock and runs every task and timer tick due within
        // ms, so countdowns move only when a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(int id) {
        // performClick returns false when the view has no click listener, so a click that does
        // nothing fails the test here.
        assertTrue(a.findViewById(id).performClick());
    }

    String s(String key) {
        // Resolves a text key against the activity, so assertions compare with the same text the
        // screen shows.
        return new StringResolver(5, a).getString(key);
    }

    static String t(TextView v) {
        return v.getText().toString();
    }

    /** Steps 100 ms at a time until the phase name reads name (at most 60 s). */
    void until(String name) {
        // 600 steps of 100 ms bound the wait at 60 s of clock time; the assert after the loop then
        // reports the phase that was shown instead.
        for (int i = 0; i < 600 && !t(a.activityNameText).equals(name); i++) idle(100);
        assertEquals(name, t(a.activityNameText));
    }

    /** Name, phase time, remaining total, set, cycle and whether the ring has the phase colour. */
    String screen() {
        String name = t(a.activityNameText);
        // Picks the expected colour by the phase name shown; any name that is none of the first
        // four is taken as cool-down.
        int color = name.equals(s("warmup")) ? R.color.warmup : name.equals(s("ausuebung")) ? R.color.work
                : name.equals(s("erholung")) ? R.color.rest : name.equals(s("pause")) ? R.color.pause : R.color.cooldown;
        // Only the first indicator colour is compared; a mismatch appends " wrong colour", so a
        // screen() comparison fails with the phase in its message.
        boolean ring = a.progressIndicator.getIndicatorColor()[0] == ContextCompat.getColor(a, color);
        return name + " " + t(a.activityTimeText) + " " + t(a.restTimeText) + " " + t(a.setCountText) + " "
                + t(a.cycleText) + (ring ? "" : " wrong colour");
    }

    /** Runs until the start button is back, listing the screen at every change of phase. */
    List<String> run() {
        List<String> seen = new ArrayList<>();
        String last = t(a.activityNameText);
        // Stops once start is visible again, which marks the end of the run, or after 900 steps
        // (90 s).
        for (int i = 0; i < 900 && a.startButton.getVisibility() != View.VISIBLE; i++) {
            idle(100);
            String name = t(a.activityNameText);
            // A change seen in the same step that start reappears is the reset to the idle screen,
            // not a phase, so it isn't listed; the phase already shown when run() begins is never
            // listed either.
            if (!name.equals(last) && a.startButton.getVisibility() != View.VISIBLE) seen.add(screen());
            last = name;
        }
        // Lets end-of-run resets and animations settle before the caller checks the idle screen.
        idle(2000);
        return seen;
    }

    String dialogText() {
        // dialog is the activity's static last dialog; the assert fails if it is not showing.
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * Concatenates the texts of all TextViews under v in depth-first order, with no separators.
     */
    static String texts(View v) {
        if (v instanceof TextView) return t((TextView) v);
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    boolean counting() {
        // Any non-null phase timer counts as a running countdown; the tests check that this turns
        // false on pause, stop and an incoming call.
        return a.warmupTimer != null || a.workTimer != null || a.restTimer != null || a.pauseTimer != null || a.coolDownTimer != null;
    }

    /** The idle screen: start shown, pause and stop hidden, ring at half, start values. */
    void assertStartValues() {
        // View.VISIBLE is 0 and INVISIBLE is 4, so "0 4 4" means only start is shown.
        assertEquals("0 4 4", a.startButton.getVisibility() + " " + a.pauseButton.getVisibility() + " " + a.stopButton.getVisibility());
        assertTrue(a.startButton.isEnabled());
        // 25000 is the ring's idle position; the run test checks that it rises above 40000 one
        // second into warm-up.
        assertEquals(25000, a.progressIndicator.getProgress());
        // The idle screen shows the first work phase (00:03) and the whole 25 s; the colour flag
        // is dropped because the idle ring colour isn't checked.
        assertEquals(s("ausuebung") + " 00:03 00:25 1/2 1/2", screen().replace(" wrong colour", ""));
        assertEquals("00:25", t(a.totalTimeText));
        assertFalse(counting() || timerRunning || warmupRunning || workRunning || restRunning || pauseRunning || coolDownRunning);
    }

    @Test
    public void startRunsEveryPhaseInOrderAndEndsAsStop() {
        launch();
        assertStartValues();
        click(R.id.btn_start_tabata);
        // "4 0 0": once a run begins, start is hidden and pause and stop are shown.
        assertEquals("4 0 0", a.startButton.getVisibility() + " " + a.pauseButton.getVisibility() + " " + a.stopButton.getVisibility());
        idle(1000);
        assertTrue(a.progressIndicator.getProgress() > 40000);
        // Warm-up 5 s, then work 3 / rest 2 per cycle, a 2 s pause between the sets, cool-down 2 s.
        assertEquals(s("warmup") + " 00:05 00:25 1/2 1/2", screen());
        // Each remaining total is this phase plus all later ones, e.g. first rest 2 + 3 + 2 + 3 +
        // 2 + 3 + 2 = 17. The cycle counter restarts in each set, and the set counter moves on
        // after the pause.
        assertEquals(Arrays.asList(
                s("ausuebung") + " 00:03 00:20 1/2 1/2", s("erholung") + " 00:02 00:17 1/2 1/2",
                s("ausuebung") + " 00:03 00:15 1/2 2/2", s("pause") + " 00:02 00:12 1/2 2/2",
                s("ausuebung") + " 00:03 00:10 2/2 1/2", s("erholung") + " 00:02 00:07 2/2 1/2",
                s("ausuebung") + " 00:03 00:05 2/2 2/2", s("cooldown") + " 00:02 00:02 2/2 2/2"), run());
        // After cool-down the screen is back to the same idle values, with every timer and running
        // flag cleared.
        assertStartValues();
    }

    @Test
    public void coachPlaysTheNamedCueAtItsSecond() {
        // A 16 s pause is long enough for the set cue at 15 s as well as the countdown cue at 4 s.
        timer(5000, 3000, 2000, 16000, 2000, 2, 2);
        launch();
        click(R.id.btn_start_tabata);
        run();
        String w = s("warmup") + " ", k = s("ausuebung") + " ", p = s("pause") + " ";
        // Warm-up cues 5-4-3-2-1 at 4 s; each of the four 3 s work phases cues 3-2-1 at 2 s; the
        // pause gives the set cue at 15 s and the countdown at 4 s. The 2 s rest and cool-down
        // phases give none.
        assertEquals(Arrays.asList("raw_5_4_3_2_1_work_1 " + w + 4, "raw_3_2_1_rest_1 " + k + 2, "raw_3_2_1_rest_1 " + k + 2,
                "raw_get_2_ready_1 " + p + 15, "raw_5_4_3_2_1_work_1 " + p + 4, "raw_3_2_1_rest_1 " + k + 2,
                "raw_3_2_1_rest_1 " + k + 2), cues);
    }

    @Test
    public void pauseStopsCountdownAndCueAndResumeGoesOnAsAnIncomingCallPauses() {
        // With READ_PHONE_STATE granted, the activity registers a call-state callback, which the
        // end of this test uses.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        click(R.id.btn_start_tabata);
        until(s("warmup"));
        while (cues.isEmpty()) idle(100);
        // Waiting for the first logged cue makes sure the coach's player exists before pause is
        // pressed; pause must release it.
        assertNotNull(a.audioCoach.mediaPlayer);
        click(R.id.btn_pause_tabata);
        assertEquals(s("btn_weiter"), t(a.pauseButton));
        assertNull(a.audioCoach.mediaPlayer);
        // millisLeft is the static time left in the current phase; it must not change while
        // paused, even as 5 s pass.
        long left = millisLeft;
        // Phase time and remaining total both show the whole seconds left, rounded up.
        String shown = String.format("00:%02d 00:%02d", (left + 999) / 1000, (20000 + left + 999) / 1000);
        assertEquals(shown, t(a.activityTimeText) + " " + t(a.restTimeText));
        idle(5000);
        assertFalse(counting());
        assertEquals(left, millisLeft);
        assertEquals(shown, t(a.activityTimeText) + " " + t(a.restTimeText));
        click(R.id.btn_pause_tabata);
        assertEquals(s("btn_pause"), t(a.pauseButton));
        // Resuming continues from the stored time: 200 ms before it runs out warm-up is still
        // shown, and 200 ms after it work is shown.
        idle(left - 200);
        assertEquals(s("warmup"), t(a.activityNameText));
        idle(400);
        assertEquals(s("ausuebung"), t(a.activityNameText));
        until(s("erholung"));
        idle(1000);
        // A ringing call alone pauses the run: no phase timer remains, the button reads as resume,
        // and the phase is unchanged.
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(counting());
        assertEquals(s("btn_weiter"), t(a.pauseButton));
        assertEquals(s("erholung"), t(a.activityNameText));
    }

    /** The call-state callbacks that the telephony service holds. */
    List<?> callCallbacks() throws Exception {
        // Reads the shadow's private list of registered telephony callbacks by reflection.
        Field f = ShadowTelephonyManager.class.getDeclaredField("telephonyCallbackRegistrations");
        f.setAccessible(true);
        return (List<?>) f.get(shadowOf(a.getSystemService(TelephonyManager.class)));
    }

    @Test
    public void afterATurnOnlyTheNewScreenHoldsTheCallCallbackAndACallPausesItsRun() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch();
        click(R.id.btn_start_tabata);
        idle(1000);
        turn("+land", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The destroyed screen's callback is gone, and the new screen has its own.
        assertEquals(Collections.singletonList(a.telephonyCallback), callCallbacks());
        assertTrue(counting());
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(counting());
        // Destroying the last screen must unregister its callback, which leaves the list empty.
        controller.pause().stop().destroy();
        assertTrue(callCallbacks().isEmpty());
    }

    @Test
    public void stopMidPhaseOrWhileAPhaseIsAnimatedInGoesBackToTheStartValues() {
        launch();
        click(R.id.btn_start_tabata);
        until(s("erholung"));
        idle(1000);
        // Stopping one second into the first rest must reset the screen to the idle values within
        // 3 s.
        click(R.id.btn_stop_tabata);
        idle(3000);
        assertStartValues();
        click(R.id.btn_start_tabata);
        idle(1000);
        assertEquals(s("warmup") + " 00:05 00:25 1/2 1/2", screen());
        // Skip forward animates the next phase in; Stop at once must not let it start.
        click(R.id.img_btn_skip_forward);
        click(R.id.btn_stop_tabata);
        idle(3000);
        assertStartValues();
        // Ten more seconds with the idle screen unchanged show that the skipped-to phase did not
        // start late.
        idle(10000);
        assertStartValues();
    }

    @Test
    public void skipRestartsThePhaseOrEndsItNow() {
        launch();
        click(R.id.btn_start_tabata);
        until(s("ausuebung"));
        // 2.5 s into a 3 s work phase, less than 1000 ms is left.
        idle(2500);
        assertTrue(millisLeft < 1000);
        // Skip back restarts the same phase at full length, not the run: totals and counters stay
        // those of the first work phase.
        click(R.id.img_btn_skip_return);
        idle(100);
        assertEquals(s("ausuebung") + " 00:03 00:20 1/2 1/2", screen());
        assertTrue(millisLeft > 2800);
        // Skip forward ends the phase at once and shows the next one with its full time, so no
        // idle is needed before the assert.
        click(R.id.img_btn_skip_forward);
        assertEquals(s("erholung") + " 00:02 00:17 1/2 1/2", screen());
        idle(1000);
        // From rest, skip forward moves to the second cycle's work, with 00:15 left in total.
        click(R.id.img_btn_skip_forward);
        assertEquals(s("ausuebung") + " 00:03 00:15 1/2 2/2", screen());
    }

    @Test
    public void coachMuteSilencesCuesAndVolumeSetsTheirGain() {
        launch();
        ImageView coachView = a.findViewById(R.id.img_coach_bild);
        // Tapping the coach image toggles the voice: the image switches to the stopped coach and a
        // message says the voice is off.
        click(R.id.img_coach_bild);
        assertEquals(DialogManager.getCoachStopImageResId(1, false), shadowOf(coachView.getDrawable()).getCreatedFromResId());
        assertEquals(s("sprache_off"), dialogText());
        click(R.id.btn_start_tabata);
        until(s("ausuebung"));
        // With the voice off nothing is logged through warm-up, although a 5 s warm-up otherwise
        // cues at 4 s.
        assertTrue(cues.isEmpty());
        idle(600);
        click(R.id.img_coach_bild);
        assertEquals(DialogManager.getCoachImageResId(1, false), shadowOf(coachView.getDrawable()).getCreatedFromResId());
        assertEquals(s("sprache_on"), dialogText());
        SeekBar bar = a.findViewById(R.id.seekbar_volumen);
        // Touches the seekbar at the middle of its track, between the paddings, so the bar lands
        // on 50.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.5f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals(50, volume);
        assertEquals(s("volumen_sprachcoach") + " 50 %", dialogText());
        while (cues.isEmpty()) idle(100);
        // The first cue after unmuting is the work phase's 3-2-1 cue at 2 s left, so the coach
        // resumed within that phase.
        assertEquals("raw_3_2_1_rest_1 " + s("ausuebung") + " 2", cues.get(0));
        // The expected gain falls off logarithmically with the setting: 1 − ln 50 / ln 100 ≈ 1 −
        // 0.849 = 0.151 at 50 %.
        float gain = (float) (1 - Math.log(50) / Math.log(100));
        assertEquals(gain, shadowOf(a.audioCoach.mediaPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void notificationButtonAsksOpensSettingsAndTheNotificationFollowsThePhase() {
        launch();
        click(R.id.img_btn_notification);
        // Without the permission, the first tap requests POST_NOTIFICATIONS with request code 3;
        // both are joined into one string for a single assert.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS + 3, shadowOf(a).getLastRequestedPermission().requestedPermissions[0] + shadowOf(a).getLastRequestedPermission().requestCode);
        // Empties the started-activity queue, so the later check sees only the settings screen
        // opened from the dialog.
        shadowOf(a).getNextStartedActivity();
        idle(1000);
        // Once a rationale is due, the tap shows an explanation dialog whose positive button opens
        // the app's notification settings.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        click(R.id.img_btn_notification);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        idle(1000);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Grant result 0 is PERMISSION_GRANTED, after which the activity starts
        // NotificationService. The test then creates and starts that service itself to check that
        // it posts a foreground notification.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertNotNull(shadowOf(Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1).get()).getLastForegroundNotification());
        // With the permission held, the button goes straight to the notification settings for this
        // package.
        click(R.id.img_btn_notification);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(a.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        idle(1000);

        click(R.id.btn_start_tabata);
        until(s("ausuebung"));
        idle(1100);
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        // Notification id 1 mirrors the phase: its title is the phase name, its text the phase
        // time, and it is ongoing while counting.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(s("ausuebung"), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(t(a.activityTimeText), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // During a run the button opens nothing and only shows the timer_stopping message.
        click(R.id.img_btn_notification);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(s("timer_stopping"), dialogText());
        idle(1000);
        click(R.id.btn_pause_tabata);
        // After pause, the text becomes the pause label and the ongoing flag is cleared, so the
        // notification can be dismissed.
        n = shadowOf(nm).getNotification(1);
        assertEquals(s("btn_pause"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }

    /** Turns the screen with the orientation button, as Android then recreates the activity. */
    void turn(String qualifiers, int requested) {
        // The button only sets the requested orientation, so the qualifiers are switched and the
        // configuration change is run from the controller.
        click(R.id.img_btn_orientation);
        assertEquals(requested, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers(qualifiers);
        // configurationChange() destroys and recreates the activity, so a must be taken from the
        // controller again.
        a = controller.configurationChange().get();
        idle(100);
    }

    @Test
    public void orientationButtonTurnsTheScreenAndTheRunGoesOn() {
        launch();
        click(R.id.btn_start_tabata);
        until(s("erholung"));
        idle(500);
        long left = millisLeft;
        turn("+land", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertTrue(counting());
        // The countdown carries over the turn: it is below the old value, but by less than 300 ms.
        assertTrue(millisLeft < left && millisLeft > left - 300);
        // The regex loosens only the two times; name, counters and ring colour must still match
        // the rest phase.
        assertEquals(s("erholung") + " 00:02 00:17 1/2 1/2", screen().replaceFirst(" 00:0\\d 00:1\\d", " 00:02 00:17"));
        assertEquals("00:25", t(a.totalTimeText));
        assertEquals(View.VISIBLE, a.stopButton.getVisibility());
        until(s("ausuebung"));
        assertEquals("1/2 2/2", t(a.setCountText) + " " + t(a.cycleText));
        idle(1000);
        click(R.id.btn_pause_tabata);
        // Paused before the second turn: the new screen must stay paused with the same millisLeft,
        // then resume on one tap.
        left = millisLeft;
        turn("+port", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        idle(2000);
        assertFalse(counting());
        assertEquals(left, millisLeft);
        assertEquals(s("btn_weiter"), t(a.pauseButton));
        click(R.id.btn_pause_tabata);
        idle(500);
        assertTrue(counting());
        assertTrue(millisLeft < left);
    }

    @Test
    public void timersAndSettingsSurviveARestart() {
        launch();
        // Adds a second timer to the static lists the activity saves from; index 0 holds the timer
        // stored in setUp.
        warmupList.add(7000L); workList.add(8000L); restList.add(9000L); pauseList.add(10000L); coolDownList.add(11000L);
        cyclesList.add(3); tabatasList.add(4); nameList.add("Two"); imageList.add(2); coachList.add(7);
        currentTimer = 2;
        language = "_de";
        ((SeekBar) a.findViewById(R.id.seekbar_volumen)).setProgress(30);
        // Destroying saves the state; the lists and statics are then wiped and given other values,
        // so only what was written to storage can bring them back.
        controller.pause().stop().destroy();
        for (List<?> l : Arrays.asList(warmupList, workList, restList, pauseList, coolDownList, cyclesList, tabatasList, nameList, imageList, coachList)) l.clear();
        currentTimer = 1; volume = 80; language = "_en";
        launch();
        // nameList is not compared. The stored first timer has no image or coach keys and comes
        // back with 1 for both.
        assertEquals("[5000, 7000][3000, 8000][2000, 9000][2000, 10000][2000, 11000][2, 3][2, 4][1, 2][1, 7]",
                "" + warmupList + workList + restList + pauseList + coolDownList + cyclesList + tabatasList + imageList + coachList);
        assertEquals(2, currentTimer);
        assertEquals("_de", language);
        assertEquals(30, ((SeekBar) a.findViewById(R.id.seekbar_volumen)).getProgress());
        // currentTimer 2 means the screen shows the added timer: 4 sets and 3 cycles.
        assertEquals(s("ausuebung"), t(a.activityNameText));
        assertEquals("1/4", t(a.setCountText));
        assertEquals("1/3", t(a.cycleText));
        // ((8 + 10 + (9 + 8) * 2) * 4 + 7 - 10 + 11) s = 216 s
        assertEquals("03:36", t(a.totalTimeText));
    }

    @Test
    public void phaseOrderAndTotalsWithOneCycleOrOneSet() {
        timer(1000, 2000, 3000, 4000, 5000, 1, 2);
        launch();
        // 1 cycle, 2 sets: 1 + 2 + 4 + 2 + 5 = 14 s, with no rest because each set has only one
        // work phase.
        assertEquals("00:14", t(a.totalTimeText));
        click(R.id.btn_start_tabata);
        String k = s("ausuebung") + " 00:02 ", c = s("cooldown") + " 00:05 00:05 2/2 1/1";
        // The pause comes between the sets, and the set counter moves on after it; cool-down shows
        // a total equal to its own 5 s.
        assertEquals(Arrays.asList(k + "00:13 1/2 1/1", s("pause") + " 00:04 00:11 1/2 1/1", k + "00:07 2/2 1/1", c), run());
        controller.pause().stop().destroy();
        timer(1000, 2000, 3000, 4000, 5000, 2, 1);
        launch();
        // 2 cycles, 1 set: 1 + 2 + 3 + 2 + 5 = 13 s, with no pause because there is no second set.
        assertEquals("00:13", t(a.totalTimeText));
        click(R.id.btn_start_tabata);
        c = s("cooldown") + " 00:05 00:05 1/1 2/2";
        assertEquals(Arrays.asList(k + "00:12 1/1 1/2", s("erholung") + " 00:03 00:10 1/1 1/2", k + "00:07 1/1 2/2", c), run());
        controller.pause().stop().destroy();
        timer(3600000, 2000, 3000, 4000, 5000, 1, 1);
        launch();
        // 3600 + 2 + 5 = 3607 s; from one hour on, both total and remaining time gain an hours
        // field, 01:00:07.
        assertEquals("01:00:07", t(a.totalTimeText));
        assertEquals("01:00:07", t(a.restTimeText));
    }

    /**
     * Runs "coach phase length from": phase 1 warm-up, 2 work, 3 rest, 4 pause, of length seconds,
     * from second from + 0.2 for 1.3 s; gives the cues heard and their second ("-": none).
     */
    String cue(String c) {
        // Fields in order: coach number, phase number, phase length in seconds, start second.
        String[] f = c.split(" ");
        coach = Integer.parseInt(f[0]);
        long length = Long.parseLong(f[2]) * 1000;
        // millisLeft is set before the phase starts, and the expected seconds show the countdown
        // starts there. 1.3 s then covers from + 0.2 down to from − 1.1, e.g. 30.2 s to 28.9 s.
        millisLeft = Integer.parseInt(f[3]) * 1000 + 200;
        cues.clear();
        if (f[1].equals("1")) { warmupMillis = length; a.startWarmup(); }
        if (f[1].equals("2")) { workMillis = length; a.startWork(); }
        if (f[1].equals("3")) { restMillis = length; a.startRest(); }
        if (f[1].equals("4")) { pauseMillis = length; a.startPause(); }
        idle(1300);
        // Cancelling stops this phase's timer so it cannot log cues during the next case.
        a.cancelTimers();
        // The regex drops the phase name between cue and second, leaving e.g. "raw_30_sec_1 30";
        // several cues are joined by commas.
        return cues.isEmpty() ? "-" : String.join(",", cues).replaceAll(" [^ ]+ ", " ");
    }

    @Test
    public void cueSecondsPerCoach() {
        launch();
        // Pairs pin the edges. For example, "1 1 39 30" hears nothing while "1 1 40 30" hears
        // raw_30_sec_1, so coach 1's warm-up 30-second cue needs a phase of at least 40 s.
        for (String c : ("1 1 39 30=-;1 1 40 30=raw_30_sec_1 30;1 1 16 15=raw_get_1_ready_1 15;1 1 5 5=raw_5_4_3_2_1_work_1 4;"
                + "2 1 5 5=raw_5_4_3_2_1_start_2 5;7 1 5 5=raw_5_4_3_2_1_beep_7 5;1 2 3 3=raw_3_2_1_rest_1 2;1 2 36 30=-;"
                + "8 2 36 30=raw_30_beep_8 30;9 2 35 30=-;9 2 3 3=raw_3_2_1_beep_9 3;6 3 5 5=raw_5_4_3_2_1_work_6 4;"
                + "7 3 3 3=raw_3_2_1_beep_7 3;8 4 3 3=raw_3_2_1_beep_8 3;3 4 16 15=raw_get_2_ready_3 15;10 1 3 3=raw_3_2_1_go_en 3;"
                + "10 2 3 3=raw_3_2_1_stop_en 3;10 3 3 3=raw_3_2_1_go_en 3;10 4 3 3=raw_3_2_1_go_en 3").split(";")) {
            // The case itself is the assert message, so a failure names its input.
            assertEquals(c, c.split("=")[1], cue(c.split("=")[0]));
        }
        // The set cue names the set after the one just finished, from set 10 on without a number.
        currentTabata = 9;
        assertEquals("raw_get_10_ready_4 15", cue("4 4 16 15"));
        currentTabata = 10;
        assertEquals("raw_get_ready_5 15", cue("5 4 16 15"));
        // Coach 10's cue follows the language suffix, here _de instead of _en.
        language = "_de";
        assertEquals("raw_3_2_1_go_de 3", cue("10 1 3 3"));
        // Every name a phase timer can ask for is a sound in res/raw.
        List<String> names = new ArrayList<>(Arrays.asList("raw_5_4_3_2_1_start_2"));
        for (int c = 1; c <= 9; c++) {
            for (String n : c < 7 ? "30_sec get_ready 5_4_3_2_1_work 3_2_1_rest".split(" ") : "30_beep 5_4_3_2_1_beep 3_2_1_beep".split(" ")) names.add("raw_" + n + "_" + c);
            for (int set = 1; c < 7 && set <= 10; set++) names.add("raw_get_" + set + "_ready_" + c);
        }
        for (String l : "de en es da ru fr it port pol tuek nl sv cs".split(" ")) names.addAll(Arrays.asList("raw_3_2_1_go_" + l, "raw_3_2_1_stop_" + l));
        // 1 + 6 coaches × (4 + 10) + 3 coaches × 3 + 13 languages × 2 = 1 + 84 + 9 + 26 = 120,
        // which guards the list itself.
        assertEquals(120, names.size());
        // getIdentifier returns 0 for a missing resource, so each absent sound fails with its own
        // name.
        for (String n : names) assertNotEquals(n, 0, a.getResources().getIdentifier(n, "raw", a.getPackageName()));
    }
}
