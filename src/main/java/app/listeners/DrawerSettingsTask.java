/*
 * In mode 0 this sets activity.initialized and unlocks the drawer. Every other mode first builds a
 * settings dialog and shows it. The dialog is inflated from dialog_setting and sized to the
 * window's visible frame. Its texts come from a StringResolver, and its switches start from the
 * static TabataActivity flags wakeLockEnabled, playerStop and playerDuck. Clicks, dismissal and
 * keys are routed to listeners that all share one DialogManager. Both paths end the same way:
 * initialized is set and the drawer is unlocked.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;

import text.StringResolver;

import java.util.Objects;

import app.dialogs.DialogManager;
import app.dialogs.DialogCloseClickListener;
import app.dialogs.DismissKeyListener;
import app.dialogs.DismissListener;
import app.dialogs.DuckMusicClickListener;
import app.dialogs.ScreenScaler;
import app.dialogs.StopMusicClickListener;
import app.dialogs.ViewClickListener;

import style.DialogStyle;
import helpers.ColorResolver;
import androidx.core.widget.CompoundButtonCompat;

public final class DrawerSettingsTask implements Runnable {
    public final  int mode;
    public final TabataActivity activity;
    public final DrawerLayout drawer;
    public DrawerSettingsTask(TabataActivity activity, DrawerLayout drawerLayout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.drawer = drawerLayout;
    }

    @Override
    public final  void run() {
        switch (mode) {
        case 0:
            // Both branches end with these same two steps. In the dialog branch they run right
            // after show() returns, without waiting for the dialog to close.
            activity.initialized = true;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            break;
        default:
            // This one DialogManager instance is passed to every listener wired below, so they all
            // act through the same manager and its context.
            final DialogManager dialogManager = new DialogManager(activity.self);
            final Context main = dialogManager.context;
            final ConstraintLayout constDialogSetting;
            final TextView        txtSettingHeadline;
            final TextView        txtWachBezeichnung;
            final TextView        txtWachAktuel;
            final TextView        txtMusicBezeichnung;
            final TextView        txtMusicContinue;
            final TextView        txtMusicStop;
            final TextView        txtMusicDuck;
            final SwitchCompat    switchWach;
            final SwitchCompat    switchMusicContinue;
            final SwitchCompat    switchMusicStop;
            final SwitchCompat    switchMusicDuck;
            final StringResolver texts  = new StringResolver(5, main);
            final Dialog         dialog = new Dialog(main, R.style.AlertDialogCustom);
            Rect                 rect   = new Rect();

            // The DialogManager context is cast to Activity, so a non-Activity context fails here
            // with ClassCastException.
            final Window window = ((Activity) main).getWindow();

            // The visible display frame is the part of the window not covered by system
            // decorations, so the dialog is sized to that area rather than to the full screen.
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            int  screenHeight = rect.height();
            int  screenWidth  = rect.width();
            // The factor 1 makes the dialog take the whole frame. For example, a 1080 x 2200 frame
            // gives a 1080 x 2200 dialog layout.
            float px          = 1 * screenWidth;
            float py          = 1 * screenHeight;
            // The content view must be set before the findViewById calls below, or they would find
            // nothing in the dialog.
            dialog.setContentView(((LayoutInflater) main.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_setting, null));
                                  Objects.requireNonNull(dialog.getWindow())
                                  .setLayout((int) px, (int) py);

                                  dialog.getWindow().getAttributes()
                                  .windowAnimations = R.style.DialogAnimationZoomInOut;
            dialog.getWindow().setDimAmount(DialogStyle.dimAmount);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Because the dialog is not cancelable, back and outside touches do not close it by
            // default. Closing goes through the root-layout click listener and the key listener
            // set below.
            dialog.setCancelable(false);

            constDialogSetting  = dialog.findViewById(R.id.con_dialog_setting);
            txtSettingHeadline  = dialog.findViewById(R.id.txt_dialog_setting_headline);
            txtWachBezeichnung  = dialog.findViewById(R.id.txt_setting_wach_bez);
            txtWachAktuel       = dialog.findViewById(R.id.txt_setting_wach);
            txtMusicBezeichnung = dialog.findViewById(R.id.txt_setting_music_bez);
            txtMusicContinue    = dialog.findViewById(R.id.txt_setting_music_on);
            txtMusicStop        = dialog.findViewById(R.id.txt_setting_music_stop);
            txtMusicDuck        = dialog.findViewById(R.id.txt_setting_music_duck);
            switchWach          = dialog.findViewById(R.id.switch_wach);
            switchMusicContinue = dialog.findViewById(R.id.switch_music_on);
            switchMusicStop     = dialog.findViewById(R.id.switch_music_stop);
            switchMusicDuck     = dialog.findViewById(R.id.switch_music_duck);
            txtSettingHeadline.setSelected(true);
            txtSettingHeadline.setText(texts.getString("einstellung"));
            txtWachBezeichnung.setText(texts.getString("display_bez"));
            txtWachAktuel.setText(texts.getString("display"));
            txtMusicBezeichnung.setText(texts.getString("music_bez"));

            // Each music option carries a tag string next to its label. The listeners receive
            // these views together with the same resolver.
            txtMusicContinue.setTag(texts.getString("music_continue_tag"));
            txtMusicContinue.setText(texts.getString("music_continue"));
            txtMusicStop.setTag(texts.getString("music_stop_tag"));
            txtMusicStop.setText(texts.getString("music_stop"));
            txtMusicDuck.setTag(texts.getString("music_duck_tag"));
            txtMusicDuck.setText(texts.getString("music_duck"));
            // The underline flag is OR-ed into the current paint flags, so flags that are already
            // set, such as anti-aliasing, are kept.
            txtWachBezeichnung.setPaintFlags(txtWachBezeichnung.getPaintFlags()
                                             | Paint.UNDERLINE_TEXT_FLAG);
            txtMusicBezeichnung.setPaintFlags(txtMusicBezeichnung.getPaintFlags()
                                             | Paint.UNDERLINE_TEXT_FLAG);

            // Each music-text listener receives the tapped view first and the other two option
            // views after it.
            txtMusicContinue.setOnClickListener(new ViewClickListener(dialogManager, txtMusicContinue, txtMusicStop,txtMusicDuck, texts, 0));

            txtMusicStop.setOnClickListener(new StopMusicClickListener(dialogManager, txtMusicStop, txtMusicContinue, txtMusicDuck, texts));
            txtMusicDuck.setOnClickListener(new DuckMusicClickListener(dialogManager, txtMusicDuck, txtMusicContinue, txtMusicStop, texts));

            new ScreenScaler(main).scaleViews(constDialogSetting);
            int         iColor   = ColorResolver.getColor(main, R.color.weiss);
            // A negative attribute means "not checked". Both states map to the same white, so the
            // button tint stays the same whether the switch is on or off.
            int         states[][]   = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
            int         colors[] = {iColor, iColor};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(switchWach, colorStateList);
            CompoundButtonCompat.setButtonTintList(switchMusicDuck, colorStateList);
            CompoundButtonCompat.setButtonTintList(switchMusicStop, colorStateList);
            switchWach.setChecked(
                                  TabataActivity.wakeLockEnabled);
            switchMusicStop.setChecked(TabataActivity.playerStop);
            switchMusicDuck.setChecked(TabataActivity.playerDuck);
            // Continue is checked only when both duck and stop are off. For example,
            // playerDuck=false and playerStop=false checks it, while either flag being true leaves
            // it at its layout state.
            if (!(TabataActivity.playerDuck | TabataActivity.playerStop))
                switchMusicContinue.setChecked(true);
            int mySwitch[] = {R.id.switch_wach,
                              R.id.switch_music_on,
                              R.id.switch_music_stop,
                              R.id.switch_music_duck};
            // Each of the four switches gets its own ViewClickListener built with all four
            // switches and mode 1, so a click on any one of them passes the full set.
            for (int i = 0; i < mySwitch.length; i++) {
                final SwitchCompat swtch = dialog.findViewById(mySwitch[i]);
                swtch.setOnClickListener(new ViewClickListener( dialogManager, switchWach, switchMusicContinue, switchMusicStop,switchMusicDuck, 1));
            }

            // Taps on the root layout go to DialogCloseClickListener. Dismissal is reported
            // through DismissListener mode 0, and key events go to DismissKeyListener.
            constDialogSetting.setOnClickListener(new DialogCloseClickListener(dialogManager, dialog, 2));
            dialog.setOnDismissListener(new DismissListener(0, dialogManager));
            dialog.setOnKeyListener(new DismissKeyListener(dialogManager, dialog));

            // show() returns at once, so the two steps after it run while the dialog is still on
            // screen.
            dialog.show();
            activity.initialized = true;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
