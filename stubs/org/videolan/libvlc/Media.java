// Stand-in for org.videolan.libvlc (libVLC is native code that cannot run on a JVM): a plain
// stand-in written from this app's callers. It decodes and draws nothing.
// A media is the location to play.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final Uri mUri;

    public Media(LibVLC libVLC, Uri uri) {
        mUri = uri;
    }

    /** Drops the caller's reference; a player that was given this media keeps it. */
    public void release() {
    }

    @Override
    public String toString() {
        return "Media[" + mUri + "]";
    }
}
