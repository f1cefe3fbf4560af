/*
 * Runs an interval-training timer screen. It loads saved timer presets and settings from one
 * SharedPreferences file and copies the preset at the 1-based currentTimer into working fields. A
 * run then counts down warmup, work, rest, pause and cool-down with one CountDownTimer at a time.
 * Each phase's onFinish picks the next phase and calls animatePhaseStart, and the end of that
 * animation starts the next timer, while onTick redraws the ring (0..50000), the time and counter
 * labels, and plays spoken cues. Run state sits in static fields and preferences, so a recreated
 * activity continues where the old one stopped. A music player is built in initPlayer, filled by
 * loadSongs from the device audio store limited to the chosen URIs, and paused together with the
 * timer when a call rings.
 */
package de.VelveVia.mclang.activitys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import progress.ProgressController;

import app.player.MediaPlayerService2;
import app.player.RoundInfo;
import app.player.RoundPlan;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.notification.NotificationService;
import de.VelveVia.mclang.variablen.GlobalClass;

import app.dialogs.ActionClickListener;
import app.dialogs.ButtonClickListener;
import app.dialogs.DialogManager;
import app.dialogs.ScreenScaler;
import app.dialogs.TypefaceStyleSpan;

import app.listeners.CoachToggleListener;
import app.listeners.ControlClickListener;
import app.listeners.DialogDismissTask;
import app.listeners.DrawerSettingsTask;
import app.listeners.MenuActionTask;
import app.listeners.NotificationClickListener;
import app.listeners.StartClickListener;
import app.listeners.TimerClickListener;
import listeners.TimerSettingClickListener;
import app.listeners.TimerUiUpdater;

import messages.MessageDialog;

import model.RoundItem;

import notifications.NotificationHelper;

import rotation.OrientationClickListener;

import strings.PlayButtonTask;
import text.StringResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import helpers.ColorResolver;
import util.WakeLockHolder;

/**
 * The activity also receives navigation drawer selections and audio focus changes; the focus
 * callback has an empty body.
 */
public class TabataActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Converts the display's pixel height to dp by dividing by density and rounding; for example
     * 2340 px at density 3.0 gives 780 dp. onCreate combines it with screenWidthDp to derive the
     * global scale factor.
     */
    public static int screenHeightDp(TabataActivity act) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return Math.round(dm.heightPixels / dm.density);
    }

    /**
     * Same conversion for width: 1080 px at density 2.625 gives about 411 dp.
     */
    public static int screenWidthDp(TabataActivity act) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return Math.round(dm.widthPixels / dm.density);
    }

    /**
     * Exactly one phase flag is true while a run is active or paused in that phase; the start
     * methods set one and clear the rest, and each onFinish clears its own. They are static, and
     * onPause and onCreate carry them through preferences, so they survive recreation of the
     * activity.
     */
    public static boolean timerRunning, warmupRunning, workRunning, restRunning, pauseRunning, coolDownRunning;
    public static boolean wakeLockEnabled;
    public boolean settingTimer, settingMusic, saveRunningState;
    /**
     * 1-based position of the selected preset in the parallel preset lists; onCreate falls back to
     * 1 when it is larger than the lists, and every lookup subtracts 1.
     */
    public static int currentTimer = 1;
    public static int coach = 1, timerImage = 1;
    /**
     * Phase lengths of the selected preset in ms. millisLeft is what remains of the current phase
     * and is where each start method begins counting, which lets a paused phase resume mid-way.
     * remainingTotal is the time left for the whole run, reduced by a full phase length each time
     * a phase finishes.
     */
    public static long warmupMillis = 15000L, workMillis = 20000L, restMillis = 10000L, pauseMillis = 60000L, coolDownMillis = 60000L, remainingTotal, millisLeft;
    /**
     * cycles is the work intervals per set and tabatas the number of sets; currentCycle and
     * currentTabata count from 1 and are shown as "current/total".
     */
    public static int cycles = 8, tabatas = 2, currentTabata, currentCycle;
    public CircularProgressIndicator progressIndicator, playerProgress;
    public Button startButton, stopButton, pauseButton;
    public TextView totalTimeText, restTimeText, cycleText, setCountText, activityTimeText, activityNameText, playerTitleText;
    public ImageView playerReverseButton, playerForwardButton, playPauseButton;

    public static String language, timerName;
    public static Dialog dialog;
    public static MediaPlayerService2 player;
    /**
     * Player index, position and playing state, recorded in onPause and reapplied on recreation by
     * onCreate or initPlayer.
     */
    public static int mediaItemIndex; public static long positionMs; public static boolean playerWasPlaying;
    public static boolean playerRepeat, playerShuffle, playerAuto, playerDuck, playerStop, voiceOff;
    public static Timer timer;
    public static int volume;
    public ProgressController audioCoach = null;
    public ObjectAnimator progressAnimator = null;

    /**
     * Parallel lists with one entry per saved preset, read at index currentTimer - 1; any add or
     * remove must keep them the same length. imageList values index both R.array.timer_bilder and
     * the timer_name strings; uriList is independent and holds the songs chosen for the player.
     */
    public static final ArrayList<Long> warmupList = new ArrayList<Long>();
    public static final ArrayList<Long> workList = new ArrayList<Long>();
    public static final ArrayList<Long> restList = new ArrayList<Long>();
    public static final ArrayList<Long> pauseList = new ArrayList<Long>();
    public static final ArrayList<Long> coolDownList = new ArrayList<Long>();
    public static final ArrayList<Integer> cyclesList = new ArrayList<Integer>();
    public static final ArrayList<Integer> tabatasList = new ArrayList<Integer>();
    public static final ArrayList<String> nameList = new ArrayList<String>();
    public static final ArrayList<Integer> imageList = new ArrayList<Integer>(); //Timer Bild
    public static final ArrayList<Integer> coachList = new ArrayList<Integer>(); // Coach Bild
    public static final ArrayList<Uri> uriList = new ArrayList<Uri>(); // Musik

    public boolean initialized = true;
    /**
     * True while this activity has started NotificationService; it keeps start and stop from
     * running twice, and updateNotification posts only while it is set.
     */
    public boolean notificationShown = false;
    /**
     * Set once the call-state callback or listener is registered, so onCreate and the permission
     * result register only once and onDestroy unregisters only what was registered.
     */
    public boolean callStateRegistered = false;
    /**
     * Whether the media read permissions for this API level are granted; loadSongs does nothing
     * while it is false.
     */
    public boolean storagePermitted = false;

    public final TabataActivity self = this;

    /**
     * At most one of these is non-null at a time. A non-null timer means that phase is counting,
     * which the call handlers and setLanguage test to tell running from paused; cancelTimers
     * cancels and nulls them all.
     */
    public CountDownTimer warmupTimer = null;
    public CountDownTimer workTimer = null;
    public CountDownTimer restTimer = null;
    public CountDownTimer pauseTimer = null;
    public CountDownTimer coolDownTimer = null;

    /**
     * Joins the callback base class and its call-state interface into one named type, so a single
     * field can hold the anonymous implementation.
     */
    public abstract static class CallStateCallback
            extends TelephonyCallback
            implements TelephonyCallback.CallStateListener {
    }

    /**
     * Built only on API 31 and above and null below; it is registered in onCreate when
     * READ_PHONE_STATE is already granted, or later in onRequestPermissionsResult.
     */
    public final CallStateCallback telephonyCallback =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new CallStateCallback() {
                @Override
                public void onCallStateChanged(int state) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            System.out.println("Hallo....CALL_STATE_IDLE ");
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            System.out.println("Hallo....CALL_STATE_RINGING ");
                            // When a call rings during any counting phase, Pause is clicked
                            // programmatically so its own listener stops the run exactly as a tap
                            // would; music is paused as well.
                            if (warmupTimer != null || workTimer != null || restTimer != null || pauseTimer != null || coolDownTimer != null) {
                                pauseButton.performClick();
                            }
                            if (player != null && player.isPlaying()) {
                                // Musik anhalten
                                player.pause();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            System.out.println("Hallo....CALL_STATE_OFF-HOOK ");
                            break;
                    }
                }
            } : null;

    /**
     * Pre-API-31 counterpart of the callback above, registered with TelephonyManager.listen
     * without the permission check; it is null on newer versions.
     */
    public final PhoneStateListener phoneStateListener = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Same reaction to a ringing call as the newer callback; other states are
                    // ignored.
                    if (warmupTimer != null || workTimer != null || restTimer != null || pauseTimer != null || coolDownTimer != null) {
                        pauseButton.performClick();
                    }
                    if (player != null && player.isPlaying()) {
                        // Musik anhalten
                        player.pause();
                    }
                    break;
                default:
                    break;
            }
        }
    } : null;

    /**
     * Pushes a notification update whenever the phase time text really changes. The ticks arrive
     * every 10 ms and rewrite the same mm:ss text many times per second, and setText fires the
     * watcher each time, so the comparison with the text saved in beforeTextChanged limits posts
     * to about one per displayed second.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        public String previousText;

        @Override
        public void afterTextChanged(Editable editable) {
            if (!activityTimeText.getText().toString().equals(previousText)) {
                System.out.println("mStopwatchPause1 after " + activityTimeText.getText().toString());
                updateNotification(false, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            previousText = sequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            System.out.println("mStopwatchPause1 Changed");
        }
    };

    /**
     * Cancels any running ring animation, jumps to from without animating, then animates to to.
     * Tick handlers pass the current progress as from, so each call eases from where the ring
     * stands.
     */
    public static void setProgressPair(TabataActivity activity, int from, int to) {
        activity.cancelAnimator();
        activity.progressIndicator.setProgressCompat(from, false);
        activity.progressIndicator.setProgressCompat(to, true);
    }

    /**
     * Wraps each song as a RoundPlan carrying its uri plus a RoundInfo with its title and album
     * art uri, keeping list order; an empty list gives an empty result.
     */
    public static ArrayList toMediaItems(ArrayList<RoundItem> songs) {
        ArrayList mediaItems = new ArrayList<>();
        for (RoundItem song : songs) {
            RoundPlan.RoundPlanBuilder itemBuilder = new RoundPlan.RoundPlanBuilder();
            itemBuilder.uri = song.uri;
            RoundInfo.RoundInfoBuilder metadataBuilder = new RoundInfo.RoundInfoBuilder();
            metadataBuilder.title = song.title;
            metadataBuilder.imageUri = song.albumArtUri;
            itemBuilder.info = new RoundInfo(metadataBuilder);
            mediaItems.add(itemBuilder.build());
        }
        return mediaItems;
    }

    // Wiederholung und Zufallswiedergabe auf den Spieler übertragen
    public static void applyRepeatShuffle() {
        // Does nothing without a player. Shuffle is only changed when it differs from the current
        // setting, so repeated calls keep the shuffled order.
        MediaPlayerService2 current = player;
        if (current != null) {
            if (playerRepeat) {
                current.setRepeatMode(2);
            } else {
                current.setRepeatMode(0);
            }
            current.setShuffleModeEnabled(playerShuffle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen window plus the system UI visibility flag stretch the layout over the whole
        // screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Gesamte App über den ganzen Bildschirm dehnen
        this.getWindow().getDecorView().setSystemUiVisibility(8);
        GlobalClass globalClass = (GlobalClass) this.getApplication();
        // The screen is scaled against 411 x 835 dp in portrait and 1280 x 752 dp in landscape,
        // taking the tighter axis. A 360 x 740 dp portrait screen gives min(0.876, 0.886) = 0.876.
        globalClass.scaleFactor = self.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                Math.min(screenWidthDp(self) / 411f, screenHeightDp(self) / 835f) : Math.min(screenWidthDp(self) / 1280f, screenHeightDp(self) / 752f);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.layout_start);
        this.getWindow().setNavigationBarColor(getResources().getColor(R.color.schwarz));
        // Every setting and list comes from the same private file "tabata_l_mc"; the defaults here
        // apply on first start or when onPause has not written a key.
        language = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getString("SPRACHE_APP", "_en");
        wakeLockEnabled = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("WAKE_LOCKE", false);
        currentTimer = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getInt("CURRENT_TIMER", 1);
        playerRepeat = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PLAYER_REPEAT", false);
        playerShuffle = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PLAYER_SHUFFLE", false);
        playerAuto = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PLAYER_AUTO", false);
        playerDuck = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PLAYER_DUCK", true);
        playerStop = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PLAYER_STOP", false);
        volume = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getInt("VOLUME_MUSIC", 80);

        // The lists are static and outlive the activity, so they are emptied first; otherwise each
        // recreation would append a second copy of every preset.
        warmupList.clear();
        workList.clear();
        restList.clear();
        pauseList.clear();
        coolDownList.clear();
        cyclesList.clear();
        tabatasList.clear();
        nameList.clear();
        imageList.clear();
        coachList.clear();
        uriList.clear();

        // Timer Arrays laden
        SharedPreferences uriPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        // Each list is stored as a "_size" count plus one key per index; a missing count gives an
        // empty list.
        int uriCount = uriPrefs.getInt("ARRAY_URI_size", 0);
        Uri[] uris = new Uri[uriCount];
        for (int i = 0; i < uriCount; i++) {
            uris[i] = Uri.parse(uriPrefs.getString("ARRAY_URI_" + i, ""));
        }
        Collections.addAll(uriList, uris);

        SharedPreferences warmupPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int warmupCount = warmupPrefs.getInt("ARRAY_WARMUP_size", 0);
        Long[] warmupArray = new Long[warmupCount];
        for (int i = 0; i < warmupCount; i++) {
            warmupArray[i] = warmupPrefs.getLong("ARRAY_WARMUP_" + i, 15000L);
        }
        Collections.addAll(warmupList, warmupArray);

        SharedPreferences workPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        // The remaining lists fall back to the warmup count when their own count key is missing,
        // so they stay parallel to warmupList; a missing element key takes that phase's default,
        // e.g. 20000 ms for work.
        int workCount = workPrefs.getInt("ARRAY_WORK_size", warmupList.size());
        Long[] workArray = new Long[workCount];
        for (int i = 0; i < workCount; i++) {
            workArray[i] = workPrefs.getLong("ARRAY_WORK_" + i, 20000L);
        }
        Collections.addAll(workList, workArray);

        SharedPreferences restPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int restCount = restPrefs.getInt("ARRAY_REST_size", warmupList.size());
        Long[] restArray = new Long[restCount];
        for (int i = 0; i < restCount; i++) {
            restArray[i] = restPrefs.getLong("ARRAY_REST_" + i, 10000L);
        }
        Collections.addAll(restList, restArray);

        SharedPreferences pausePrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int pauseCount = pausePrefs.getInt("ARRAY_PAUSE_size", warmupList.size());
        Long[] pauseArray = new Long[pauseCount];
        for (int i = 0; i < pauseCount; i++) {
            pauseArray[i] = pausePrefs.getLong("ARRAY_PAUSE_" + i, 60000L);
        }
        Collections.addAll(pauseList, pauseArray);

        SharedPreferences coolPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int coolCount = coolPrefs.getInt("ARRAY_COOL_size", warmupList.size());
        Long[] coolArray = new Long[coolCount];
        for (int i = 0; i < coolCount; i++) {
            coolArray[i] = coolPrefs.getLong("ARRAY_COOL_" + i, 60000L);
        }
        Collections.addAll(coolDownList, coolArray);

        SharedPreferences cyclePrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int cycleCount = cyclePrefs.getInt("ARRAY_CYCLES_size", warmupList.size());
        Integer[] cycArray = new Integer[cycleCount];
        for (int i = 0; i < cycleCount; i++) {
            cycArray[i] = cyclePrefs.getInt("ARRAY_CYCLES_" + i, 8);
        }
        Collections.addAll(cyclesList, cycArray);

        SharedPreferences tabataPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int tabataCount = tabataPrefs.getInt("ARRAY_TABATAS_size", warmupList.size());
        Integer[] tabArray = new Integer[tabataCount];
        for (int i = 0; i < tabataCount; i++) {
            tabArray[i] = tabataPrefs.getInt("ARRAY_TABATAS_" + i, 2);
        }
        Collections.addAll(tabatasList, tabArray);

        SharedPreferences namePrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int nameCount = namePrefs.getInt("ARRAY_NAME_size", warmupList.size());
        String[] nameArray = new String[nameCount];
        for (int i = 0; i < nameCount; i++) {
            nameArray[i] = namePrefs.getString("ARRAY_NAME_" + i, "TABATA");
        }
        Collections.addAll(nameList, nameArray);

        SharedPreferences imagePrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int imageCount = imagePrefs.getInt("ARRAY_BILD_size", warmupList.size());
        Integer[] imageArray = new Integer[imageCount];
        for (int i = 0; i < imageCount; i++) {
            imageArray[i] = imagePrefs.getInt("ARRAY_BILD_" + i, 1);
        }
        Collections.addAll(imageList, imageArray);

        SharedPreferences coachPrefs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE);
        int coachCount = coachPrefs.getInt("ARRAY_COACH_size", warmupList.size());
        Integer[] coachArray = new Integer[coachCount];
        for (int i = 0; i < coachCount; i++) {
            coachArray[i] = coachPrefs.getInt("ARRAY_COACH_" + i, 1);
        }
        Collections.addAll(coachList, coachArray);

        // A partial wake lock is created and acquired only when none is held in the shared holder,
        // so recreations do not stack locks; onDestroy releases it and clears the holder.
        if (WakeLockHolder.wakeLock == null) {
            (WakeLockHolder.wakeLock = ((PowerManager) self.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TabataAlertWakeLock:")).acquire();
            System.out.println(" WakeLock test acs :: " + WakeLockHolder.wakeLock);
        }
        // An empty stored language falls back to "_en" and opens the language dialog for a choice.
        if (language.equals("")) {
            language = "_en";
            new DialogManager(this).showLanguageDialog();
        }
        // With saved presets, a selection past the end falls back to the first preset. With none,
        // one default preset is added to every list, so the index lookups below always find entry
        // 0.
        if (warmupList.size() > 0) {
            if (currentTimer > warmupList.size()) {
                currentTimer = 1;
            }
        } else {
            // Standard-Timer anlegen
            currentTimer = 1;
            warmupList.clear();
            workList.clear();
            restList.clear();
            pauseList.clear();
            coolDownList.clear();
            cyclesList.clear();
            tabatasList.clear();
            nameList.clear();
            imageList.clear();
            coachList.clear();
            warmupList.add(15000L);
            workList.add(20000L);
            restList.add(10000L);
            pauseList.add(60000L);
            coolDownList.add(60000L);
            cyclesList.add(8);
            tabatasList.add(2);
            nameList.add("Tabata");
            imageList.add(39);
            coachList.add(1);
        }
        // Copies the selected preset into the working fields that the timers and resetTimer read;
        // currentTimer must be at least 1 here.
        warmupMillis = warmupList.get(currentTimer - 1);
        workMillis = workList.get(currentTimer - 1);
        restMillis = restList.get(currentTimer - 1);
        pauseMillis = pauseList.get(currentTimer - 1);
        coolDownMillis = coolDownList.get(currentTimer - 1);
        cycles = cyclesList.get(currentTimer - 1);
        tabatas = tabatasList.get(currentTimer - 1);
        timerName = nameList.get(currentTimer - 1);
        timerImage = imageList.get(currentTimer - 1);
        coach = coachList.get(currentTimer - 1);

        ConstraintLayout layout = findViewById(R.id.con_start_tabata);
        ImageView img_btn_orientation = findViewById(R.id.img_btn_orientation);
        progressIndicator = findViewById(R.id.progress_aktivität);
        playerProgress = findViewById(R.id.seekbar_player);
        // A full ring is 50000 in all progress math of this class; ticks, animations and resets
        // all use this scale.
        progressIndicator.setMax(50000);
        startButton = findViewById(R.id.btn_start_tabata);
        stopButton = findViewById(R.id.btn_stop_tabata);
        pauseButton = findViewById(R.id.btn_pause_tabata);
        totalTimeText = findViewById(R.id.txt_work_time);
        restTimeText = findViewById(R.id.txt_rest_time);
        cycleText = findViewById(R.id.txt_wdh);
        setCountText = findViewById(R.id.txt_set);
        activityTimeText = findViewById(R.id.txt_activitaet_time);
        activityNameText = findViewById(R.id.txt_activitaet_name);
        playerReverseButton = findViewById(R.id.img_btn_player_revers);
        playerForwardButton = findViewById(R.id.img_btn_player_forward);
        playPauseButton = findViewById(R.id.img_btn_player_play_pause);

        playerTitleText = findViewById(R.id.txt_player_title);
        // A TextView must be selected for its marquee to scroll; the player listeners set it again
        // whenever the title changes.
        playerTitleText.setSelected(true);

        // Resolves localized strings for the listeners wired below; the same construction recurs
        // in most methods.
        StringResolver sprach = new StringResolver(5, self);
        ScreenScaler scaler = new ScreenScaler(self);
        scaler.scaleViews(layout);

        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q)
        {
            if (sdk >= Build.VERSION_CODES.TIRAMISU)
            {
                // From API 33 media access is split into three permissions, and all of them must
                // be granted. API 29 to 32 needs read access only; older versions need both read
                // and write.
                storagePermitted = ContextCompat.checkSelfPermission(self, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            }
            else
            {
                storagePermitted = ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        }
        else
        {
            storagePermitted = ContextCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        playerReverseButton.setOnClickListener(new TimerClickListener(this, 0));
        playerForwardButton.setOnClickListener(new ControlClickListener(this, 0));

        // The tag records which icon the play button shows; updatePlayButton compares it with
        // R.drawable.draw_play and loadSongs resets it.
        playPauseButton.setTag(R.drawable.draw_play);
        playPauseButton.setOnClickListener(new StartClickListener(this, sprach, 0));

        // Timer Auswahl
        ((ImageView) findViewById(R.id.img_btn_timer_setting)).setOnClickListener(new TimerSettingClickListener(img_btn_orientation, sprach, this));

        // Menü Auswahl
        ((ImageView) findViewById(R.id.img_btn_menu)).setOnClickListener(new ControlClickListener(this, 1));

        SeekBar seekBar = findViewById(R.id.seekbar_volumen);
        seekBar.setProgress(volume);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                StringResolver sprach = new StringResolver(5, self);
                // The chosen volume is kept in the static field and written to preferences in
                // onPause.
                volume = progress; // Wert speichern
                // Logarithmic curve from slider position to a 0..1 gain. Position 0 gives 0. With
                // a maximum of 100, position 50 gives about 0.15, 80 gives about 0.35 and 90 gives
                // 0.5, so most of the change happens near the top of the slider. The top position
                // (log 0) is held to 1.
                float v1 = (float) (1.0 - Math.log(sb.getMax() - volume) / Math.log(sb.getMax())); // => weiche Graduation der Lautstärke
                v1 = Math.min(1f, v1);

                // The coach volume applies only once resetTimer has created audioCoach and it
                // holds a media player.
                if (audioCoach != null && audioCoach.mediaPlayer != null) {
                    audioCoach.mediaPlayer.setVolume(v1, v1);
                }
                // Only drags by the user show the percentage message; programmatic progress
                // changes stay silent.
                if (fromUser) {
                    String mt = sprach.getString("volumen_sprachcoach") + " " + progress + " %";
                    showToast(R.drawable.draw_logo, mt);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) { }

            @Override
            public void onStopTrackingTouch(SeekBar sb) { }
        });

        ((ImageView) findViewById(R.id.img_btn_music)).setOnClickListener(new ActionClickListener(this, img_btn_orientation, 1));
        ((ImageView) findViewById(R.id.img_btn_skip_return)).setOnClickListener(new TimerClickListener(this, 1));
        ((ImageView) findViewById(R.id.img_btn_skip_forward)).setOnClickListener(new ControlClickListener(this, 2));

        // Timer Start, Stop und Pause
        startButton.setOnClickListener(new StartClickListener(this, sprach, 1));
        stopButton.setOnClickListener(new TimerClickListener(this, 2));
        pauseButton.setOnClickListener(new ButtonClickListener(this, 1, sprach));
        System.out.println("onCreate22 " + player);
        img_btn_orientation.setOnClickListener(new OrientationClickListener(4, this));

        // Notification
        ((ImageView) findViewById(R.id.img_btn_notification)).setOnClickListener(new NotificationClickListener(this, sprach));

        // Coach Bild
        ImageView btn_coach = findViewById(R.id.img_coach_bild);
        btn_coach.setOnClickListener(new CoachToggleListener(btn_coach, sprach, this));

        // Must run after the views above are bound, since it sets their texts and reads the timer
        // fields to pick the phase label.
        setLanguage();

        // Call-state registration runs on every create, as onDestroy removes it again. The
        // permission request and player creation run only on a fresh start; a recreation
        // restores the run and the player in the else branch.
        System.out.println("Hallo....registerCallStateListener " + callStateRegistered);
        // The callback is registered immediately only when the phone-state permission is already
        // granted; otherwise the grant handled in onRequestPermissionsResult registers it.
        if (!callStateRegistered) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (sdk >= Build.VERSION_CODES.S) {
                // On API 31 and above the callback is only registered here when READ_PHONE_STATE is
                // already granted. The request uses code 1, and onRequestPermissionsResult registers
                // the callback on a later grant.
                if (savedInstanceState == null) ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                System.out.println("Hallo....registerCallStateListener " + callStateRegistered);
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    tm.registerTelephonyCallback(this.getMainExecutor(), telephonyCallback);
                    callStateRegistered = true;
                    System.out.println("Hallo....registerCallStateListener " + callStateRegistered);
                }
            } else {
                // Below API 31 the listener is registered without a permission check.
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                callStateRegistered = true;
            }
            System.out.println("Hallo....registerCallStateListener " + callStateRegistered);
        }
        // A fresh start builds the player. A recreation restores state from preferences and reuses
        // the static player if it is still alive.
        if (savedInstanceState == null) { // First creating
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(this, 0), 50);
            initPlayer();
        }
        else {
            // These keys exist only when onPause ran with saveRunningState true; otherwise the
            // defaults give an idle run with counters at 1.
            timerRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("TIMER_RUNNING", false);
            warmupRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("WARMUP_RUNNING", false);
            workRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("WORK_RUNNING", false);
            restRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("REST_RUNNING", false);
            pauseRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("PAUSE_RUNNING", false);
            coolDownRunning = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("COOL_DOWN_RUNNING", false);

            remainingTotal = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getLong("REST_TIME", 0);
            millisLeft = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getLong("MILLI_SEC", 0);

            currentCycle = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getInt("CYCLE_CURRENT", 1);
            currentTabata = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getInt("TABATA_CURRENT", 1);

            // Note the default media index is 1, not 0; the index guard below skips seeking when
            // it is out of range.
            mediaItemIndex = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getInt("MEDIA_ITEM_INDEX", 1);
            positionMs = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getLong("POS_MS", 0);
            playerWasPlaying = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).getBoolean("IS_PLAYING_PLAYER", false);

            // A null player, e.g. released by onDestroy, is rebuilt by initPlayer, which applies
            // the same saved position itself; a surviving player is only repositioned.
            if (player == null) {// Neu nach dem Drehen der App
                initPlayer();
            } else
            if (positionMs != 0) {
                System.out.println("savedInstanceState : " + mediaItemIndex + " " + positionMs + " " + player.getItemCount());
                // Seeking only when the saved index is below the item count avoids seeking into a
                // playlist that shrank; playback resumes only if it was playing when saved.
                if (mediaItemIndex < player.getItemCount()) {
                    player.seekTo(mediaItemIndex, positionMs, false);

                    if (playerWasPlaying) {
                        player.prepare();
                        player.play();
                    }
                }
            }

            // Timer views are refreshed 50 ms later on the main looper, after onCreate has
            // finished.
            new Handler(Looper.getMainLooper()).postDelayed(new TimerUiUpdater(this, 0), 50);

            // A dialog open at save time is reopened, and its flag is cleared so it will not open
            // again on the next recreation unless saved anew.
            settingTimer = savedInstanceState.getBoolean("SETTING_TIMER");
            settingMusic = savedInstanceState.getBoolean("SETTING_MUSIC");
            if (settingTimer) {
                new DialogManager(self).showTimerListDialog(true);
                settingTimer = false;
            } else if (settingMusic) {
                new DialogManager(self).showSongSearchDialog(true);
                settingMusic = false;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SETTING_MUSIC", settingMusic);
        outState.putBoolean("SETTING_TIMER", settingTimer);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println(" WakeLock test rel :: " + WakeLockHolder.wakeLock);
        PowerManager.WakeLock wakeLock = WakeLockHolder.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            WakeLockHolder.wakeLock.release();
            WakeLockHolder.wakeLock = null;
        }

        activityTimeText.removeTextChangedListener(textWatcher);

        // Removes the call-state callback or listener that onCreate or a permission grant added.
        if (callStateRegistered) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // A non-null callback means API 31 or above, so it decides which unregister call
            // matches the registration.
            if (telephonyCallback != null) tm.unregisterTelephonyCallback(telephonyCallback);
            else tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        stopNotificationService();
        cancelTimers();
        this.audioCoach.stop(true);
        MediaPlayerService2 releasedPlayer = player;
        if (releasedPlayer != null) {
            // Freigabe des Spielers
            releasedPlayer.release();
            player = null;
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {

    }

    /**
     * Prepares a fresh run of the selected preset: it computes the total run time, optionally
     * animates the ring, clears all phase flags, sets the labels to their start values and shows
     * the preset name and images. It also creates audioCoach on first use.
     */
    public final void resetTimer(boolean animate)
    {
        if (audioCoach == null) audioCoach = new ProgressController(self);
        // Total run length: each set has cycles work intervals, cycles - 1 rests and one pause;
        // the last set has no pause, hence minus one pause, plus warmup and cool-down. Defaults:
        // (20000 + 60000 + 30000 × 7) × 2 + 15000 − 60000 + 60000 = 595000 ms, shown as "09:55".
        remainingTotal = (workMillis + pauseMillis + (restMillis + workMillis) * (cycles - 1)) * tabatas + warmupMillis - pauseMillis + coolDownMillis;
        if (animate) {
            // A ring above 100 first drains to 0 over 600 ms and then refills to half; a nearly
            // empty ring only animates to half. The task posted at 620 ms runs just after the
            // drain finishes.
            if (progressIndicator.getProgress() > 100) {
                animateProgressReset(progressIndicator);
                new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(this, 1), 620);
            } else {
                animateProgressHalf(progressIndicator);
            }
        }
        warmupRunning = false; workRunning = false; restRunning = false; pauseRunning = false; coolDownRunning = false;

        // The next start begins with a full warmup.
        millisLeft = warmupMillis;
        long seconds = remainingTotal / 1000;
        long totalMinutes = seconds / 60;
        // Hours appear only when present: 3725000 ms gives 1 h 2 min 5 s, shown as "01:02:05",
        // while 595000 ms shows "09:55".
        int hours = (int) (totalMinutes / 60);
        int minutes = (int) totalMinutes % 60;
        int secs = (int) seconds % 60;
        if (hours < 1) {
            totalTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, secs));
        } else {
            totalTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs));
        }
        // At reset the remaining time equals the total time.
        restTimeText.setText(totalTimeText.getText().toString());
        // The activity time label shows the work length in mm:ss; minutes wrap at 60.
        seconds = workMillis / 1000;
        minutes = (int) (seconds / 60) % 60;
        secs = (int) seconds % 60;
        activityTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, secs));
        currentTabata = 1; currentCycle = 1;
        setCountText.setText(String.format(Locale.getDefault(), "%01d/%01d", currentTabata, tabatas));
        cycleText.setText(String.format(Locale.getDefault(), "%01d/%01d", currentCycle, cycles));
        TextView txt_art = findViewById(R.id.txt_act_timer_name);
        ImageView img_timer = findViewById(R.id.img_timer_bild);
        ColorResolver.setDrawable(self, findViewById(R.id.img_coach_bild),
                voiceOff ? DialogManager.getCoachStopImageResId(coach, false) : DialogManager.getCoachImageResId(coach, false));
        txt_art.setText(timerName);

        // The preset's image index selects a drawable from the resource array, which must be
        // recycled after use.
        TypedArray bilder = self.getResources().obtainTypedArray(R.array.timer_bilder);
        img_timer.setImageDrawable(bilder.getDrawable(timerImage));
        bilder.recycle();
    }

    /**
     * Applies the current language: it renames built-in presets, labels the views and menu,
     * derives the phase label and notification from the running or paused state, and styles every
     * menu item. It is called from onCreate after the views are bound.
     */
    public final void setLanguage() {
        StringResolver sprach = new StringResolver(5, self);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_menu = navigationView.getMenu();
        LinearLayout nav_head = navigationView.getHeaderView(0)
                .findViewById(R.id.lay_navi_header);

        TextView txt_wdh_bez = findViewById(R.id.txt_wdh_bez);
        TextView txt_set_bez = findViewById(R.id.txt_set_bez);
        TextView txt_total_bez = findViewById(R.id.txt_total_bez);
        TextView txt_rest_bez = findViewById(R.id.txt_rest_bez);
        TextView txt_act = findViewById(R.id.txt_act_timer_name);
        // Höhe des Menükopfes auf 20 % des Bildschirms setzen
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        int screenHeightPx = size.y;
        ViewGroup.LayoutParams layoutParams = nav_head.getLayoutParams();
        // The drawer header gets 20 % of the screen height in pixels, e.g. 400 px on a 2000 px
        // screen.
        layoutParams.height = (int) (screenHeightPx * 0.2f);
        nav_head.setLayoutParams(layoutParams);
        //
        MenuItem action_impressum = nav_menu.findItem(R.id.nav_impressum);
        MenuItem action_funktion = nav_menu.findItem(R.id.nav_funktion);
        //
        MenuItem group_auswahl = nav_menu.findItem(R.id.nav_timer_auswahl);
        MenuItem group_weiteres = nav_menu.findItem(R.id.nav_weiteres);
        //
        MenuItem action_proversion = nav_menu.findItem(R.id.nav_pro);
        MenuItem action_teilen = nav_menu.findItem(R.id.nav_teilen);
        MenuItem action_myapps = nav_menu.findItem(R.id.nav_myapps);
        MenuItem action_send = nav_menu.findItem(R.id.nav_send);
        MenuItem action_fb = nav_menu.findItem(R.id.nav_facebook);
        MenuItem action_youtube = nav_menu.findItem(R.id.nav_youtube);
        MenuItem action_website = nav_menu.findItem(R.id.nav_website);
        //
        MenuItem group_system = nav_menu.findItem(R.id.nav_einstellung);
        //
        MenuItem action_setting = nav_menu.findItem(R.id.nav_setting);
        MenuItem action_langue = nav_menu.findItem(R.id.nav_sprache);
        String[] timer_list = sprach.getArray("timer_name");

        // Each preset's name is rewritten in the current language from the timer_name entry at its
        // image index.
        if (warmupList.size() > 0) {
            for (int i_0 = 0; i_0 < warmupList.size(); i_0++) {
                // Timer Namen an die gewählte Sprache anpassen
                String m = timer_list[imageList.get(i_0)];
                // Keeps the text before the last period, e.g. "A.B" gives "A"; each timer_name
                // entry must contain a period, or substring throws.
                String mt = m.substring(0, m.lastIndexOf("."));

                // Empty names are left untouched; for the selected preset the visible label and
                // timerName are updated as well.
                if (!nameList.get(i_0).isEmpty() && !nameList.get(i_0).equals(mt)) {
                    if ((currentTimer - 1) == i_0) {
                        txt_act.setText(mt);
                        nameList.set(i_0, mt);
                        timerName = mt;
                    } else {
                        nameList.set(i_0, mt);
                    }
                }
            }
        }

        // With a player but no current item, the title is hidden and set to the no-songs text.
        if (player != null && player.getCurrentItem() == null) {
            playerTitleText.setVisibility(View.INVISIBLE);
            playerTitleText.setText(sprach.getString("no_song_list"));
            System.out.println("setSprache " + player.getItemCount());
        }

        txt_wdh_bez.setText(sprach.getString("wdh"));
        txt_set_bez.setText(sprach.getString("satz"));
        txt_total_bez.setText(sprach.getString("gesamtzeit"));
        txt_rest_bez.setText(sprach.getString("restzeit"));

        startButton.setText(sprach.getString("btn_start"));
        stopButton.setText(sprach.getString("btn_stop"));
        pauseButton.setText(sprach.getString("btn_pause"));

        // Three states: no timer and no flag means idle; a flag without a timer means paused, so
        // the pause button reads as continue; a live timer means running.
        if (warmupTimer == null && workTimer == null && restTimer == null && pauseTimer == null && coolDownTimer == null) {
            if (!warmupRunning && !workRunning && !restRunning && !pauseRunning && !coolDownRunning) {
                // Alles auf Anfang
                updateNotification(true, false);
                activityNameText.setText(sprach.getString("ausuebung"));
            } else { // Timer ist pausiert
                updateNotification(false, true);
                pauseButton.setText(sprach.getString("btn_weiter"));
                // At most one flag is set, so the last matching assignment is the only one.
                if (warmupRunning) {
                    activityNameText.setText(sprach.getString("warmup"));
                }
                if (workRunning) {
                    activityNameText.setText(sprach.getString("ausuebung"));
                }
                if (restRunning) {
                    activityNameText.setText(sprach.getString("erholung"));
                }
                if (pauseRunning) {
                    activityNameText.setText(sprach.getString("pause"));
                }
                if (coolDownRunning) {
                    activityNameText.setText(sprach.getString("cooldown"));
                }
            }

        } else { // Timer läuft
            pauseButton.setText(sprach.getString("btn_pause"));
            if (warmupTimer != null) {
                activityNameText.setText(sprach.getString("warmup"));
            }
            if (workTimer != null) {
                activityNameText.setText(sprach.getString("ausuebung"));
            }
            if (restTimer != null) {
                activityNameText.setText(sprach.getString("erholung"));
            }
            if (pauseTimer != null) {
                activityNameText.setText(sprach.getString("pause"));
            }
            if (coolDownTimer != null) {
                activityNameText.setText(sprach.getString("cooldown"));
            }
        }

        action_impressum.setTitle(sprach.getString("impressum"));
        action_funktion.setTitle(sprach.getString("funktionen"));
        //
        group_auswahl.setTitle(sprach.getString("auswahl"));
        group_weiteres.setTitle(sprach.getString("weiteres"));
        //
        action_proversion.setTitle(sprach.getString("proversion"));
        action_teilen.setTitle(sprach.getString("teilen"));
        action_myapps.setTitle(sprach.getString("mehrapps"));
        action_send.setTitle(sprach.getString("verbessern"));
        action_youtube.setTitle(sprach.getString("youtube"));
        action_fb.setTitle(sprach.getString("facebook"));
        action_website.setTitle(sprach.getString("website"));
        //
        group_system.setTitle(sprach.getString("einstellung"));
        //
        action_setting.setTitle(sprach.getString("allgemein"));
        action_langue.setTitle(sprach.getString("sprache"));

        navigationView.setNavigationItemSelectedListener(this);

        // Top-level items are styled with the bold flag false and sub-menu items with true.
        for (int i = 0; i < nav_menu.size(); i++) {
            // Holen Sie das aktuelle MenuItem
            MenuItem menuItem = nav_menu.getItem(i);
            // Schriftart für das MenuItem setzen
            styleMenuItem(menuItem, false);
            // Holen Sie das Sub-Menü des MenuItem
            Menu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                // Durchlaufen Sie alle Elemente des Sub-Menüs
                for (int j = 0; j < subMenu.size(); j++) {
                    // Schriftart für das Sub-MenuItem setzen
                    styleMenuItem(subMenu.getItem(j), true);
                }
            }
        }
    }

    /**
     * Creates the static player, attaches a listener that keeps the title, progress bar and play
     * button in step with playback, applies repeat and shuffle, loads the chosen songs, and
     * restores a saved position.
     */
    public final void initPlayer() {
        StringResolver sprach = new StringResolver(5, self);

        MediaPlayerService2 newPlayer = player = new MediaPlayerService2(this);
        MediaPlayerService2.Listener listener = new MediaPlayerService2.Listener() {
            @Override
            public void onMediaItemTransition(RoundPlan mediaItem) {
                // An item with a title shows it and its progress; an item without one, or none at
                // all, hides the title and empties the progress bar.
                if (mediaItem != null) {
                    RoundInfo metadata = mediaItem.info;
                    if (metadata.title != null) {
                        playerTitleText.setVisibility(View.VISIBLE);
                        playerTitleText.setText(metadata.title);
                        playerTitleText.setSelected(true);
                        // Duration and position in ms are cast to int for the progress bar.
                        playerProgress.setMax((int) player.getDuration());
                        playerProgress.setProgressCompat((int) player.getCurrentPosition(), true);
                        updatePlayButton();
                        return;
                    }
                }
                playerTitleText.setVisibility(View.INVISIBLE);
                playerTitleText.setText(sprach.getString("no_song_list"));
                playerProgress.setProgressCompat(0, true);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // On the ready state a current item is required; requireNonNull throws if there is
                // none.
                if (playbackState == 3) { // STATE_READY
                    RoundPlan mediaItem = player.getCurrentItem();
                    Objects.requireNonNull(mediaItem);
                    playerTitleText.setText(mediaItem.info.title);
                    playerTitleText.setVisibility(View.VISIBLE);
                    playerTitleText.setSelected(true);
                    playerProgress.setMax((int) player.getDuration());
                    playerProgress.setProgressCompat((int) player.getCurrentPosition(), true);
                    updatePlayButton();
                    System.out.println("onPlaybackStateChanged_STATE_READY : ");
                } else {
                    System.out.println("onPlaybackStateChanged_STATE_READY else : ");
                    // The no-songs placeholder appears only when no songs are chosen and no item
                    // is loaded.
                    if (uriList.size() == 0 && player.getCurrentItem() == null) {
                        playerTitleText.setVisibility(View.INVISIBLE);
                        playerTitleText.setText(sprach.getString("no_song_list"));
                        playerProgress.setProgressCompat(0, true);
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                System.out.println("onIsPlayingChanged : " + isPlaying);
                // When playback starts, the title, progress and button icon refresh; when it
                // stops, only the title and progress refresh, and only if an item is loaded.
                if (isPlaying) {
                    if (player.isPlaying()) {
                        RoundPlan mediaItem = player.getCurrentItem();
                        Objects.requireNonNull(mediaItem);
                        playerTitleText.setText(mediaItem.info.title);
                        playerTitleText.setVisibility(View.VISIBLE);
                        playerTitleText.setSelected(true);
                        playerProgress.setMax((int) player.getDuration());
                        playerProgress.setProgress((int) player.getCurrentPosition());
                        updatePlayButton();
                    }
                } else {
                    if (player.getCurrentItem() != null) {
                        RoundPlan mediaItem = player.getCurrentItem();
                        Objects.requireNonNull(mediaItem);
                        playerTitleText.setText(mediaItem.info.title);
                        playerTitleText.setVisibility(View.VISIBLE);
                        playerTitleText.setSelected(true);
                        playerProgress.setMax((int) player.getDuration());
                        playerProgress.setProgress((int) player.getCurrentPosition());
                    }
                }
            }
        };
        newPlayer.addListener(listener);
        // The static player was assigned above, so repeat and shuffle apply to this new instance.
        applyRepeatShuffle();
        loadSongs(0);
        // A non-zero saved position is restored only if loadSongs left a current item and the
        // saved index is below the item count.
        if (positionMs != 0L) {
            MediaPlayerService2 basePlayer = player;
            if (basePlayer != null && basePlayer.getCurrentItem() != null) {
                System.out.println("savedInstanceStatenull : " + mediaItemIndex + " " + positionMs);
                if (mediaItemIndex < player.getItemCount()) {
                    player.seekTo(mediaItemIndex, positionMs, false);
                    if (playerWasPlaying) {
                        player.prepare();
                        player.play();
                    }
                }
            }
        }
        System.out.println("savedInstanceState : " + mediaItemIndex + " " + positionMs + " " + player.getItemCount());
    }

    /**
     * Toggles music: a playing player is paused and the play icon restored; a ready player (state
     * 3) with an item starts playing; with no item the no-songs text is shown. Any other state
     * does nothing.
     */
    public final void playOrPausePlayer() {
        StringResolver sprach = new StringResolver(5, self);
        if (player.isPlaying()) {
            player.pause();
            ColorResolver.setDrawable(self, playPauseButton, R.drawable.draw_play);
            playPauseButton.setTag(R.drawable.draw_play);
        } else if (player.getPlaybackState() == 3) {
            System.out.println("playOrPausePlayer : 3");
            if (player.getCurrentItem() != null) {
                player.play();
            }
        } else if (player.getCurrentItem() == null) {
            playerTitleText.setVisibility(View.INVISIBLE);
            playerTitleText.setText(sprach.getString("no_song_list"));
            playerProgress.setProgressCompat(0, true);
        }
    }

    /**
     * Restarts the phase whose flag is set, counting from millisLeft, so a paused phase continues
     * where it stopped; with no flag set nothing starts. The text watcher is attached here so
     * notifications follow the running display.
     */
    public final void resumeRunningTimer() {
        activityTimeText.addTextChangedListener(textWatcher);
        if (warmupRunning) {
            startWarmup();
        } else if (workRunning) {
            startWork();
        } else if (restRunning) {
            startRest();
        } else if (pauseRunning) {
            startPause();
        } else if (coolDownRunning) {
            startCoolDown();
        }
    }

    /**
     * Posts or refreshes notification 1 only when notifications are permitted and the service is
     * shown. ready shows the app name and the get-ready text with the timer name. Otherwise the
     * title is the current phase label, and the text is the running time (ongoing) or the pause
     * text (dismissible).
     */
    public final void updateNotification(boolean ready, boolean paused) {
        StringResolver sprach = new StringResolver(5, self);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && notificationShown) {
            String titleString;
            String textString;
            boolean ongoing;
            if (ready) {
                titleString = getResources().getString(R.string.app_name);
                textString = sprach.getString("get_ready") + timerName;
                ongoing = false;
            } else {
                titleString = activityNameText.getText().toString();
                if (!paused) {
                    textString = activityTimeText.getText().toString();
                    ongoing = true;
                } else {
                    textString = sprach.getString("btn_pause");
                    ongoing = false;
                }
            }
            // Each call replaces the same notification, id 1.
            NotificationManager manager = new NotificationHelper(self).getManager();
            NotificationHelper helper = new NotificationHelper(self);
            if (helper.builder == null) {
                helper.builder = helper.createBuilder();
            }
            NotificationCompat.Builder builder = helper.builder;
            // Titel und Text auf 5120 Zeichen begrenzen
            CharSequence title = titleString;
            // Title and text are cut to their first 5120 characters; a 6000-character text keeps
            // characters 0..5119.
            if (title != null && titleString.length() > 5120) {
                title = titleString.subSequence(0, 5120);
            }
            builder.setContentTitle(title);
            builder.setContentText(textString != null && textString.length() > 5120 ? textString.subSequence(0, 5120) : textString);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setOngoing(ongoing);
            manager.notify(1, builder.build());
        }
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Locks and closes the drawer, then runs the item's task once the drawer has closed; the task
     * unlocks it again. Items without an action of their own only unlock.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Marks that the drawer flow has started; the drawer stays locked until the posted task
        // unlocks it.
        initialized = false;
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.closeDrawer(Gravity.START);
        int id = item.getItemId();
        Runnable task;
        if (id == R.id.nav_teilen) {
            task = new MenuActionTask(this, drawer, 0);
        } else if (id == R.id.nav_youtube) {
            task = new MenuActionTask(this, drawer, 1);
        } else if (id == R.id.nav_sprache) {
            task = new MenuActionTask(this, drawer, 2);
        } else {
            // Any other item goes to the settings task, with 1 for the general settings item and 0
            // for the rest.
            task = new DrawerSettingsTask(this, drawer, id == R.id.nav_setting ? 1 : 0);
        }
        // 600 ms is the drawer's longest close animation.
        new Handler(Looper.getMainLooper()).postDelayed(task, 600);
        return true;
    }

    /**
     * Builds the warmup countdown, ticking every 10 ms. Its ticks update the phase and total
     * times, the ring and the voice cues. When it finishes it moves on to the first work interval.
     * The other phase builders follow the same pattern.
     */
    private CountDownTimer listenWarmupTimer(long warmupDurationMillis) {
        return new CountDownTimer(warmupDurationMillis, 10) {
            // Last announced second value, so each cue plays once even though about 100 ticks fall
            // within one second.
            int lastSecond = 0;

            @Override
            public void onFinish() {
                warmupRunning = false;
                // Order matters: the ring is emptied; millisLeft is set to the work length before
                // animatePhaseStart so startWork counts a full interval; cancelTimers nulls this
                // timer; then the labels show the full new phase and remainingTotal loses the
                // whole warmup.
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), 0);
                millisLeft = workMillis;
                animatePhaseStart(progressIndicator, 2);
                cancelTimers();
                formatTimeInto(activityTimeText, true);
                updateRemaining(warmupMillis, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                // Elapsed warmup time shifted by one second to match the rounded-up display; 15000
                // ms warmup with 7500 ms left gives 6500, so 595000 total shows as 588500 ms,
                // "09:48".
                long millisForTimer = warmupMillis - (millisUntilFinished + 1000);
                updateRemaining(millisForTimer, false);
                formatTimeInto(activityTimeText, false);
                // Ring position scaled to 50000: 7500 ms left of 15000 gives 25000, half a ring.
                int progress = (int) (millisUntilFinished * 50000 / warmupMillis);
                // Adding 1000 ms before dividing rounds the shown second up, e.g. 4500 ms left
                // gives 5.
                long seconds = (millisUntilFinished + 1000) / 1000;
                int minutes = (int) (seconds / 60) % 60;
                seconds = (int) (seconds % 60);
                // Cues only play in the last minute, and only when the second value changes; with
                // 90 s left seconds is 30 but minutes is 1, so no cue plays.
                if (minutes < 1 && seconds != lastSecond) { // Nur wenn Wert wechselt
                    String s = String.valueOf(coach);
                    // Sprachansagen
                    if (!voiceOff)
                    {
                        // Coaches 7, 8 and 9 use beep files; coach 10 uses one language-specific
                        // countdown at 3 s; all others use files numbered by coach, with a 30 s
                        // cue only for warmups over 39 s and a countdown starting at 4 s, or 5 s
                        // for coach 2.
                        if (coach != 7 && coach != 8 && coach != 9)
                        {
                            if (coach == 10) {
                                if (seconds == 3)
                                    audioCoach.play("raw_3_2_1_go" + language, false, true);
                            } else if (seconds == 30 && warmupMillis > 39000)
                                audioCoach.play("raw_30_sec_" + s, false, true);
                            else if (seconds == 15)
                                audioCoach.play("raw_get_1_ready_" + s, false, true);
                            else if (seconds == 4 && coach != 2)
                                audioCoach.play("raw_5_4_3_2_1_work_" + s, false, true);
                            else if (seconds == 5 && coach == 2)
                                audioCoach.play("raw_5_4_3_2_1_start_" + s, false, true);
                        }
                        else if (seconds == 30 && warmupMillis > 35000)
                            audioCoach.play("raw_30_beep_" + s, false, true);
                        else if (seconds == 5)
                            audioCoach.play("raw_5_4_3_2_1_beep_" + s, false, true);
                    }
                }

                // The ring moves on every tick, and lastSecond is updated after the cue check so
                // the next cue waits for a new second.
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), progress);
                lastSecond = (int) seconds;
            }
        };
    }

    /**
     * Builds the work countdown, ticking every 10 ms. When it finishes it chooses rest, the set
     * pause or the cool-down.
     */
    private CountDownTimer listenWorkTimer(long workDurationMillis) {
        return new CountDownTimer(workDurationMillis, 10) {
            int lastSecond = 0;

            @Override
            public void onFinish() {
                workRunning = false;
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), 0);
                // Next phase: rest while the set has more cycles, otherwise pause while more sets
                // remain, otherwise cool-down. With 8 cycles and 2 sets, cycle 8 of set 1 leads to
                // pause and cycle 8 of set 2 leads to cool-down.
                if (currentCycle < cycles) {
                    millisLeft = restMillis;
                    animatePhaseStart(progressIndicator, 3);
                } else if (currentTabata < tabatas) {
                    millisLeft = pauseMillis;
                    animatePhaseStart(progressIndicator, 4);
                } else {
                    millisLeft = coolDownMillis;
                    animatePhaseStart(progressIndicator, 5);
                }
                cancelTimers();
                formatTimeInto(activityTimeText, true);
                // remainingTotal loses the full work length once the interval ends.
                updateRemaining(workMillis, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                long millisForTimer = workMillis - (millisUntilFinished + 1000);
                updateRemaining(millisForTimer, false);
                formatTimeInto(activityTimeText, false);
                int progress = (int) (millisUntilFinished * 50000 / workMillis);
                long seconds = (millisUntilFinished + 1000) / 1000;
                int minutes = (int) (seconds / 60) % 60;
                seconds = (int) (seconds % 60);
                if (minutes < 1 && seconds != lastSecond) { // Nur wenn Wert wechselt
                    String s = String.valueOf(coach);
                    // Sprachansagen
                    if (!voiceOff)
                    {
                        if (coach != 7 && coach != 8 && coach != 9)
                        {
                            if (coach == 10) {
                                if (seconds == 3)
                                    audioCoach.play("raw_3_2_1_stop" + language, false, true);
                            } else if (seconds != 30 || workMillis <= 39000) {
                                if (seconds == 2)
                                    audioCoach.play("raw_3_2_1_rest_" + s, true, true);
                            } else
                                audioCoach.play("raw_30_sec_" + s, false, true);
                        }
                        else if (seconds == 30 && workMillis > 35000)
                            audioCoach.play("raw_30_beep_" + s, false, true);
                        else if (seconds == 3)
                            audioCoach.play("raw_3_2_1_beep_" + s, false, true);
                    }
                }
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), progress);
                // Vorbereiten für den nächsten Wechsel
                lastSecond = (int) seconds;
            }
        };
    }

    /**
     * Builds the rest countdown, ticking every 10 ms. When it finishes it advances the cycle and
     * returns to work.
     */
    private CountDownTimer listenRestTimer(long restDurationMillis) {
        return new CountDownTimer(restDurationMillis, 10) {
            int lastSecond = 0;

            @Override
            public void onFinish() {
                // The cycle counter advances here, before the next work interval, so work's
                // onFinish compares the new value with cycles.
                currentCycle++;
                restRunning = false;
                millisLeft = workMillis;
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), 0);
                cancelTimers();
                animatePhaseStart(progressIndicator, 2);
                formatTimeInto(activityTimeText, true);
                updateRemaining(restMillis, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                long millisForTimer = restMillis - (millisUntilFinished + 1000);
                updateRemaining(millisForTimer, false);
                formatTimeInto(activityTimeText, false);
                int progress = (int) (millisUntilFinished * 50000 / restMillis);
                long seconds = (millisUntilFinished + 1000) / 1000;
                int minutes = (int) (seconds / 60) % 60;
                seconds = (int) (seconds % 60);
                if (minutes < 1 && seconds != lastSecond) { // Nur wenn Wert wechselt
                    String s = String.valueOf(coach);
                    // Sprachansagen
                    if (!voiceOff)
                    {
                        // Coaches 7 to 9 beep at 30 s (rests over 35 s) and at 3 s; coach 10
                        // counts at 3 s; others give a 30 s cue (over 39 s) and the work countdown
                        // at 4 s.
                        if (coach == 7 || coach == 8 || coach == 9)
                        {
                            if (seconds == 30 && restMillis > 35000)
                                audioCoach.play("raw_30_beep_" + s, false, true);
                            else if (seconds == 3)
                                audioCoach.play("raw_3_2_1_beep_" + s, false, true);
                        } else if (coach == 10) {
                            if (seconds == 3)
                                audioCoach.play("raw_3_2_1_go" + language, false, true);
                        } else {
                            if (seconds == 30 && restMillis > 39000)
                                audioCoach.play("raw_30_sec_" + s, false, true);
                            else if (seconds == 4)
                                audioCoach.play("raw_5_4_3_2_1_work_" + s, false, true);
                        }
                    }
                }
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), progress);
                // Vorbereiten für den nächsten Wechsel
                lastSecond = (int) seconds;
            }
        };
    }

    /**
     * Builds the countdown for the pause between sets, ticking every 10 ms. When it finishes it
     * starts the next set at cycle 1.
     */
    private CountDownTimer listenPauseTimer(long pauseDurationMillis) {
        return new CountDownTimer(pauseDurationMillis, 10) {
            int lastSecond = 0;

            @Override
            public void onFinish() {
                pauseRunning = false;
                // A new set begins: the cycle counter returns to 1 and the set counter advances
                // before the next work interval.
                currentCycle = 1; // Reset
                currentTabata++;
                millisLeft = workMillis;
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), 0);
                cancelTimers();
                animatePhaseStart(progressIndicator, 2);
                formatTimeInto(activityTimeText, true);
                updateRemaining(pauseMillis, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                long millisForTimer = pauseMillis - (millisUntilFinished + 1000);
                updateRemaining(millisForTimer, false);
                formatTimeInto(activityTimeText, false);
                int progress = (int) (millisUntilFinished * 50000 / pauseMillis);
                long seconds = (millisUntilFinished + 1000) / 1000;
                int minutes = (int) (seconds / 60) % 60;
                seconds = (int) (seconds % 60);
                if (minutes < 1 && seconds != lastSecond) { // Nur wenn Wert wechselt
                    String s = String.valueOf(coach);
                    // Sprachansagen
                    if (!voiceOff)
                    {
                        if (coach == 7 || coach == 8 || coach == 9)
                        {
                            if (seconds == 30 && pauseMillis > 35000)
                                audioCoach.play("raw_30_beep_" + s, false, true);
                            else if (seconds == 3)
                                audioCoach.play("raw_3_2_1_beep_" + s, false, true);
                        } else if (coach == 10) {
                            if (seconds == 3)
                                audioCoach.play("raw_3_2_1_go" + language, false, true);
                        } else {
                            if (seconds == 30 && pauseMillis > 39000)
                                audioCoach.play("raw_30_sec_" + s, false, true);
                            else if (seconds == 15) {
                                // Ansage des nächsten Satzes
                                if (currentTabata == 1) audioCoach.play("raw_get_2_ready_" + s, false, true);
                                else if (currentTabata == 2) audioCoach.play("raw_get_3_ready_" + s, false, true);
                                else if (currentTabata == 3) audioCoach.play("raw_get_4_ready_" + s, false, true);
                                else if (currentTabata == 4) audioCoach.play("raw_get_5_ready_" + s, false, true);
                                else if (currentTabata == 5) audioCoach.play("raw_get_6_ready_" + s, false, true);
                                else if (currentTabata == 6) audioCoach.play("raw_get_7_ready_" + s, false, true);
                                else if (currentTabata == 7) audioCoach.play("raw_get_8_ready_" + s, false, true);
                                else if (currentTabata == 8) audioCoach.play("raw_get_9_ready_" + s, false, true);
                                else if (currentTabata == 9) audioCoach.play("raw_get_10_ready_" + s, false, true);
                                else if (currentTabata > 9) audioCoach.play("raw_get_ready_" + s, false, true);
                            }
                            else if (seconds == 4)
                                audioCoach.play("raw_5_4_3_2_1_work_" + s, false, true);
                        }
                    }
                }
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), progress);
                // Vorbereiten für den nächsten Wechsel
                lastSecond = (int) seconds;
            }
        };
    }

    /**
     * Builds the cool-down countdown. It plays no voice cues and ends the whole run when it
     * finishes.
     */
    private CountDownTimer listenCoolDownTimer(long interval) {
        return new CountDownTimer(interval, 10) {
            @Override
            public void onFinish() {
                coolDownRunning = false;
                millisLeft = 0;
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), 0);
                Handler handler = new Handler(Looper.getMainLooper());
                // 200 ms later the run ends as the Stop button ends it.
                handler.postDelayed(() -> new TimerClickListener(TabataActivity.this, 2).onClick(stopButton), 200);

                // The labels show the finished state and remainingTotal loses the cool-down, which
                // leaves it at zero when every phase ran in full.
                formatTimeInto(activityTimeText, true);
                updateRemaining(coolDownMillis, true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                // The seconds value computed below is not used for cues in this phase.
                long millisForTimer = coolDownMillis - (millisUntilFinished + 1000);
                updateRemaining(millisForTimer, false);
                formatTimeInto(activityTimeText, false);
                int progress = (int) (millisUntilFinished * 50000 / coolDownMillis);
                long seconds = (millisUntilFinished + 1000) / 1000;
                int minutes = (int) (seconds / 60) % 60;
                seconds = (int) (seconds % 60);
                setProgressPair(TabataActivity.this, progressIndicator.getProgress(), progress);
            }
        };
    }

    /**
     * Starts warmup from millisLeft, which resetTimer sets to the full warmup, or which holds the
     * remainder after a pause. It colors the ring and marks warmup as the only running phase.
     */
    public final void startWarmup() {
        System.out.println("ProgressIndicator " + progressIndicator.getTrackCornerRadius());
        System.out.println("ProgressIndicator " + progressIndicator.getIndicatorSize());
        // Cancelling first ensures only one phase timer ever runs.
        cancelTimers();
        StringResolver sprach = new StringResolver(5, self);
        warmupTimer = listenWarmupTimer(millisLeft).start();
        progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.warmup));
        activityNameText.setText(sprach.getString("warmup"));

        warmupRunning = true;
        workRunning = false;
        restRunning = false;
        pauseRunning = false;
        coolDownRunning = false;
    }

    /**
     * Starts work from millisLeft; onFinish of warmup, rest or pause sets it to the full work
     * length first.
     */
    public final void startWork() {
        cancelTimers();
        StringResolver sprach = new StringResolver(5, self);
        workTimer = listenWorkTimer(millisLeft).start();
        progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.work));
        activityNameText.setText(sprach.getString("ausuebung"));

        warmupRunning = false;
        workRunning = true;
        restRunning = false;
        pauseRunning = false;
        coolDownRunning = false;
    }

    /**
     * Starts rest from millisLeft, set to restMillis by work's onFinish or kept from a pause.
     */
    public final void startRest() {
        cancelTimers();
        final StringResolver sprach = new StringResolver(5, self);
        restTimer = listenRestTimer(millisLeft).start();
        progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.rest));
        activityNameText.setText(sprach.getString("erholung"));
        warmupRunning = false;
        workRunning = false;
        restRunning = true;
        pauseRunning = false;
        coolDownRunning = false;
    }

    /**
     * Starts the pause between sets from millisLeft.
     */
    public final void startPause() {
        cancelTimers();
        StringResolver sprach = new StringResolver(5, self);
        pauseTimer = listenPauseTimer(millisLeft).start();
        progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.pause));
        activityNameText.setText(sprach.getString("pause"));
        warmupRunning = false;
        workRunning = false;
        restRunning = false;
        pauseRunning = true;
        coolDownRunning = false;
    }

    /**
     * Starts the cool-down from millisLeft; its onFinish ends the run through the stop listener.
     */
    public final void startCoolDown() {
        cancelTimers();
        final StringResolver sprach = new StringResolver(5, self);
        coolDownTimer = listenCoolDownTimer(millisLeft).start();
        progressIndicator.setIndicatorColor(ColorResolver.getColor(self, R.color.cooldown));
        activityNameText.setText(sprach.getString("cooldown"));
        warmupRunning = false;
        workRunning = false;
        restRunning = false;
        pauseRunning = false;
        coolDownRunning = true;
    }

    /**
     * Cancels and nulls every phase timer. Nulling matters because the call handlers and
     * setLanguage treat a non-null field as a running phase; the phase flags are left as they are.
     */
    public final void cancelTimers() {
        if (warmupTimer != null) {
            warmupTimer.cancel();
            warmupTimer = null;
        } if (workTimer != null) {
            workTimer.cancel();
            workTimer = null;
        } if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        } if (pauseTimer != null) {
            pauseTimer.cancel();
            pauseTimer = null;
        } if (coolDownTimer != null) {
            coolDownTimer.cancel();
            coolDownTimer = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        System.out.println("LifeCycle Tabata.......onPause ");
        // The whole preference file is cleared and then rewritten, so keys such as the run state
        // exist afterwards only when saveRunningState is set; apply updates the in-memory values
        // in call order, so the later writes survive the clear.
        self.getApplicationContext().getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().clear().apply();
        // The player is stopped and its index and position recorded before saving, so onCreate or
        // initPlayer can seek back and resume if it was playing.
        if (saveRunningState) {
            if (player != null) {
                playerWasPlaying = player.isPlaying();
                player.stop();
                mediaItemIndex = player.getCurrentItemIndex();
                positionMs = player.getCurrentPosition();
            }
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("TIMER_RUNNING", timerRunning).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("WARMUP_RUNNING", warmupRunning).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("WORK_RUNNING", workRunning).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("REST_RUNNING", restRunning).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PAUSE_RUNNING", pauseRunning).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("COOL_DOWN_RUNNING", coolDownRunning).apply();

            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putLong("REST_TIME", remainingTotal).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putLong("MILLI_SEC", millisLeft).apply();

            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("CYCLE_CURRENT", currentCycle).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("TABATA_CURRENT", currentTabata).apply();

            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("MEDIA_ITEM_INDEX", mediaItemIndex).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putLong("POS_MS", positionMs).apply();
            self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("IS_PLAYING_PLAYER", playerWasPlaying).apply();

        }
        // Settings are written on every pause regardless of run state.
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putString("SPRACHE_APP", language).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("WAKE_LOCKE", wakeLockEnabled).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("CURRENT_TIMER", currentTimer).apply();

        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PLAYER_REPEAT", playerRepeat).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PLAYER_SHUFFLE", playerShuffle).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PLAYER_AUTO", playerAuto).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PLAYER_DUCK", playerDuck).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putBoolean("PLAYER_STOP", playerStop).apply();
        self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit().putInt("VOLUME_MUSIC", volume).apply();

        // Warmup Array Save
        Long[] warmupArray = warmupList.toArray(new Long[0]);
        SharedPreferences.Editor warmupEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        warmupEditor.putInt("ARRAY_WARMUP_size", warmupArray.length);
        for (int i = 0; i < warmupArray.length; i++) {
            warmupEditor.putLong("ARRAY_WARMUP_" + i, warmupArray[i]);
        }
        warmupEditor.apply();
        // Work Array Save
        Long[] workArray = workList.toArray(new Long[0]);
        SharedPreferences.Editor workEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        workEditor.putInt("ARRAY_WORK_size", workArray.length);
        for (int i = 0; i < workArray.length; i++) {
            workEditor.putLong("ARRAY_WORK_" + i, workArray[i]);
        }
        workEditor.apply();
        // Rest Array Save
        Long[] restArray = restList.toArray(new Long[0]);
        SharedPreferences.Editor restEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        restEditor.putInt("ARRAY_REST_size", restArray.length);
        for (int i = 0; i < restArray.length; i++) {
            restEditor.putLong("ARRAY_REST_" + i, restArray[i]);
        }
        restEditor.apply();
        // Pause Array Save
        Long[] pauseArray = pauseList.toArray(new Long[0]);
        SharedPreferences.Editor pauseEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        pauseEditor.putInt("ARRAY_PAUSE_size", pauseArray.length);
        for (int i = 0; i < pauseArray.length; i++) {
            pauseEditor.putLong("ARRAY_PAUSE_" + i, pauseArray[i]);
        }
        pauseEditor.apply();
        // CoolDown Array Save
        Long[] coolArray = coolDownList.toArray(new Long[0]);
        SharedPreferences.Editor coolEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        coolEditor.putInt("ARRAY_COOL_size", coolArray.length);
        for (int i = 0; i < coolArray.length; i++) {
            coolEditor.putLong("ARRAY_COOL_" + i, coolArray[i]);
        }
        coolEditor.apply();
        // Cycles Array Save
        Integer[] cycArray = cyclesList.toArray(new Integer[0]);
        SharedPreferences.Editor cycleEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        cycleEditor.putInt("ARRAY_CYCLES_size", cycArray.length);
        for (int i = 0; i < cycArray.length; i++) {
            cycleEditor.putInt("ARRAY_CYCLES_" + i, cycArray[i]);
        }
        cycleEditor.apply();
        // Tabatas Array Save
        Integer[] tabArray = tabatasList.toArray(new Integer[0]);
        SharedPreferences.Editor tabataEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        tabataEditor.putInt("ARRAY_TABATAS_size", tabArray.length);
        for (int i = 0; i < tabArray.length; i++) {
            tabataEditor.putInt("ARRAY_TABATAS_" + i, tabArray[i]);
        }
        tabataEditor.apply();
        // Abspeichern des TimerNamen_Arrays für die Timer Auswahl
        String[] nameArray = nameList.toArray(new String[0]);
        SharedPreferences.Editor nameEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        nameEditor.putInt("ARRAY_NAME_size", nameArray.length);
        for (int i = 0; i < nameArray.length; i++) {
            nameEditor.putString("ARRAY_NAME_" + i, nameArray[i]);
        }
        nameEditor.apply();
        // Abspeichern des Timerbild_Arrays für die Timer Auswahl
        Integer[] imageArray = imageList.toArray(new Integer[0]);
        SharedPreferences.Editor imageEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        imageEditor.putInt("ARRAY_BILD_size", imageArray.length);
        for (int i = 0; i < imageArray.length; i++) {
            imageEditor.putInt("ARRAY_BILD_" + i, imageArray[i]);
        }
        imageEditor.apply();
        // Abspeichern des Coachbild_Arrays
        Integer[] coachArray = coachList.toArray(new Integer[0]);
        SharedPreferences.Editor coachEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        coachEditor.putInt("ARRAY_COACH_size", coachArray.length);
        for (int i = 0; i < coachArray.length; i++) {
            coachEditor.putInt("ARRAY_COACH_" + i, coachArray[i]);
        }
        coachEditor.apply();

        // Uri-Array als Strings speichern
        Uri[] urisArray = uriList.toArray(new Uri[0]);
        SharedPreferences.Editor uriEditor = self.getSharedPreferences("tabata_l_mc", Context.MODE_PRIVATE).edit();
        uriEditor.putInt("ARRAY_URI_size", urisArray.length);
        for (int i = 0; i < urisArray.length; i++) {
            // URIs are stored as strings and parsed back with Uri.parse in onCreate.
            uriEditor.putString("ARRAY_URI_" + i, urisArray[i].toString());
        }
        uriEditor.apply();

        // The static Timer, set elsewhere, is cancelled; open dialogs and ring animations stop
        // too.
        if (timer != null) {
            timer.cancel();
        }
        MessageDialog.dismiss(dialog);
        cancelAnimator();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        System.out.println("LifeCycle Tabata.......onStop");
        super.onStop();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("onRequestPermissionsResult : ");
        // Request codes: 1 is phone state, 2 is storage and 3 is notifications; only the first
        // grant result is checked.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Registers the callback on a grant only if onCreate did not already do so.
                if (!callStateRegistered) ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).registerTelephonyCallback(getMainExecutor(), telephonyCallback);
                callStateRegistered = true;
            } else {
                callStateRegistered = false;
            }
        }

        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                storagePermitted = true;
            } else {
                storagePermitted = false;
            }
        }

        if (requestCode == 3) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (!notificationShown) {
                        Intent intent = new Intent(this, NotificationService.class);

                        // From API 26 the service must be started as a foreground service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ContextCompat.startForegroundService(this, intent);
                        } else {
                            startService(intent);
                        }
                        notificationShown = true;
                    }
                }
            } else {
                // A denied notification request stops a running service.
                stopNotificationService();
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public final void onResume() {
        // Each resume syncs the notification button and service with the current permission:
        // granted starts the service once, denied stops it.
        ImageView btn_notify = findViewById(R.id.img_btn_notification); // Hole die ImageView
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            ColorResolver.setDrawable(self, btn_notify, R.drawable.select_btn_notification_yes);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if (!notificationShown) {
                    Intent intent = new Intent(this, NotificationService.class);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(this, intent);
                    } else {
                        startService(intent);
                    }
                    notificationShown = true;
                }
            }

        } else {
            ColorResolver.setDrawable(self, btn_notify, R.drawable.select_btn_notification_no);
            stopNotificationService();
        }
        ColorResolver.refresh(self);
        System.out.println("LifeCycle Tabata.......onResume");
        super.onResume();
    }

    /**
     * Stops the service only when this activity started it, then clears the flag so it can be
     * started again.
     */
    public final void stopNotificationService() {
        // Stoppe den Service
        if (notificationShown) {
            Intent serviceIntent = new Intent(this, NotificationService.class);
            stopService(serviceIntent);
            notificationShown = false;
        }
    }

    /**
     * Moves the ring from its current value to half (25000) over 1200 ms after a 500 ms delay,
     * with an overshoot; when it ends the Start button is enabled again.
     */
    public final void animateProgressHalf(CircularProgressIndicator ind) {

        ind.setMax(50000);
        cancelAnimator();
        progressAnimator = ObjectAnimator.ofInt(ind, "progress", ind.getProgress(), 25000);
        progressAnimator.setDuration(1200);

        progressAnimator.setInterpolator(new OvershootInterpolator(2.5f));
        progressAnimator.setStartDelay(500);

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startButton.setEnabled(true);
                cancelAnimator();
            }
        });
        progressAnimator.start();
    }

    /**
     * Drains the ring to 0 over 600 ms, then sets the warmup color and the work label and calls
     * animateProgressHalf.
     */
    public final void animateProgressReset(CircularProgressIndicator progressIndicator) {
        StringResolver sprach = new StringResolver(5, self);
        progressIndicator.setMax(50000);
        cancelAnimator();
        progressAnimator = ObjectAnimator.ofInt(progressIndicator, "progress", progressIndicator.getProgress(), 0);
        progressAnimator.setDuration(600);

        progressAnimator.setInterpolator(new DecelerateInterpolator());

        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared before animateProgressHalf assigns the new animator;
                // calling cancelAnimator after it would cancel the new half animation.
                cancelAnimator();
                int color = ColorResolver.getColor(self, R.color.warmup);
                progressIndicator.setIndicatorColor(color); // Setzen Sie die Farbe
                activityNameText.setText(sprach.getString("ausuebung"));
                animateProgressHalf(progressIndicator);
            }
        });
        progressAnimator.start();
    }

    /**
     * Refills the ring to full with the color and label of the given phase, and starts that
     * phase's timer when the animation ends; phase numbers outside 1 to 5 only refill the ring.
     */
    public final void animatePhaseStart(CircularProgressIndicator ind, final int phase) {
        final StringResolver sprach = new StringResolver(5, self);

        // Stop jeden Animation
        cancelAnimator();
        // phase 1 to 5 select warmup, work, rest, pause and cool-down. Any other value only
        // refills the ring and starts no phase.
        switch (phase) {
            case 1:
                activityNameText.setText(sprach.getString("warmup"));
                ind.setIndicatorColor(ColorResolver.getColor(self, R.color.warmup));
                break;
            case 2:
                activityNameText.setText(sprach.getString("ausuebung"));
                ind.setIndicatorColor(ColorResolver.getColor(self, R.color.work));
                break;
            case 3:
                activityNameText.setText(sprach.getString("erholung"));
                ind.setIndicatorColor(ColorResolver.getColor(self, R.color.rest));
                break;
            case 4:
                activityNameText.setText(sprach.getString("pause"));
                ind.setIndicatorColor(ColorResolver.getColor(self, R.color.pause));
                break;
            case 5:
                activityNameText.setText(sprach.getString("cooldown"));
                ind.setIndicatorColor(ColorResolver.getColor(self, R.color.cooldown));
                break;
        }

        ind.setMax(50000);
        // Fills from the current value to 50000 in 700 ms after a 20 ms delay.
        progressAnimator = ObjectAnimator.ofInt(ind, "progress", ind.getProgress(), 50000);
        progressAnimator.setDuration(700);
        progressAnimator.setStartDelay(20);

        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An Animator delivers onAnimationEnd after cancel too, so a cancelAnimator call
                // during this animation still starts the phase.
                if (phase == 1) {
                    startWarmup();

                } else if (phase == 2) {
                    startWork();

                } else if (phase == 3) {
                    startRest();

                } else if (phase == 4) {
                    startPause();

                } else if (phase == 5) {
                    startCoolDown();
                }
                cancelAnimator();
            }
        });
        progressAnimator.start();
    }

    /**
     * Cancels and forgets the ring animation; a null field means nothing is animating.
     */
    public final void cancelAnimator() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    /**
     * Shows the message and icon by constructing a MessageDialog.
     */
    public final void showToast(int iconRes, String message) {
        new MessageDialog(self, message, iconRes);
    }

    /**
     * Gives the whole title the asset font with the bold flag and the TextNavi appearance; the
     * font is loaded again from assets on each call.
     */
    public final void styleMenuItem(MenuItem menuItem, boolean bold) {
        // Die Schriftart für den MenuItem-Titel
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/Chalet-ParisNineteenEighty.ttf");
        // Erstellen Sie ein SpannableString-Objekt für einen formatierten Titel
        SpannableString styledTitle = new SpannableString(menuItem.getTitle());

        styledTitle.setSpan(new TypefaceStyleSpan(typeface, bold), 0, styledTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        styledTitle.setSpan(new TextAppearanceSpan(this, R.style.TextNavi), 0, styledTitle.length(), 0);
        menuItem.setTitle(styledTitle);

    }

    /**
     * Switches the icon to pause when the player plays and the tag still says play, then posts a
     * task one second later that receives the tag read before the switch.
     */
    public final void updatePlayButton()
    {
        final Integer tag = (Integer) playPauseButton.getTag();

        if (player.isPlaying() && tag == R.drawable.draw_play) {
            ColorResolver.setDrawable(self, playPauseButton, R.drawable.draw_btn_pause);
            playPauseButton.setTag(R.drawable.draw_btn_pause);
        }

        Handler handler = new Handler();
        handler.postDelayed(new PlayButtonTask(this, 12, tag), 1000);
    }

    /**
     * Shows millisLeft as mm:ss. For a running phase one second is added so the display rounds up,
     * e.g. 14990 ms shows "00:15"; with alleZeit true the exact value is used, e.g. 20000 ms shows
     * "00:20".
     */
    public static void formatTimeInto(TextView target, boolean alleZeit) {
        long roundUp = 0;
        if (!alleZeit) roundUp = 1000;
        int seconds = (int) ((millisLeft + roundUp) / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        target.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
    }

    /**
     * Shows remainingTotal minus the given amount as the remaining time and refreshes the set and
     * cycle counters. With alleZeit true the amount is also subtracted from remainingTotal;
     * onFinish handlers pass a full phase length, and ticks only display.
     */
    public final void updateRemaining(long remainingMillis, boolean alleZeit) {
        int hours = (int) (((remainingTotal) - remainingMillis) / 1000 / 60 / 60);
        int minutes = (int) (((remainingTotal) - remainingMillis) / 1000 / 60) % 60;
        int seconds = (int) (((remainingTotal) - remainingMillis) / 1000) % 60;
        if (hours < 1) {
            restTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        } else {
            restTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        }
        setCountText.setText(String.format(Locale.getDefault(), "%01d/%01d", currentTabata, tabatas));
        cycleText.setText(String.format(Locale.getDefault(), "%01d/%01d", currentCycle, cycles));
        if (alleZeit) {
            remainingTotal = remainingTotal - remainingMillis;
        }
    }

    /**
     * Linear scan of the chosen URIs using Uri.equals; an empty list returns false.
     */
    public static boolean containsUri(Uri searchUri) {
        for (Uri uri : uriList) {
            if (uri.equals(searchUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every audio entry from the device store, newest first, keeps only those whose URI is
     * in uriList, and replaces the player's playlist with them if the player is not playing. It
     * then seeks to songIndex when that index exists and prepares the player. Without storage
     * permission it does nothing.
     */
    public final void loadSongs(int songIndex) {
        if (storagePermitted) {
            // Alle Audio-Dateien vom Gerät abrufen, die in der Liste gewählt sind
            ArrayList<RoundItem> soundList = new ArrayList<>();

            Uri collection;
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
                    MediaStore.Audio.Media.ALBUM_ID};

            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

            // The cursor is closed by try-with-resources; getColumnIndexOrThrow throws if a
            // requested column is missing.
            try (Cursor cursor = self.getContentResolver().query(
                    collection, projection, null, null, sortOrder)) {

                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);

                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    String title = cursor.getString(titleColumn);
                    cursor.getString(nameColumn);
                    String artist = cursor.getString(artistColumn);
                    int duration = cursor.getInt(durationColumn);
                    int size = cursor.getInt(sizeColumn);
                    long albumId = cursor.getLong(albumIdColumn);

                    // The URI is built on EXTERNAL_CONTENT_URI whichever collection was queried,
                    // so it matches the form of the URIs kept in uriList; each row costs one scan
                    // of that list.
                    Uri contentUri = ContentUris.withAppendedId(
                           MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    if (containsUri(contentUri)) {
                        Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
                        soundList.add(new RoundItem(title, artist, contentUri, albumArtUri, size, duration));
                    }
                }

                // A playing player keeps its current playlist; only an idle one gets the new list
                // and the play icon.
                if (!player.isPlaying()) {  // Player spielt nicht
                    ArrayList mediaItems = toMediaItems(soundList);
                    player.setPlaylist(mediaItems, -1, 0L);
                    if (songIndex < player.getItemCount()) player.seekTo(songIndex, 0, false);

                    player.prepare();

                    ColorResolver.setDrawable(self, playPauseButton, R.drawable.draw_play);
                    playPauseButton.setTag(R.drawable.draw_play);
                }
            }
        }
    }
}
