/*
 * Process-wide holder for the scale factor; 1 means no scaling until it is set.
 */
package de.VelveVia.mclang.variablen;

import android.app.Application;

/**
 * The application; holds the screen scale factor that TabataActivity sets and ScreenScaler reads.
 */
public class GlobalClass extends Application {
    public float scaleFactor = 1f;
}
