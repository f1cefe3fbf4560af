/*
 * Handles a click on any row of the language dialog. Each row branch works the same way: it clears
 * the container through ColorResolver, checks its own box and writes its suffix into the static
 * TabataActivity.language. It then posts a close task on the main looper. The row branches use
 * three task classes, DialogDismissTask, DialogCloseTask and DialogExitTask, with varying codes.
 * Every one of those tasks dismisses the dialog and calls setLanguage, so the choice of class and
 * code does not change the outcome. A view whose id matches no row is only disabled.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import helpers.ColorResolver;

/**
 * Language rows: the chosen box is marked, its suffix is stored in TabataActivity.language,
 * and the dialog closes 500 ms later.
 */
public final class LanguageSelectListener implements View.OnClickListener {
    /**
     * The layout holding the rows; ColorResolver.clearSelection is given it before each new box is
     * checked.
     */
    public final ConstraintLayout container;
    /**
     * Each CheckBox field matches one row id in onClick, and only the box for the clicked row is
     * set to checked.
     */
    public final CheckBox deCheck;
    public final Dialog dialog;
    public final CheckBox daCheck;
    public final CheckBox enCheck;
    public final CheckBox frCheck;
    public final CheckBox esCheck;
    public final CheckBox ruCheck;
    public final CheckBox itCheck;
    public final CheckBox plCheck;
    public final CheckBox ptCheck;
    public final CheckBox nlCheck;
    public final CheckBox svCheck;
    public final CheckBox czCheck;
    public final CheckBox trCheck;

    public final DialogManager state;

    /**
     * The dialog comes second, between the German and Danish boxes. All boxes share the CheckBox
     * type, so passing them in the wrong order compiles but ties the boxes to the wrong rows.
     */
    public LanguageSelectListener(DialogManager state, ConstraintLayout c, CheckBox de, Dialog d, CheckBox da, CheckBox en, CheckBox fr,
                           CheckBox es, CheckBox ru , CheckBox it, CheckBox pl, CheckBox pt, CheckBox nl, CheckBox sv, CheckBox cz, CheckBox tr) {

        this.state = state;
        container = c;
        deCheck = de;
        dialog = d;
        daCheck = da;
        enCheck = en;
        frCheck = fr;
        esCheck = es;
        ruCheck = ru;
        itCheck = it;
        plCheck = pl;
        ptCheck = pt;
        nlCheck = nl;
        svCheck = sv;
        czCheck = cz;
        trCheck = tr;
    }

    @Override
    public final void onClick(View view) {
        // The view is disabled before its id is checked, so an id that matches no row still leaves
        // it disabled, and this method never re-enables it.
        view.setEnabled(false);
        int id = view.getId();
        if (id == R.id.lay_dialog_sprache_de) {
            // In every branch, the selection is cleared first and the box is checked second.
            ColorResolver.clearSelection(container);
            deCheck.setChecked(true);
            // Suffixes are stored as written and do not all follow one pattern ("_pol", "_port",
            // "_tuek"). A change must match whatever reads language.
            TabataActivity.language = "_de";
            // The language field is written before the task is posted, so it already holds "_de"
            // when setLanguage runs 500 ms later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(state, dialog, 0), 500);
        } else if (id == R.id.lay_dialog_sprache_da) {
            ColorResolver.clearSelection(container);
            daCheck.setChecked(true);
            TabataActivity.language = "_da";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogCloseTask(state, dialog, 1), 500);
        } else if (id == R.id.lay_dialog_sprache_engl) {
            ColorResolver.clearSelection(container);
            enCheck.setChecked(true);
            TabataActivity.language = "_en";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogExitTask(state, dialog, 1), 500);
        } else if (id == R.id.lay_dialog_sprache_franc) {
            ColorResolver.clearSelection(container);
            frCheck.setChecked(true);
            TabataActivity.language = "_fr";
            // Code 2 selects DialogDismissTask's third case, which runs the same dismiss and
            // setLanguage steps as the others.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(state, dialog, 2), 500);
        } else if (id == R.id.lay_dialog_sprache_esp) {
            ColorResolver.clearSelection(container);
            esCheck.setChecked(true);
            TabataActivity.language = "_es";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogCloseTask(state, dialog, 2), 500);
        } else if (id == R.id.lay_dialog_sprache_russ) {
            ColorResolver.clearSelection(container);
            ruCheck.setChecked(true);
            TabataActivity.language = "_ru";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogExitTask(state, dialog, 2), 500);
        } else if (id == R.id.lay_dialog_sprache_ital) {
            ColorResolver.clearSelection(container);
            itCheck.setChecked(true);
            TabataActivity.language = "_it";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(state, dialog, 3), 500);
        } else if (id == R.id.lay_dialog_sprache_pol) {
            ColorResolver.clearSelection(container);
            plCheck.setChecked(true);
            TabataActivity.language = "_pol";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogCloseTask(state, dialog, 3), 500);
        }else if (id == R.id.lay_dialog_sprache_port) {
            ColorResolver.clearSelection(container);
            ptCheck.setChecked(true);
            TabataActivity.language = "_port";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogExitTask(state, dialog, 3), 500);
        }else if (id == R.id.lay_dialog_sprache_nied) {
            ColorResolver.clearSelection(container);
            nlCheck.setChecked(true);
            TabataActivity.language = "_nl";
            // DialogDismissTask has no case 4, so this request falls to its default branch, which
            // does the same thing.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(state, dialog, 4), 500);
        }else if (id == R.id.lay_dialog_sprache_sve) {
            ColorResolver.clearSelection(container);
            svCheck.setChecked(true);
            TabataActivity.language = "_sv";
            // Swedish uses DialogCloseTask with code 0; the outcome matches every other row.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogCloseTask(state, dialog, 0), 500);
        }else if (id == R.id.lay_dialog_sprache_czech) {
            ColorResolver.clearSelection(container);
            czCheck.setChecked(true);
            // The Czech row stores "_cs", even though its box field is named czCheck.
            TabataActivity.language = "_cs";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogExitTask(state, dialog, 0), 500);
        } else if (id == R.id.lay_dialog_sprache_tuerk) {
            ColorResolver.clearSelection(container);
            trCheck.setChecked(true);
            TabataActivity.language = "_tuek";
            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(state, dialog, 1), 500);

        }
    }
}
