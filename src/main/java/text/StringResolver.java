/*
 * Resolves language-specific resources by building the name at call time and asking Resources for
 * its id; no lookup is cached.
 */
package text;

import android.content.Context;
import android.content.res.Resources;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Looks up the string or string array named key + TabataActivity.language (e.g. "warmup_de"). The
 * suffix is read at each call, so a language change applies to the next lookup. The int has no
 * visible use.
 */
public final class StringResolver {
    public final int mode;
    public final Context context;

    public StringResolver(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    public String getString(String key) {
        Resources res = context.getResources();
        // A key with no entry for the current suffix gets id 0, and getString(0) throws
        // Resources.NotFoundException.
        return res.getString(res.getIdentifier(key + TabataActivity.language, "string", context.getPackageName()));
    }

    public String[] getArray(String key) {
        Resources res = context.getResources();
        // Same lookup for string arrays, with the same failure for a missing name.
        return res.getStringArray(res.getIdentifier(key + TabataActivity.language, "array", context.getPackageName()));
    }
}
