/*
 * Immutable song title and art Uri copied from a builder.
 */
package app.player;

import android.net.Uri;

/**
 * Stands in for ExoPlayer's media metadata (outside code not served here): a song's title and
 * album-art Uri.
 */
public final class RoundInfo {
    public final String title;
    public final Uri imageUri;

    public RoundInfo(RoundInfoBuilder builder) {
        this.title = builder.title;
        this.imageUri = builder.imageUri;
    }

    /**
     * Collects the metadata before it is handed to the constructor.
     */
    public static final class RoundInfoBuilder {
        public String title;
        public Uri imageUri;
    }
}
