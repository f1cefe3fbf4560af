/*
 * Static storage only; null until assigned, and never instantiated.
 */
package util;

import android.os.PowerManager;

/**
 * Holds the wake lock across activity instances.
 */
public final class WakeLockHolder {
    public static PowerManager.WakeLock wakeLock;

    private WakeLockHolder() {
    }
}
