/*
 * One click listener serves all seven rows of the timer editor and tells them apart by view id;
 * each row owns a collapsible container and a value label. The wheels are built anew on each
 * opening from the times and counts held by the owner DialogManager. The listener classes chosen
 * below receive the wheels, the row label and the total label, and take over from there.
 * DialogManager.animateHeight is used both to open and to close a container.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.views.WeelView.WheelView;

import wheel.WheelChangeListener;

/**
 * Tap on a row of the timer editor. An open row closes. Otherwise the other rows close, and the
 * tapped row's container opens with wheels preset from the owner's working copy: minutes and
 * seconds (0..59) for the five phases, one count (1..MAX_COUNT) for rounds and tabatas. Each wheel
 * change goes to the row's listener, which updates the row value and the total.
 */
public final class TimeEditClickListener implements View.OnClickListener {
    /**
     * Upper bound of the rounds and tabatas wheels; the lower bound is 1, so a count c is shown as
     * wheel item c − 1.
     */
    public static final int MAX_COUNT = 99;

    public final DialogManager owner;
    public final Dialog dialog;
    public final TextView totalValue;
    /**
     * Containers that hold a row's wheels while it is open; each pairs by position with the value
     * label on the next line.
     */
    public final LinearLayout warmupContainer, workContainer, restContainer, pauseContainer, coolDownContainer, roundsContainer, tabatasContainer;
    public final TextView warmupValue, workValue, restValue, pauseValue, coolDownValue, roundsValue, tabatasValue;

    public TimeEditClickListener(DialogManager owner, LinearLayout warmupContainer, Dialog dialog, TextView warmupValue, TextView totalValue,
                                 LinearLayout workContainer, TextView workValue, LinearLayout restContainer, TextView restValue,
                                 LinearLayout pauseContainer, TextView pauseValue, LinearLayout coolDownContainer, TextView coolDownValue,
                                 LinearLayout roundsContainer, TextView roundsValue, LinearLayout tabatasContainer, TextView tabatasValue) {
        this.owner = owner;
        this.warmupContainer = warmupContainer;
        this.dialog = dialog;
        this.warmupValue = warmupValue;
        this.totalValue = totalValue;
        this.workContainer = workContainer;
        this.workValue = workValue;
        this.restContainer = restContainer;
        this.restValue = restValue;
        this.pauseContainer = pauseContainer;
        this.pauseValue = pauseValue;
        this.coolDownContainer = coolDownContainer;
        this.coolDownValue = coolDownValue;
        this.roundsContainer = roundsContainer;
        this.roundsValue = roundsValue;
        this.tabatasContainer = tabatasContainer;
        this.tabatasValue = tabatasValue;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Any id not matched above falls through to the tabatas row, so a new row added to the
        // layout needs its own case here or it acts as the tabatas row.
        LinearLayout container = id == R.id.lay_vorb_zeit ? warmupContainer
                : id == R.id.lay_work_zeit ? workContainer
                : id == R.id.lay_erholung_zeit ? restContainer
                : id == R.id.lay_pause_zeit ? pauseContainer
                : id == R.id.lay_cooldown_zeit ? coolDownContainer
                : id == R.id.lay_runden_anz ? roundsContainer
                : tabatasContainer;
        // Taps are blocked until the 500 ms height animation is over.
        view.setEnabled(false);
        // The delay matches the animation time; a shorter one would let a second tap toggle the
        // container while it is still moving.
        new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(view, 0), 500L);
        // An open row is only animated shut here; this method does not remove its wheels.
        if (container.getVisibility() == View.VISIBLE) {
            DialogManager.animateHeight(container);
            return;
        }
        // Runs while the tapped container is still hidden and before its wheels are added.
        owner.updateContainers(dialog);
        // The wheels are placed side by side, minutes left of seconds, centred in the row.
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        WheelView first = new WheelView(owner.context);
        container.addView(first);
        WheelChangeListener listener;
        if (container == roundsContainer) {
            // The item index is count − 1 because the range starts at 1: cycleCount 8 starts the
            // wheel on item 7, which shows 8.
            first.setup(1, MAX_COUNT, owner.cycleCount - 1, false);
            listener = new RoundWheelUpdater(owner, roundsValue, first, totalValue);
        } else if (container == tabatasContainer) {
            // Same mapping for the tabata count: tabataCount 3 starts the wheel on item 2.
            first.setup(1, MAX_COUNT, owner.tabataCount - 1, false);
            listener = new RepeatWheelUpdater(owner, tabatasValue, first, totalValue);
        } else {
            // Picks the working-copy duration in milliseconds that belongs to the row; cool-down
            // is the fallback.
            long millis = container == warmupContainer ? owner.warmupMillis
                    : container == workContainer ? owner.workMillis
                    : container == restContainer ? owner.restMillis
                    : container == pauseContainer ? owner.pauseMillis
                    : owner.coolDownMillis;
            WheelView seconds = new WheelView(owner.context);
            container.addView(seconds);
            // Minutes are millis / 60000 folded into 0..59, so a duration of an hour or more
            // wraps: 3,723,000 ms (62 min 3 s) shows 02:03.
            first.setup(0, 59, (int) (millis / 60000L) % 60, true);
            // Seconds are whole seconds modulo 60, so 95,500 ms shows 1 on the minutes wheel and
            // 35 on the seconds wheel; the half second is dropped.
            seconds.setup(0, 59, (int) (millis / 1000L) % 60, true);
            // Warm-up and pause share WheelTimeListener, and work and cool-down share
            // WheelIntervalListener, each pair told apart by the last argument; rest alone uses
            // WheelTotalListener.
            listener = container == warmupContainer ? new WheelTimeListener(owner, warmupValue, first, seconds, totalValue, 0)
                    : container == pauseContainer ? new WheelTimeListener(owner, pauseValue, first, seconds, totalValue, 1)
                    : container == workContainer ? new WheelIntervalListener(owner, workValue, first, seconds, totalValue, 0)
                    : container == coolDownContainer ? new WheelIntervalListener(owner, coolDownValue, first, seconds, totalValue, 1)
                    : new WheelTotalListener(owner, restValue, first, seconds, totalValue);
            // A single listener instance serves both wheels of a time row.
            seconds.addChangingListener(listener);
        }
        // Added only after setup has run, so the preset value never reaches the listener.
        first.addChangingListener(listener);
        // The wheels are created in code, so they get the screen scaling here before the container
        // opens.
        new ScreenScaler(owner.context).scaleViews(container);
        DialogManager.animateHeight(container);
    }
}
