package app.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import progress.ProgressController;

/**
 * When the container has child views, closes the open rows and silences the coach.
 */
public final class ContainerDismissClickListener implements View.OnClickListener {

    public final DialogManager state;
    public final LinearLayout container;
    public final Dialog dialog;
    public final ProgressController coach;

    public ContainerDismissClickListener(DialogManager state, LinearLayout container, Dialog dialog, ProgressController coach) {
        this.state = state;
        this.container = container;
        this.dialog = dialog;
        this.coach = coach;
    }

    @Override
    public final void onClick(View view) {
        // An empty container makes the tap do nothing. The view is never disabled, so every tap
        // with children acts again.
        if (container.getChildCount() > 0) {
            state.updateContainers(dialog);
            coach.stop(true);
        }
    }
}
