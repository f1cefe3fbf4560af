/*
 * A posted task that ends a panel's hide animation by clearing it from the layout held by its
 * listener. The mode fixes which concrete listener type is expected. A listener of the other type,
 * passed with a given mode, fails its cast when the task runs.
 */
package common;

import android.view.animation.Animation;

import app.dialogs.SearchOpenAnimationListener;
import app.dialogs.ShowPanelAnimationListener;

/**
 * Posted after a panel's hide animation: clears that animation from the hidden layout. Mode 13
 * takes a ShowPanelAnimationListener, any other mode a SearchOpenAnimationListener.
 */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Animation.AnimationListener listener;

    public DispatchRunnable(int mode, Animation.AnimationListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (mode) {
            case 13:
                ((ShowPanelAnimationListener) listener).hideLayout.clearAnimation();
                break;
            default:
                ((SearchOpenAnimationListener) listener).listLayout.clearAnimation();
                break;
        }
    }
}
