// Stand-in for org.videolan.libvlc (libVLC is native code that cannot run on a JVM): a plain
// stand-in written from this app's callers. It decodes and draws nothing.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    public LibVLC(Context context, List<String> options) {
    }
}
