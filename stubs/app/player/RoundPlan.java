/*
 * Immutable playlist entry pairing a Uri with its RoundInfo metadata.
 */
package app.player;

import android.net.Uri;

/**
 * Stands in for ExoPlayer's media item (outside code not served here): one song of the playlist,
 * its Uri and its metadata.
 */
public final class RoundPlan {
    public final Uri uri;
    public final RoundInfo info;

    public RoundPlan(RoundPlanBuilder builder) {
        this.uri = builder.uri;
        this.info = builder.info;
    }

    /**
     * Collects the Uri and the metadata; build() makes the item.
     */
    public static final class RoundPlanBuilder {
        public Uri uri;
        public RoundInfo info;

        public RoundPlan build() {
            return new RoundPlan(this);
        }
    }
}
