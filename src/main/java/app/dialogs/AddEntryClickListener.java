/*
 * Appends one timer entry with fixed default values to the shared static lists in TabataActivity
 * and then rebuilds the timer list in the dialog, or, once the lists hold 30 entries, shows a
 * message dialog instead.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

import de.VelveVia.mclang.R;
import de.VelveVia.mclang.activitys.TabataActivity;
import messages.MessageDialog;
import text.StringResolver;


public final class AddEntryClickListener implements View.OnClickListener {

    public final DialogManager owner;
    public final Dialog dialog;
    public final boolean rotateBack;
    public final StringResolver strings;

    public AddEntryClickListener(DialogManager o, Dialog d, boolean rotateBack, StringResolver strings) {
        this.owner = o;
        this.dialog = d;
        this.rotateBack = rotateBack;
        this.strings = strings;
    }

    @Override
    public void onClick(View view) {
        // Only warmupList is checked. All the lists must stay the same length, because each entry
        // adds exactly one value to every one of them.
        if (TabataActivity.warmupList.size() < 30) {
            // Example: with 29 entries the new values go in at index 29 of every list and the size
            // becomes 30; the next click sees 30 and takes the else branch.
            TabataActivity.warmupList.add(20000L);
            TabataActivity.workList.add(20000L);
            TabataActivity.restList.add(10000L);
            TabataActivity.pauseList.add(60000L);
            TabataActivity.coolDownList.add(60000L);
            TabataActivity.cyclesList.add(8);
            TabataActivity.tabatasList.add(2);
            TabataActivity.nameList.add("Tabata");
            TabataActivity.imageList.add(39);
            TabataActivity.coachList.add(1);

            // Redraws from the lists just grown, passing rotateBack on unchanged.
            owner.fillTimerList(dialog, rotateBack);
        }else{
            String message = this.strings.getString("max_anzahl");
            new MessageDialog(owner.context,message,R.drawable.draw_logo);
        }
    }

}
