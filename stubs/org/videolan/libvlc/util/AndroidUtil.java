// Stand-in for org.videolan.libvlc (libVLC is native code that cannot run on a JVM): a plain
// stand-in written from this app's callers. It decodes and draws nothing.
package org.videolan.libvlc.util;

import android.net.Uri;

public class AndroidUtil {

    private AndroidUtil() {
    }

    public static Uri LocationToUri(String location) {
        return Uri.parse(location);
    }
}
