/*
 * Immutable song record built once per entry, with both Uris stored as given; size and duration
 * are ints, so size tops out at Integer.MAX_VALUE bytes.
 */
package model;

import android.net.Uri;

/**
 * One song of the device: title, artist, content Uri, album-art Uri, size in bytes and duration in
 * ms.
 */
public final class RoundItem {
    public final String title;
    public final String artist;
    public final Uri uri;
    public final Uri albumArtUri;
    public final int size;
    public final int duration;

    public RoundItem(String title, String artist, Uri uri, Uri albumArtUri, int size, int duration) {
        this.title = title;
        this.artist = artist;
        this.uri = uri;
        this.albumArtUri = albumArtUri;
        this.size = size;
        this.duration = duration;
    }
}
