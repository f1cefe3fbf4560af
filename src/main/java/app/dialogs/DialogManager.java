/*
 * Builds and shows full-screen, non-cancelable dialogs for picking a language, listing saved
 * timers and browsing songs or a playlist, and keeps the state those dialogs share: the Activity
 * context, the two list views with their adapters, the last song list, and a working copy of one
 * timer's values. Timer rows read the parallel static lists on TabataActivity by row index and
 * format the total from getTimerTotalMillis. In the song dialog, showSongSearchDialog assigns both
 * list views first, then loadSongs queries MediaStore, filters the rows and hands them to
 * setSongList, which builds the adapter. Static helpers dismiss a dialog without throwing, toggle
 * a view's height with an animation, and map coach numbers to drawables.
 */
package app.dialogs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import de.VelveVia.mclang.views.ListView.LangListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import style.DialogStyle;
import messages.MessageDialog;
import text.StringResolver;
import anim.HeightUpdateListener;
import androidx.core.widget.CompoundButtonCompat;
import listeners.RepeatToggleListener;
import helpers.ColorResolver;
import app.songlist.SongListAdapter;
import app.songlist.SongRowAdapter;
import androidx.core.content.ContextCompat;
import model.RoundItem;

/**
 * Every show method casts the stored context to Activity to read the visible window frame, so a
 * manager built on a non-Activity context throws ClassCastException as soon as it shows a dialog.
 */
public final class DialogManager extends Dialog {
    /**
     * Starting value for the working copy of the edited timer below.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Used for inflating layouts, resolving strings, colors and resources, and querying the
     * content resolver; it must be an Activity for any show method to work.
     */
    public final android.content.Context context;
    public Handler handler = null;
    public Runnable updateRunnable = null;
    /**
     * Both list views are null until showSongSearchDialog looks them up. setSongList reads
     * songsView in the non-playlist case, so that path throws NullPointerException if the search
     * dialog was never built.
     */
    public LangListView playlistView;
    public LangListView songsView;
    /**
     * Each successful setSongList call replaces the matching adapter with a new one. An empty song
     * list leaves both adapters unchanged.
     */
    public SongRowAdapter songAdapter;
    public SongListAdapter playlistAdapter;
    public long warmupMillis = DEFAULT_VALUE;
    public long workMillis = DEFAULT_VALUE;
    public long restMillis = DEFAULT_VALUE;
    public long pauseMillis = DEFAULT_VALUE;
    public long coolDownMillis = DEFAULT_VALUE;
    public int cycleCount = DEFAULT_VALUE;
    public int tabataCount = DEFAULT_VALUE;
    /**
     * Holds a copy of the last non-empty list passed to setSongList. An empty list keeps the
     * previous contents, because setSongList returns before clearing.
     */
    public final ArrayList<RoundItem> songs = new ArrayList<>();

    /**
     * Non-cancelable full-screen picker with one checkbox per language. A box starts checked only
     * when TabataActivity.language equals its suffix exactly, so an unknown suffix leaves
     * every box unchecked.
     */
    public final void showLanguageDialog() {
        StringResolver StringResolver_ = new StringResolver(5, this.context);

        Dialog dialogSprache = new Dialog(this.context, R.style.AlertDialogCustom);
        Rect rectSprache = new Rect();
        // The visible display frame of the activity's decor view gives the area not covered by
        // system bars. Multiplying by 1.0F below makes the dialog exactly that size.
        Window windowSprache = ((Activity) this.context).getWindow();
        windowSprache.getDecorView().getWindowVisibleDisplayFrame(rectSprache);
        LayoutInflater inflaterSprache = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spracheView = inflaterSprache.inflate(R.layout.dialog_sprache, null);
        dialogSprache.setContentView(spracheView);

        // requireNonNull throws here if the dialog has no window. The later getWindow() calls rely
        // on this check.
        Objects.requireNonNull(dialogSprache.getWindow()).setLayout(
                (int)(rectSprache.width() * 1.0F),
                (int)(rectSprache.height() * 1.0F));
        dialogSprache.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialogSprache.getWindow().setDimAmount(DialogStyle.dimAmount);
        dialogSprache.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With cancel disabled, back and outside taps do nothing by default. Closing is handled
        // only by the root click listener and the key listener set at the end.
        dialogSprache.setCancelable(false);

        ConstraintLayout conDialogSprache = dialogSprache.findViewById(R.id.con_dialog_sprache);
        TextView txtSpracheUeberschrift = dialogSprache.findViewById(R.id.txt_dialog_sprache_ueberschrift);

        CheckBox seSprache_de = dialogSprache.findViewById(R.id.chebox_dialog_sprache_de);
        CheckBox seSprache_engl = dialogSprache.findViewById(R.id.chebox_dialog_sprache_engl);
        CheckBox seSprache_da = dialogSprache.findViewById(R.id.chebox_dialog_sprache_da);
        CheckBox seSprache_esp = dialogSprache.findViewById(R.id.chebox_dialog_sprache_spain);
        CheckBox seSprache_rus = dialogSprache.findViewById(R.id.chebox_dialog_sprache_russ);
        CheckBox seSprache_fr = dialogSprache.findViewById(R.id.chebox_dialog_sprache_franc);
        CheckBox seSprache_ita = dialogSprache.findViewById(R.id.chebox_dialog_sprache_italy);
        CheckBox seSprache_pol = dialogSprache.findViewById(R.id.chebox_dialog_sprache_pol);
        CheckBox seSprache_port = dialogSprache.findViewById(R.id.chebox_dialog_sprache_port);

        CheckBox seSprache_tuer = dialogSprache.findViewById(R.id.chebox_dialog_sprache_tuerk);
        CheckBox seSprache_nied = dialogSprache.findViewById(R.id.chebox_dialog_sprache_nied);
        CheckBox seSprache_sve = dialogSprache.findViewById(R.id.chebox_dialog_sprache_sve);
        CheckBox seSprache_czech = dialogSprache.findViewById(R.id.chebox_dialog_sprache_czech);

        // Scaling runs once on the whole inflated tree, before any text is set, so every row and
        // checkbox inside is scaled together.
        ScreenScaler ScreenScaler_sprache = new ScreenScaler(this.context);
        ScreenScaler_sprache.scaleViews(conDialogSprache);

        txtSpracheUeberschrift.setText(StringResolver_.getString("sprache"));
        txtSpracheUeberschrift.setTypeface(txtSpracheUeberschrift.getTypeface(), Typeface.BOLD);

        // Both the checked and the unchecked state get the same white, so the checkbox tint does
        // not change when a box is toggled.
        int colorSprache = ColorResolver.getColor(this.context,R.color.weiss);
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked },
                new int[] { android.R.attr.state_checked }
        };

        int[] colorsSprache = new int[] {
                colorSprache,
                colorSprache
        };

        ColorStateList ColorStateList_Sprache = new ColorStateList(states, colorsSprache);

        CompoundButtonCompat.setButtonTintList(seSprache_de, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_engl, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_esp, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_da, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_rus, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_fr, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_ita, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_pol, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_port, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_tuer, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_nied, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_sve, ColorStateList_Sprache);
        CompoundButtonCompat.setButtonTintList(seSprache_czech, ColorStateList_Sprache);

        // equals is called on TabataActivity.language, so a null language throws
        // NullPointerException before the dialog is shown.
        seSprache_de.setChecked(TabataActivity.language.equals("_de"));
        seSprache_engl.setChecked(TabataActivity.language.equals("_en"));
        seSprache_esp.setChecked(TabataActivity.language.equals("_es"));
        seSprache_da.setChecked(TabataActivity.language.equals("_da"));
        seSprache_rus.setChecked(TabataActivity.language.equals("_ru"));
        seSprache_fr.setChecked(TabataActivity.language.equals("_fr"));
        seSprache_ita.setChecked(TabataActivity.language.equals("_it"));
        seSprache_port.setChecked(TabataActivity.language.equals("_port"));
        seSprache_pol.setChecked(TabataActivity.language.equals("_pol"));
        seSprache_tuer.setChecked(TabataActivity.language.equals("_tuek"));
        seSprache_nied.setChecked(TabataActivity.language.equals("_nl"));
        seSprache_sve.setChecked(TabataActivity.language.equals("_sv"));
        seSprache_czech.setChecked(TabataActivity.language.equals("_cs"));

        // Thirteen row layouts match the thirteen checkboxes. Each row gets its own listener, and
        // every listener receives all thirteen boxes, so any row can clear the others.
        int[] idsSprache = {
                R.id.lay_dialog_sprache_de,
                R.id.lay_dialog_sprache_da,
                R.id.lay_dialog_sprache_engl,
                R.id.lay_dialog_sprache_esp,
                R.id.lay_dialog_sprache_franc,
                R.id.lay_dialog_sprache_ital,
                R.id.lay_dialog_sprache_nied,
                R.id.lay_dialog_sprache_pol,
                R.id.lay_dialog_sprache_port,
                R.id.lay_dialog_sprache_russ,
                R.id.lay_dialog_sprache_sve,
                R.id.lay_dialog_sprache_czech,
                R.id.lay_dialog_sprache_tuerk
        };

        for (int ObjectSpracheIDs : idsSprache) {
            // findViewById returns null for an id that is not in dialog_sprache, and the next line
            // would then throw.
            LinearLayout layerSprache = dialogSprache.findViewById(ObjectSpracheIDs);
            layerSprache.setOnClickListener(new LanguageSelectListener(this, conDialogSprache, seSprache_de, dialogSprache, seSprache_da, seSprache_engl, seSprache_fr, seSprache_esp, seSprache_rus, seSprache_ita, seSprache_pol, seSprache_port, seSprache_nied, seSprache_sve, seSprache_czech, seSprache_tuer));
        }

        // A tap on the root layout outside the rows is routed to a close listener, because the
        // dialog itself is not cancelable.
        conDialogSprache.setOnClickListener(new DialogCloseClickListener(this,dialogSprache, 0));
        dialogSprache.setOnKeyListener(new BackKeyDismissListener(this, dialogSprache, 0));
        dialogSprache.setOnDismissListener(new DialogDismissListener(0));
        dialogSprache.show();
    }

    /**
     * Rebuilds the rows from scratch, so repeated calls do not duplicate them. warmupList sets
     * the row count. imageList, coachList, nameList and every list read in
     * getTimerTotalMillis need at least that many entries, or get() throws. An empty list leaves
     * the container empty.
     */
    public final void fillTimerList(Dialog dialogSettingTimerList, boolean rotateBack) {
        // The TypedArray is reassigned on each row and recycled in the same iteration, so no array
        // stays open between rows.
        android.content.res.TypedArray TypedArray_Bild;
        ScreenScaler ScreenScaler_DialogItem;
        StringResolver StringResolver_ = new StringResolver(5, this.context);

        LinearLayout containerTimer = dialogSettingTimerList.findViewById(R.id.lay_dialog_list_timer_container);
        containerTimer.removeAllViews();

        if (TabataActivity.warmupList.size() > 0) {
            for (int TimerIndex = 0; TimerIndex < TabataActivity.warmupList.size(); TimerIndex++) {

                LayoutInflater InflaterTimerList = (LayoutInflater)
                        this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with the container as parent but attachToRoot false applies the
                // container's layout params. The row is added by hand after scaling.
                View ViewTimerList = InflaterTimerList.inflate(R.layout.item_timer_list, containerTimer, false);

                LinearLayout layerTimerListHintergrund = ViewTimerList.findViewById(R.id.lay_dialog_list_timer_item);
                TextView txtTimerName = ViewTimerList.findViewById(R.id.txt_item_timer_name);
                TextView txtTimerZeit = ViewTimerList.findViewById(R.id.txt_item_timer_zeit);

                ImageView imvTimerBild = ViewTimerList.findViewById(R.id.imv_bild_timer);

                ImageView imvTimerCoach = ViewTimerList.findViewById(R.id.imv_coach_timer);

                ImageButton btnStartTimer = ViewTimerList.findViewById(R.id.imgb_play_timer);
                ImageButton btnEditTimer = ViewTimerList.findViewById(R.id.imgb_edith_timer);

                // Rows are added after showTimerListDialog has already scaled the dialog root, so
                // each row is scaled here by its own scaler.
                ScreenScaler_DialogItem = new ScreenScaler(this.context);
                ScreenScaler_DialogItem.scaleViews(ViewTimerList);

                containerTimer.addView(ViewTimerList);

               // Recycle must come after getDrawable, because reading from a recycled TypedArray
               // throws.
               TypedArray_Bild = this.context.getResources().obtainTypedArray(R.array.timer_bilder);
                // The imageList entry is an index into R.array.timer_bilder, not a resource id.
                Drawable BildID = TypedArray_Bild.getDrawable(TabataActivity.imageList.get(TimerIndex));
                imvTimerBild.setImageDrawable(BildID);
                TypedArray_Bild.recycle();

                System.out.println("setViewImageView " + TabataActivity.coachList.get(TimerIndex));

                // Passing false picks the non-black coach drawable. A coach number outside 1 to 10
                // yields 0.
                ColorResolver.setDrawable(this.context,imvTimerCoach, (getCoachImageResId( TabataActivity.coachList.get(TimerIndex), false)));
                // currentTimer is 1-based, so row 0 is highlighted when it is 1, and a value
                // of 0 highlights no row.
                int rowNumber = TimerIndex + 1;

                if (rowNumber == TabataActivity.currentTimer) {
                    layerTimerListHintergrund.setBackground(ContextCompat.getDrawable(this.context, R.drawable.draw_current_timer_background));
                }

                txtTimerName.setText(TabataActivity.nameList.get(TimerIndex));
                txtTimerName.setSelected(true);

                // Example: 3,725,000 ms gives 3725 s and 62 min, so 1 hour, 2 minutes and 5
                // seconds, shown as 01:02:05. 245,000 ms gives 245 s, so 0 hours, shown as 04:05.
                long totalMillisTimer = getTimerTotalMillis(TimerIndex);

                long totalSecondsTimer = totalMillisTimer / 1000;
                long minutesTimer = totalSecondsTimer / 60;
                int hoursTimer = (int) (minutesTimer / 60);
                // The int cast binds before %, which gives the same result as long arithmetic for
                // any minute count that fits in an int.
                int remainingMinutesTimer = (int) minutesTimer % 60;
                int remainingSeconds = (int) totalSecondsTimer % 60;

                if (hoursTimer < 1) {
                    txtTimerZeit.setText(String.format(Locale.getDefault(), "%02d:%02d",
                            remainingMinutesTimer, remainingSeconds));
                } else {
                    txtTimerZeit.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                            hoursTimer, remainingMinutesTimer, remainingSeconds));
                }

                // The row index goes only into the view tags. None of the three listeners gets the
                // index as a constructor argument, so the tag is how a click can be tied to its
                // timer.
                layerTimerListHintergrund.setTag(TimerIndex);

                // The long-click listener gets the inflated row view along with the dialog and the
                // resolver.
                layerTimerListHintergrund.setOnLongClickListener(new TimerLongClickListener(dialogSettingTimerList,ViewTimerList,StringResolver_,this,rotateBack));

                btnStartTimer.setTag(TimerIndex);
                btnStartTimer.setOnClickListener(new StartTabataClick(this, dialogSettingTimerList, rotateBack));

                btnEditTimer.setTag(TimerIndex);
                btnEditTimer.setOnClickListener(new TimerSettingsClickListener(this,rotateBack, dialogSettingTimerList));
            }
        }
    }

    /**
     * Shows a message and returns on an empty list, leaving songs and the adapters untouched.
     * Otherwise it copies the list into songs, but the new adapter wraps the songsList argument
     * itself, not the copy. In playlist mode the list view is looked up in the given dialog. In
     * song mode the songsView field is used.
     */
    public final void setSongList(Dialog dialogSettingTimerList, java.util.ArrayList songsList,  boolean isPlaylist) {
        StringResolver StringResolver_ = new StringResolver(5, this.context);

        if (songsList.size() == 0) {
            String message = (isPlaylist)
                    ? StringResolver_.getString("no_song_list")
                    : StringResolver_.getString("no_song");

            // The MessageDialog is created with the message and the logo drawable, and no
            // reference to it is kept.
            new MessageDialog(this.context, message, R.drawable.draw_logo);
            return;
        }

        songs.clear();
        songs.addAll(songsList);

        // This local shadows the playlistView field and is looked up again in the passed dialog on
        // every call.
        LangListView playlistView = dialogSettingTimerList.findViewById(R.id.langListView_1);

        if (isPlaylist) {
            playlistAdapter = new SongListAdapter(this.context, dialogSettingTimerList, songsList);
            playlistView.setTransitionEffect(1);
            playlistView.setAdapter(playlistAdapter);

        } else {
            songAdapter = new SongRowAdapter(this.context, songsList);
            songsView.setTransitionEffect(1);
            songsView.setAdapter(songAdapter);
        }
    }

    /**
     * Stores the context, which every method uses. The list views and adapters stay null until the
     * song dialog and setSongList assign them.
     */
    public DialogManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Does nothing when the dialog is null or not showing, or when its base context is an Activity
     * that is finishing or destroyed. Otherwise it dismisses through dismissQuietly.
     */
    public static void dismissIfShowing(Dialog d) {
        if (d != null && d.isShowing()) {
            // Only one level is unwrapped: the dialog's context must be a ContextWrapper or the
            // cast throws. If its base is not an Activity, the lifecycle check is skipped and the
            // dialog is dismissed.
            Context ctx = ((ContextWrapper)d.getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                if (activity.isFinishing() || activity.isDestroyed()) return;
            }
            dismissQuietly(d);
        }
    }

    /**
     * Any Exception from dismiss is swallowed, including the NullPointerException from a null
     * dialog. Errors and other Throwables are rethrown unchanged.
     */
    public static void dismissQuietly(Dialog d) {
        try {
            d.dismiss();
        } catch (Exception ignored) {
        } catch (Throwable t) {
            throw t;
        }

    }

    /**
     * Toggles a view. A VISIBLE view shrinks from its current height to 0. An INVISIBLE or GONE
     * view grows from its current height, often 0, to its measured height. The final visibility is
     * applied by ViewVisibilityAnimator with the target state, over 500 ms with deceleration.
     */
    public static void animateHeight(View view) {
        boolean currentlyVisible = view.getVisibility() == View.VISIBLE;

        int startHeight = view.getHeight();
        int endHeight;

        if (currentlyVisible) {
            endHeight = 0;
        } else {
            // The same UNSPECIFIED spec is passed for width and height, so the end height is what
            // the view asks for with no width limit.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, widthSpec);
            endHeight = view.getMeasuredHeight();
        }


        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        valueAnimator.addUpdateListener(new HeightUpdateListener(1, view));

        valueAnimator.addListener(new ViewVisibilityAnimator(view, !currentlyVisible));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(500);

        valueAnimator.start();
    }

    /**
     * Values 1 to 10 map to coach drawables, and 7, 8 and 9 share the same beep drawable. black
     * selects the _black variant. Any other value, including 0 or a negative number, returns 0.
     */
    public static int getCoachImageResId(int coachImage, boolean black) {
        if (black) {
            if (coachImage == 1)
                return R.drawable.draw_coach_man_black_uk;
            if (coachImage == 2)
                return R.drawable.draw_coach_man_black_us;
            if (coachImage == 3)
                return R.drawable.draw_coach_man_black_de;
            if (coachImage == 4)
                return R.drawable.draw_coach_woman_black_uk;
            if (coachImage == 5)
                return R.drawable.draw_coach_woman_black_es;
            if (coachImage == 6)
                return R.drawable.draw_coach_man_black_fr;
            if (coachImage == 7)
                return R.drawable.draw_coach_beep_black;
            if (coachImage == 8)
                return R.drawable.draw_coach_beep_black;
            if (coachImage == 9)
                return R.drawable.draw_coach_beep_black;
            if (coachImage == 10)
                return R.drawable.draw_coach_woman_3_2_1_black;
        } else {
            if (coachImage == 1)
                return R.drawable.draw_coach_man_uk;
            if (coachImage == 2)
                return R.drawable.draw_coach_man_us;
            if (coachImage == 3)
                return R.drawable.draw_coach_man_de;
            if (coachImage == 4)
                return R.drawable.draw_coach_woman_uk;
            if (coachImage == 5)
                return R.drawable.draw_coach_woman_es;
            if (coachImage == 6)
                return R.drawable.draw_coach_man_fr;
            if (coachImage == 7)
                return R.drawable.draw_coach_beep;
            if (coachImage == 8)
                return R.drawable.draw_coach_beep;
            if (coachImage == 9)
                return R.drawable.draw_coach_beep;
            if (coachImage == 10)
                return R.drawable.draw_coach_woman_3_2_1;

        }
        return 0;
    }

    /**
     * The same number mapping as getCoachImageResId, returning the _stop drawables. An unmapped
     * value returns 0.
     */
    public static int getCoachStopImageResId(int coachImage, boolean black) {
        if (black) {
            if (coachImage == 1)
                return R.drawable.draw_coach_man_black_uk_stop;
            if (coachImage == 2)
                return R.drawable.draw_coach_man_black_us_stop;
            if (coachImage == 3)
                return R.drawable.draw_coach_man_black_de_stop;
            if (coachImage == 4)
                return R.drawable.draw_coach_woman_black_uk_stop;
            if (coachImage == 5)
                return R.drawable.draw_coach_woman_black_es_stop;
            if (coachImage == 6)
                return R.drawable.draw_coach_man_black_fr_stop;
            if (coachImage == 7)
                return R.drawable.draw_coach_beep_black_stop;
            if (coachImage == 8)
                return R.drawable.draw_coach_beep_black_stop;
            if (coachImage == 9)
                return R.drawable.draw_coach_beep_black_stop;
            if (coachImage == 10)
                return R.drawable.draw_coach_woman_3_2_1_black_stop;
        } else {
            if (coachImage == 1)
                return R.drawable.draw_coach_man_uk_stop;
            if (coachImage == 2)
                return R.drawable.draw_coach_man_us_stop;
            if (coachImage == 3)
                return R.drawable.draw_coach_man_de_stop;
            if (coachImage == 4)
                return R.drawable.draw_coach_woman_uk_stop;
            if (coachImage == 5)
                return R.drawable.draw_coach_woman_es_stop;
            if (coachImage == 6)
                return R.drawable.draw_coach_man_fr_stop;
            if (coachImage == 7)
                return R.drawable.draw_coach_beep_stop;
            if (coachImage == 8)
                return R.drawable.draw_coach_beep_stop;
            if (coachImage == 9)
                return R.drawable.draw_coach_beep_stop;
            if (coachImage == 10)
                return R.drawable.draw_coach_woman_3_2_1_stop;
        }
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException if any of the seven lists is shorter than timerIndex + 1.
     * Example: warmup 10000, work 20000, rest 10000, rounds 8, tabatas 2, pause 60000, cooldown
     * 30000 gives (20000 + 60000 + 30000 × 7) × 2 = 580000, minus 60000 plus 40000, so 560000 ms.
     * With tabatas 0 the result is warmup − pause + cooldown, which can be negative.
     */
    public static long getTimerTotalMillis(int timerIndex) {
        long warmup = TabataActivity.warmupList.get(timerIndex);
        long work = TabataActivity.workList.get(timerIndex);
        long rest = TabataActivity.restList.get(timerIndex);
        int rounds = TabataActivity.cyclesList.get(timerIndex);
        int tabatas = TabataActivity.tabatasList.get(timerIndex);
        long pause = TabataActivity.pauseList.get(timerIndex);
        long cooldown = TabataActivity.coolDownList.get(timerIndex);

        // Jeder Tabata: Runden mit Ruhe dazwischen plus Pause; nach dem letzten Tabata keine Pause
        return warmup
                + ((work + pause + (work + rest) * (rounds - 1)) * tabatas)
                - pause
                + cooldown;
    }

    /**
     * playlistView and songsView are assigned here before loadSongs runs, because setSongList
     * reads songsView. This dialog always loads the playlist view. rotateBack only reaches the
     * dismiss handler.
     */
    public final void showSongSearchDialog(boolean rotateBack) {
        StringResolver StringResolver_ = new StringResolver(5, this.context);

        Dialog dialogSuchenPlayer = new Dialog(this.context, R.style.AlertDialogCustom);
        Rect rectSuchenPlayer = new Rect();
        // Same sizing as the other dialogs: the cast requires an Activity context, and the dialog
        // fills the activity's visible frame.
        Window windowSuchenPlayer = ((Activity) this.context).getWindow();
        windowSuchenPlayer.getDecorView().getWindowVisibleDisplayFrame(rectSuchenPlayer);
        LayoutInflater inflaterSuchenPlayer = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View VSuchenPlayer = inflaterSuchenPlayer.inflate(R.layout.dialog_suchen_songs, null);
        dialogSuchenPlayer.setContentView(VSuchenPlayer);

        Objects.requireNonNull(dialogSuchenPlayer.getWindow())
                .setLayout(
                        (int) (rectSuchenPlayer.width() * 1.0F),
                        (int) (rectSuchenPlayer.height() * 1.0F));
        dialogSuchenPlayer.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialogSuchenPlayer.getWindow().setDimAmount(DialogStyle.dimAmount);
        dialogSuchenPlayer.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogSuchenPlayer.setCancelable(false);

        System.out.println("ShowListSongsDialog ");
        ConstraintLayout conDialogSuchenPlayer = dialogSuchenPlayer.findViewById(R.id.con_dialog_search);
        LinearLayout playlistContainer = dialogSuchenPlayer.findViewById(R.id.lay_container_1);
        LinearLayout containerSearch = dialogSuchenPlayer.findViewById(R.id.lay_container_2);

        SearchView viewSuchen = dialogSuchenPlayer.findViewById(R.id.search_suche);

        TextView txtPlaylistUeberschrift = dialogSuchenPlayer.findViewById(R.id.txt_player_ueberschrift);
        TextView txtBeschriftungRepeat = dialogSuchenPlayer.findViewById(R.id.txt_repeat_bz);
        TextView txtBeschriftungShuffle = dialogSuchenPlayer.findViewById(R.id.txt_shuffle_bz);
        TextView txtBeschriftungAutoPlay1 = dialogSuchenPlayer.findViewById(R.id.txt_autoplay_1_bz);
        TextView txtBeschriftungAutoPlay2 = dialogSuchenPlayer.findViewById(R.id.txt_autoplay_2_bz);

        ImageButton imgbAddPlaylist = dialogSuchenPlayer.findViewById(R.id.imv_add_playlist);
        ImageButton imgbSetting = dialogSuchenPlayer.findViewById(R.id.imb_setting);

        Guideline guidelineSettings = dialogSuchenPlayer.findViewById(R.id.guideline_setting);

        SwitchCompat switchRepeat = dialogSuchenPlayer.findViewById(R.id.switch_repeat);
        SwitchCompat switchShuffle = dialogSuchenPlayer.findViewById(R.id.switch_shuffle);
        SwitchCompat switchAutoPlay = dialogSuchenPlayer.findViewById(R.id.switch_autoplay);

        txtPlaylistUeberschrift.setText(StringResolver_.getString("playlist"));
        txtPlaylistUeberschrift.setSelected(true);
        txtBeschriftungRepeat.setText(StringResolver_.getString("repeat"));
        txtBeschriftungShuffle.setText(StringResolver_.getString("shuffle"));
        txtBeschriftungAutoPlay1.setText(StringResolver_.getString("autoplay_1"));
        txtBeschriftungAutoPlay2.setText(StringResolver_.getString("autoplay_2"));
        txtBeschriftungAutoPlay2.setSelected(true);

        viewSuchen.setQueryHint(StringResolver_.getString("edit_hin_search"));

        // search_src_text is the id of the EditText inside the AppCompat SearchView. Its hint and
        // text colors can only be set by reaching that child.
        EditText searchEditText = viewSuchen.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(android.graphics.Color.LTGRAY);
        searchEditText.setTextColor(android.graphics.Color.WHITE);

        // These two field assignments must happen before loadSongs runs, since setSongList reads
        // songsView in song mode.
        playlistView = dialogSuchenPlayer.findViewById(R.id.langListView_1);
        songsView = dialogSuchenPlayer.findViewById(R.id.langListView_2);

        ScreenScaler ScreenScaler_SuchenSong = new ScreenScaler(this.context);
        ScreenScaler_SuchenSong.scaleViews(conDialogSuchenPlayer);

        // The settings button gets the guideline, so its listener can move the layout split.
        imgbSetting.setOnClickListener(new ActionClickListener(imgbSetting,guidelineSettings, 0));

        // The switches are set from the static player flags before their listeners are attached,
        // so these initial setChecked calls do not trigger the listeners.
        switchRepeat.setChecked(TabataActivity.playerRepeat);
        switchShuffle.setChecked(TabataActivity.playerShuffle);
        switchAutoPlay.setChecked(TabataActivity.playerAuto);
        System.out.println("switchRepeat " + TabataActivity.playerRepeat);

        switchRepeat.setOnCheckedChangeListener(new RepeatToggleListener(this, 1));
        switchShuffle.setOnCheckedChangeListener(new ShuffleToggleListener(this));
        switchAutoPlay.setOnCheckedChangeListener(new CheckedChangeListener());

        // Lieder laden
        loadSongs(dialogSuchenPlayer,true);

        // The add button's listener receives both containers, both buttons and the search view, so
        // it can switch between the playlist view and the search view.
        imgbAddPlaylist.setOnClickListener(new CloseClickListener(this, dialogSuchenPlayer, playlistContainer,imgbAddPlaylist,imgbSetting, containerSearch, viewSuchen));
        conDialogSuchenPlayer.setOnClickListener(new ButtonClickListener(this, 0, dialogSuchenPlayer));
        // The back-key listener gets the same views as the add button, so back can leave the
        // search or settings state before closing the dialog.
        dialogSuchenPlayer.setOnKeyListener(new BackKeyListener2(this, guidelineSettings, imgbSetting, containerSearch, dialogSuchenPlayer, playlistContainer, imgbAddPlaylist));
        dialogSuchenPlayer.setOnDismissListener(new DialogDismissHandler(this, rotateBack));
        dialogSuchenPlayer.show();
    }

    /**
     * Builds the full-screen, non-cancelable timer list and fills its rows before the add button
     * and the close handlers are wired. rotateBack is passed to the rows, to the add, click and
     * key listeners, and to the dismiss listener.
     */
    public final void showTimerListDialog(boolean rotateBack ) {
        StringResolver StringResolver_ = new StringResolver(5, this.context);

        Dialog dialogSettingTimerList = new Dialog(this.context, R.style.AlertDialogCustom);
        Rect rectSettingTimerList = new Rect();
        Window windowSettingTimerList = ((Activity) this.context).getWindow();
        windowSettingTimerList.getDecorView().getWindowVisibleDisplayFrame(rectSettingTimerList);
        LayoutInflater inflaterSettingTimerList = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View VSettingTimerList = inflaterSettingTimerList.inflate(R.layout.dialog_setting_timer_list, null);
        dialogSettingTimerList.setContentView(VSettingTimerList);

        Objects.requireNonNull(dialogSettingTimerList.getWindow()).setLayout(
                (int) (rectSettingTimerList.width() * 1.0F),
                (int) (rectSettingTimerList.height() * 1.0F));
        dialogSettingTimerList.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialogSettingTimerList.getWindow().setDimAmount(DialogStyle.dimAmount);
        dialogSettingTimerList.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogSettingTimerList.setCancelable(false);

        ConstraintLayout conDialogSettingTimerList = dialogSettingTimerList.findViewById(R.id.con_dialog_timer_list);
        TextView txtSettingTimerListUe = dialogSettingTimerList.findViewById(R.id.txt_timer_list_header);
        ImageButton imgbAddTimer = dialogSettingTimerList
                .findViewById(R.id.imv_add_timer);

        ScreenScaler ScreenScaler_dialogTimerList = new ScreenScaler(this.context);
        ScreenScaler_dialogTimerList.scaleViews(conDialogSettingTimerList);

        txtSettingTimerListUe.setSelected(true);
        txtSettingTimerListUe.setText(StringResolver_.getString("timer_auswahl"));
        // fillTimerList runs after the root is scaled, which is why it scales each inflated row
        // itself.
        fillTimerList(dialogSettingTimerList, rotateBack);

        imgbAddTimer.setOnClickListener(new AddEntryClickListener(this, dialogSettingTimerList,rotateBack, StringResolver_));

        // The root click reuses TimerSettingsClickListener, but through the constructor that takes
        // the dialog before rotateBack, unlike the row edit buttons.
        conDialogSettingTimerList.setOnClickListener(new TimerSettingsClickListener(this,dialogSettingTimerList,rotateBack));
        dialogSettingTimerList.setOnKeyListener(new DialogKeyListener(this, dialogSettingTimerList, rotateBack));
        dialogSettingTimerList.setOnDismissListener(new DialogDismissListener2(rotateBack));
        dialogSettingTimerList.show();
    }

    /**
     * Queries every external audio row, newest DATE_ADDED first. In playlist mode it keeps only
     * rows whose content URI passes TabataActivity.containsUri. Otherwise it keeps rows of at
     * least 5000 ms whose file name does not end in .aac, .AAC, .wma or .WMA. The result goes to
     * setSongList, even when empty.
     */
    public final void loadSongs(Dialog dialog, boolean isPlaylist) {
        // This local list shadows the songs field. The field is only refilled by setSongList.
        ArrayList<RoundItem> songs = new ArrayList<>();

        Uri collection;
        // From Android Q on, the collection URI for the external volume is taken from
        // getContentUri. Older versions use the fixed EXTERNAL_CONTENT_URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.ALBUM_ID
        };

        String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        // Try-with-resources closes the cursor even if setSongList throws. A null cursor from
        // query throws NullPointerException at the first column lookup.
        try (
                Cursor cursor = context.getContentResolver().query(
                        collection,
                        projection,
                        null,
                        null,
                        sortOrder
                )
        ) {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            int displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
            int albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
            int colAuthor = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST);

            while (cursor.moveToNext()) {

                long id = cursor.getLong(idColumn);
                // displayName holds the TITLE column and displayTitle holds DISPLAY_NAME. Only
                // displayTitle is used for the extension checks below, and displayName becomes the
                // item's name.
                String displayName = cursor.getString(titleColumn);
                String displayTitle = cursor.getString(displayNameColumn);

                String displayAuthor = cursor.getString(colAuthor);
                int duration = cursor.getInt(durationColumn);
                int size = cursor.getInt(sizeColumn);
                long albumId = cursor.getLong(albumIdColumn);

                // The item URI is always built on EXTERNAL_CONTENT_URI plus the row id, whatever
                // collection was queried. containsUri sees that form.
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        id
                );

                RoundItem song;

                if (isPlaylist) {
                    if (TabataActivity.containsUri(contentUri)) {
                        // The album-art URI is built from the album id, so songs from one album
                        // share a cover URI.
                        Uri coverUri = Uri.parse("content://media/external/audio/albumart");
                        Uri albumArtUri = ContentUris.withAppendedId(coverUri, albumId);
                        song = new RoundItem(displayName, displayAuthor, contentUri, albumArtUri, size, duration);
                    } else {
                        continue;
                    }

                } else {

                    Uri coverUri = Uri.parse("content://media/external/audio/albumart");
                    Uri albumArtUri = ContentUris.withAppendedId(coverUri, albumId);

                    // Strictly less than 5000 is skipped, so a 5000 ms track is kept. This filter
                    // applies only outside playlist mode.
                    if (duration < 5000) continue;

                    // The extension check matches only all-lowercase or all-uppercase, so a name
                    // ending in .Aac is kept.
                    if (displayTitle.endsWith(".aac") || displayTitle.endsWith(".AAC")) continue;

                    if (displayTitle.endsWith(".wma") || displayTitle.endsWith(".WMA")) continue;

                    song = new RoundItem(displayName, displayAuthor, contentUri, albumArtUri, size, duration);
                }

                songs.add(song);
            }

            // An empty result reaches setSongList too, which then shows the matching no-song
            // message instead of building an adapter.
            setSongList(dialog, songs, isPlaylist);

        }
    }

    /**
     * For each of the seven containers, an INVISIBLE one is cleared without animation and any
     * other is toggled by animateHeight. After that, a caption that has children zooms out and is
     * cleared.
     */
    public final void updateContainers(Dialog dialog) {
        LinearLayout layoutWarmup = dialog.findViewById(R.id.lay_dialog_container_warmup);
        LinearLayout layoutWork = dialog.findViewById(R.id.lay_dialog_container_work);
        LinearLayout layoutRest = dialog.findViewById(R.id.lay_dialog_container_rest);
        LinearLayout layoutPause = dialog.findViewById(R.id.lay_dialog_container_pause);
        LinearLayout layoutCooldown = dialog.findViewById(R.id.lay_dialog_container_cooldown);
        LinearLayout layoutRunden = dialog.findViewById(R.id.lay_dialog_container_runden);
        LinearLayout layoutTabatas = dialog.findViewById(R.id.lay_dialog_container_tabatas);


        // A GONE container is not cleared here and expands through animateHeight.
        if (layoutWarmup.getVisibility() == View.INVISIBLE) {
            layoutWarmup.removeAllViews();
        } else {
            animateHeight(layoutWarmup);
        }

        if (layoutWork.getVisibility() == View.INVISIBLE) {
            layoutWork.removeAllViews();
        } else {
            animateHeight(layoutWork);
        }

        if (layoutRest.getVisibility() == View.INVISIBLE) {
            layoutRest.removeAllViews();
        } else {
            animateHeight(layoutRest);
        }


        if (layoutPause.getVisibility() == View.INVISIBLE) {
            layoutPause.removeAllViews();
        } else {
            animateHeight(layoutPause);
        }

        if (layoutCooldown.getVisibility() == View.INVISIBLE) {
            layoutCooldown.removeAllViews();
        } else {
            animateHeight(layoutCooldown);
        }

        if (layoutRunden.getVisibility() == View.INVISIBLE) {
            layoutRunden.removeAllViews();
        } else {
            animateHeight(layoutRunden);
        }

        if (layoutTabatas.getVisibility() == View.INVISIBLE) {
            layoutTabatas.removeAllViews();
        } else {
            animateHeight(layoutTabatas);
        }


        LinearLayout layoutImgCaption = dialog.findViewById(R.id.lay_image_name_container);
        ConstraintLayout layoutImgCaption2 = dialog.findViewById(R.id.con_list_name_image_coach);


        // The caption animation runs only when the name container has children. An empty container
        // leaves the caption layout as it is.
        if (layoutImgCaption.getChildCount() > 0) {

            // The zoom-out runs on the outer ConstraintLayout, while the children are removed from
            // the inner LinearLayout once it ends.
            Animation animationUnten = AnimationUtils.loadAnimation( context, R.anim.zoom_out);

            layoutImgCaption2.startAnimation(animationUnten);

            animationUnten.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The background turns transparent when the animation starts, so only the
                    // content is seen zooming out.
                    int transparentColor = ColorResolver.getColor(context, R.color.transparent);
                    layoutImgCaption2.setBackgroundColor(transparentColor);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Children are removed only at the end of the animation. A second call before
                    // then finds children still present and starts another zoom-out.
                    layoutImgCaption.removeAllViews();
                    layoutImgCaption2.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
