// Stand-in for org.videolan.libvlc (libVLC is native code that cannot run on a JVM): a plain
// stand-in written from this app's callers. It decodes and draws nothing.
// The video output of a player: where the video would be drawn.
package org.videolan.libvlc.interfaces;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public interface IVLCVout {

    void setVideoView(TextureView textureView);

    void setVideoSurface(SurfaceTexture surfaceTexture);

    void setWindowSize(int width, int height);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();
}
