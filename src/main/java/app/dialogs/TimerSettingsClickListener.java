/*
 * Click handler whose mode is fixed by the constructor: mode 0 closes a dialog, and any other mode
 * builds and shows the full-screen settings dialog for one timer. Opening copies the timer's seven
 * values from TabataActivity's static lists into owner's fields, which the wheel listeners in this
 * package later read and overwrite. It also fills the labels from StringResolver and formats each
 * duration. OK, cancel, background tap and back key each get their own listener, and all of them
 * receive rotateBack and one shared TypedArray of timer images. The new dialog is shown before the
 * dialog held here is dismissed.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import progress.ProgressController;
import style.DialogStyle;
import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import text.StringResolver;
import app.dialogs.EnableViewRunnable;
import helpers.ColorResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

public final class TimerSettingsClickListener implements View.OnClickListener {
    /**
     * Passed on to every close path of the settings dialog; in mode 0 it decides whether the
     * orientation button is clicked after closing.
     */
    public final boolean rotateBack;
    /**
     * 0 closes the dialog on click; any other value opens the settings dialog.
     */
    public final int mode;
    /**
     * The dialog this listener closes: in mode 0 directly, otherwise right after the settings
     * dialog is shown.
     */
    public final Dialog dialog;
    /**
     * Supplies the context, which both modes cast to Activity, and holds the seven timer values
     * the settings dialog edits.
     */
    public final DialogManager owner;

    /**
     * Mode 0. The argument order (owner, dialog, rotateBack) is what selects this constructor over
     * the mode 1 one.
     */
    public TimerSettingsClickListener(DialogManager owner, Dialog dialog, boolean rotateBack) {
        this.mode = 0;
        this.owner = owner;
        this.dialog = dialog;
        this.rotateBack = rotateBack;
    }

    /**
     * Mode 1 constructor; any nonzero mode takes the default branch of onClick.
     */
    public TimerSettingsClickListener(final DialogManager owner, final boolean rotateBack, final Dialog dialog) {

        this.mode = 1;
        this.owner = owner;
        this.rotateBack = rotateBack;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {

        switch (mode) {

            // Mode 0: close the dialog
            case 0 -> {
                // Disabled before closing so a repeated tap on the same view is ignored by Android
                // while it stays disabled.
                view.setEnabled(false);
                DialogManager.dismissIfShowing(dialog);
                // When rotateBack is set, the orientation button is clicked in code after closing.
                // owner.context must be an Activity whose layout holds that button, or the cast or
                // the click fails.
                if (rotateBack) {
                    final Activity activity = (Activity) owner.context;

                    ImageView img = activity.findViewById(R.id.img_btn_orientation);
                    img.performClick();
                }
            }

            // Otherwise: open the timer settings dialog for the timer in the view's tag
            default -> {


                System.out.println("setOnDismissListener edith : " + rotateBack);

                // Disabled at once so further taps on this view are ignored while the settings
                // dialog is built; the delayed runnable at the end receives this view.
                view.setEnabled(false);

                // The tag must be an Integer timer index. The cast unboxes it, so a null or
                // non-Integer tag throws. The index must be valid for every TabataActivity list
                // read below.
                final int currentTimer = (int) view.getTag();

                // Row layouts that are made clickable for time editing; the loop below reads
                // exactly seven entries from this array.
                final Integer[] TIME_LAYOUT_IDS = {R.id.lay_vorb_zeit, R.id.lay_work_zeit, R.id.lay_erholung_zeit, R.id.lay_pause_zeit, R.id.lay_cooldown_zeit, R.id.lay_runden_anz, R.id.lay_tabatas_anz};

                final ProgressController progress = new ProgressController(owner.context);
                // Supplies every text and string array set below, looked up by key.
                final StringResolver resolver = new StringResolver(5, owner.context);

                final Dialog settingsDialog = new Dialog(owner.context, R.style.AlertDialogCustom);
                final Rect displayRectangle = new Rect();

                ((Activity) owner.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
                settingsDialog.setContentView(((LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_setting_timer, null));

                // Both dimensions use factor 1.0, so the dialog fills the activity's visible
                // frame; for example, a 1080 × 2200 frame gives a 1080 × 2200 window.
                // requireNonNull throws at once if the dialog has no window, and the later
                // getWindow calls rely on that check.
                Objects.requireNonNull(settingsDialog.getWindow()).setLayout((int) (1.0f * displayRectangle.width()), (int) (1.0f * displayRectangle.height()));

                // Zoom animation, dim amount from DialogStyle, and FLAG_DIM_BEHIND so that the dim
                // amount actually takes effect.
                settingsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
                settingsDialog.getWindow().setDimAmount(DialogStyle.dimAmount);
                settingsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Not cancelable, so back and outside taps do not close it by default. The back
                // key is handled by BackKeyListener instead.
                settingsDialog.setCancelable(false);

                /* Globale Variablen setzen */

                owner.warmupMillis = TabataActivity.warmupList.get(currentTimer);
                // These fields form the working copy of the timer. The wheel listeners recompute
                // the total from all seven of them, so every one must be loaded here before any
                // edit starts.
                owner.workMillis = TabataActivity.workList.get(currentTimer);
                owner.restMillis = TabataActivity.restList.get(currentTimer);
                owner.pauseMillis = TabataActivity.pauseList.get(currentTimer);
                owner.coolDownMillis = TabataActivity.coolDownList.get(currentTimer);
                owner.cycleCount = TabataActivity.cyclesList.get(currentTimer);
                owner.tabataCount = TabataActivity.tabatasList.get(currentTimer);

                // Pans the window instead of resizing it when the soft keyboard appears.
                settingsDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                // Root view: it is scaled below and receives the background-tap listener.
                final ConstraintLayout constraintLayout = settingsDialog.findViewById(R.id.con_dialog_setting_timmer);
                final TextView timerNameTextView = settingsDialog.findViewById(R.id.txt_timer_name);

                timerNameTextView.setSelected(true);

                final LinearLayout warmupTimelayout = settingsDialog.findViewById(R.id.lay_dialog_container_warmup);
                final LinearLayout workTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_work);
                final LinearLayout restTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_rest);
                final LinearLayout pauseTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_pause);
                final LinearLayout coolDownTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_cooldown);
                final LinearLayout rundenTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_runden);
                final LinearLayout tabataTimeLayout = settingsDialog.findViewById(R.id.lay_dialog_container_tabatas);

                // Name list and speech containers, handed to several listeners below.
                final ConstraintLayout nameListLayout = settingsDialog.findViewById(R.id.con_list_name_image_coach);
                final LinearLayout nameSpeechLayout = settingsDialog.findViewById(R.id.lay_image_name_container);
                final TextView settingsHeader = settingsDialog.findViewById(R.id.txt_dialog_setting_header);
                final TextView timerHeader = settingsDialog.findViewById(R.id.txt_header_activity);

                final TextView warmupTimeHeader = settingsDialog.findViewById(R.id.txt_vorb_zeit1);
                final TextView workTimeHeader = settingsDialog.findViewById(R.id.txt_work_zeit1);
                final TextView ruheTimeHeader = settingsDialog.findViewById(R.id.txt_erholung_zeit1);
                final TextView pauseTimeHeader = settingsDialog.findViewById(R.id.txt_pause_zeit1);
                final TextView cooldownTimeHeader = settingsDialog.findViewById(R.id.txt_cooldown_zeit1);
                final TextView rundenTimeHeader = settingsDialog.findViewById(R.id.txt_runden_anz1);
                final TextView tabataTimeHeader = settingsDialog.findViewById(R.id.txt_tabatas_anz1);

                final TextView totalTimeHeader = settingsDialog.findViewById(R.id.txt_gesamt_anz1);
                final TextView buttonAbort = settingsDialog.findViewById(R.id.txt_dialog_setting_abbruch);
                final TextView buttonOk = settingsDialog.findViewById(R.id.txt_dialog_setting_okay);

                // Value labels that every TimeEditClickListener receives, together with the
                // container layouts.
                final TextView warmupTime = settingsDialog.findViewById(R.id.txt_vorb_zeit2);
                final TextView workTimeValue = settingsDialog.findViewById(R.id.txt_work_zeit2);
                final TextView ruheTimeValue = settingsDialog.findViewById(R.id.txt_erholung_zeit2);
                final TextView pauseTimeValue = settingsDialog.findViewById(R.id.txt_pause_zeit2);
                final TextView cooldownTimeValue = settingsDialog.findViewById(R.id.txt_cooldown_zeit2);
                final TextView rundenTimeValue = settingsDialog.findViewById(R.id.txt_runden_anz2);
                final TextView tabataTimeValue = settingsDialog.findViewById(R.id.txt_tabatas_anz2);

                final TextView totalTimeValue = settingsDialog.findViewById(R.id.txt_gesamt_anz2);
                final ImageView coachImage = settingsDialog.findViewById(R.id.imv_coach);
                final ImageView timerImage = settingsDialog.findViewById(R.id.imv_timer_bild);

                timerImage.setTag(39);

                settingsHeader.setSelected(true);
                // Header and button texts are set from resolver keys.
                settingsHeader.setText(resolver.getString("timer_setting"));

                warmupTimeHeader.setText(resolver.getString("warmup"));
                workTimeHeader.setText(resolver.getString("ausuebung"));
                ruheTimeHeader.setText(resolver.getString("erholung"));
                pauseTimeHeader.setText(resolver.getString("pause"));
                cooldownTimeHeader.setText(resolver.getString("cooldown"));
                rundenTimeHeader.setText(resolver.getString("runden"));
                tabataTimeHeader.setText(resolver.getString("tabatas"));
                totalTimeHeader.setText(resolver.getString("gesamtzeit"));
                buttonAbort.setText(resolver.getString("abbruch"));
                buttonOk.setText(resolver.getString("okay"));

                // The array keeps the resolver's order, while the list is a copy sorted in natural
                // String order; ShowTimerNamesClick receives both.
                final String[] timerNamesArray = resolver.getArray("timer_name");
                final ArrayList<String> sortedTimerNames = new ArrayList<>(Arrays.asList(timerNamesArray));
                Collections.sort(sortedTimerNames);
                // One TypedArray of timer images is shared by this method and by the image, OK,
                // cancel, background and back listeners.
                final TypedArray timerImagesArray = owner.context.getResources().obtainTypedArray(R.array.timer_bilder);

                // The timer's stored image index picks the drawable from timer_bilder, and the
                // same index is kept as the image view's tag.
                timerImage.setImageDrawable(timerImagesArray.getDrawable(TabataActivity.imageList.get(currentTimer)));
                timerImage.setTag(TabataActivity.imageList.get(currentTimer));

                // The coach index from coachList is turned into a drawable id by
                // getCoachImageResId, and that index is also kept as the coach view's tag.
                ColorResolver.setDrawable(
                        owner.context,
                        coachImage,
                        DialogManager.getCoachImageResId(
                                TabataActivity.coachList.get(currentTimer),
                                false
                        )
                );

                coachImage.setTag(TabataActivity.coachList.get(currentTimer));
                System.out.println("Tesst " + currentTimer + " " + TabataActivity.coachList.get(currentTimer));

                // Tapping the timer image hands both name orders, the images, the name label and
                // both containers to ShowTimerNamesClick.
                timerImage.setOnClickListener(new ShowTimerNamesClick(owner, nameSpeechLayout, nameListLayout, timerHeader, resolver, settingsDialog, sortedTimerNames, timerImagesArray, timerNamesArray, timerNameTextView, timerImage));

                final String[] speechTexts = resolver.getArray("speak_coach");
                // Tapping the coach passes the speech texts, the progress controller and both
                // containers to CoachSpeakClickListener.
                coachImage.setOnClickListener(new CoachSpeakClickListener(owner, nameSpeechLayout, nameListLayout, progress, timerHeader, resolver, settingsDialog, speechTexts, coachImage));

                // ===============================================================================================
                // Skaliert die Dialogbox
                // ===============================================================================================
                new ScreenScaler(owner.context).scaleViews(constraintLayout);

                timerNameTextView.setText(TabataActivity.nameList.get(currentTimer));

                // These look up the same ids as the value labels found above, so each pair refers
                // to one TextView.
                final TextView warmupTimeTextView = settingsDialog.findViewById(R.id.txt_vorb_zeit2);
                final TextView workTimeTextView = settingsDialog.findViewById(R.id.txt_work_zeit2);
                final TextView ruheTimeTextView = settingsDialog.findViewById(R.id.txt_erholung_zeit2);
                final TextView pauseTimeTextView = settingsDialog.findViewById(R.id.txt_pause_zeit2);
                final TextView cooldownTimeTextView = settingsDialog.findViewById(R.id.txt_cooldown_zeit2);
                final TextView rundenTimeTextView = settingsDialog.findViewById(R.id.txt_runden_anz2);
                final TextView tabataTimeTextView = settingsDialog.findViewById(R.id.txt_tabatas_anz2);
                final TextView totalTimeTextView = settingsDialog.findViewById(R.id.txt_gesamt_anz2);

                // Total time in whole seconds, split into parts. For example, 530 s gives 0 h 8
                // min 50 s and shows 08:50, while 3725 s gives 1 h 2 min 5 s and shows 01:02:05.
                final long gesamtzeit = DialogManager.getTimerTotalMillis(currentTimer) / 1000L;
                final int hours = (int) (gesamtzeit / 60L / 60L);
                final int minutes = (int) (gesamtzeit / 60L) % 60;
                final int seconds = (int) gesamtzeit % 60;

                String totalAsString;

                if (hours < 1) {
                    totalAsString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                } else {
                    totalAsString = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
                }

                totalTimeTextView.setText(totalAsString);

                // Each phase shows minutes and seconds modulo 60 with two digits: 90000 ms gives 1
                // min 30 s and shows 01:30. A phase of an hour or more wraps, so 3600000 ms shows
                // 00:00.
                final int warmupMinutes = (int) (TabataActivity.warmupList.get(currentTimer) / 1000L / 60L) % 60;
                final int warmupSeconds = (int) (TabataActivity.warmupList.get(currentTimer) / 1000L) % 60;

                warmupTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", warmupMinutes, warmupSeconds));

                final int workMinutes = (int) (TabataActivity.workList.get(currentTimer) / 1000L / 60L) % 60;
                final int workSeconds = (int) (TabataActivity.workList.get(currentTimer) / 1000L) % 60;

                workTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", workMinutes, workSeconds));

                final int ruheMinutes = (int) (TabataActivity.restList.get(currentTimer) / 1000L / 60L) % 60;
                final int ruheSeconds = (int) (TabataActivity.restList.get(currentTimer) / 1000L) % 60;

                ruheTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", ruheMinutes, ruheSeconds));

                final int pauseMinutes = (int) (TabataActivity.pauseList.get(currentTimer) / 1000L / 60L) % 60;
                final int pauseSeconds = (int) (TabataActivity.pauseList.get(currentTimer) / 1000L) % 60;

                pauseTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", pauseMinutes, pauseSeconds));

                final int cooldownMinutes = (int) (TabataActivity.coolDownList.get(currentTimer) / 1000L / 60L) % 60;
                final int cooldownSeconds = (int) (TabataActivity.coolDownList.get(currentTimer) / 1000L) % 60;

                cooldownTimeTextView.setText(String.format(Locale.getDefault(), "%02d:%02d", cooldownMinutes, cooldownSeconds));

                // %01d sets a minimum width of one digit, so counts print unpadded; 8 shows as 8.
                rundenTimeTextView.setText(String.format(Locale.getDefault(), "%01d", TabataActivity.cyclesList.get(currentTimer)));
                tabataTimeTextView.setText(String.format(Locale.getDefault(), "%01d", TabataActivity.tabatasList.get(currentTimer)));

                // Each of the seven row layouts gets its own TimeEditClickListener, all built from
                // the same owner, dialog, containers and value labels.
                for (int nr = 0; nr < 7; ++nr) {

                    final LinearLayout timeLayout = settingsDialog.findViewById(TIME_LAYOUT_IDS[nr]);
                    final TimeEditClickListener listener = new TimeEditClickListener(owner, warmupTimelayout, settingsDialog, warmupTime, totalTimeValue, workTimeLayout, workTimeValue, restTimeLayout, ruheTimeValue, pauseTimeLayout, pauseTimeValue, coolDownTimeLayout, cooldownTimeValue, rundenTimeLayout, rundenTimeValue, tabataTimeLayout, tabataTimeValue);
                    timeLayout.setOnClickListener(listener);
                }

                // OK, cancel, background tap, and back key all receive the same rotateBack flag and
                // the same TypedArray.
                buttonOk.setOnClickListener(new TabataTimeClickListener(owner, currentTimer, timerImage, timerNameTextView, coachImage, rotateBack, timerImagesArray, settingsDialog));

                buttonAbort.setOnClickListener(new DismissClickListener(owner, rotateBack, timerImagesArray, settingsDialog));

                // A tap on the dialog background goes to ChildCountClickListener.
                constraintLayout.setOnClickListener(new ChildCountClickListener(settingsDialog, timerImagesArray, nameSpeechLayout, owner, progress, rotateBack));

                // A tap on the name list container goes to ContainerDismissClickListener with the
                // speech container and progress.
                nameListLayout.setOnClickListener(new ContainerDismissClickListener(owner, nameSpeechLayout, settingsDialog, progress));

                settingsDialog.setOnDismissListener(new DismissListener(1, progress));
                // Built from the same arguments, in the same order, as the background-tap
                // listener, so the back key and a background tap see identical state.
                settingsDialog.setOnKeyListener(new BackKeyListener(settingsDialog, timerImagesArray, nameSpeechLayout, owner, progress, rotateBack));
                // The settings dialog is shown first, and only then is the dialog that opened it
                // dismissed.
                settingsDialog.show();
                DialogManager.dismissIfShowing(dialog);

                // After 500 ms on the main thread, the tapped view is handed to EnableViewRunnable.
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view, 2), 500L);
            }
        }
    }
}
