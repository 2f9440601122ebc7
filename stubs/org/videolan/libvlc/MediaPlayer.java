// Stand-in for org.videolan.libvlc (libVLC is native code that cannot run on a JVM): a plain
// stand-in written from this app's callers. It decodes and draws nothing.
// play() with a media sends Opening (first time only), Playing, TimeChanged and PositionChanged,
// and pause() sends Paused, to the event listener on the main looper. After release() it does nothing.
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 258;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;
        public static final int TimeChanged = 267;
        public static final int PositionChanged = 268;
        public static final int ESDeleted = 277;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Vout mVout = new Vout();
    private volatile Media mMedia;
    private volatile EventListener mListener;
    private volatile boolean mOpened;    // Opening was sent for the current media
    private volatile boolean mStarted;   // play() called, not paused since
    private volatile boolean mPlaying;   // the Playing event was delivered
    private volatile boolean mReleased;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setMedia(Media media) {
        mMedia = media;
        mOpened = false;
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void play() {
        if (mReleased || mMedia == null || mStarted) {
            return;
        }
        mStarted = true;
        if (!mOpened) {
            mOpened = true;
            send(Event.Opening);
        }
        send(Event.Playing);
        send(Event.TimeChanged);
        send(Event.PositionChanged);
    }

    public void pause() {
        if (mReleased || !mStarted) {
            return;
        }
        mStarted = false;
        send(Event.Paused);
    }

    /** Stops everything; pending events are dropped. Safe to call more than once. */
    public void release() {
        mReleased = true;
        mStarted = false;
        mPlaying = false;
        mListener = null;
    }

    private void send(final int type) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                if (type == Event.Playing) {
                    mPlaying = true;
                } else if (type == Event.Paused) {
                    mPlaying = false;
                }
                EventListener listener = mListener;
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }

    private static final class Vout implements IVLCVout {
        private boolean mAttached;

        @Override
        public void setVideoView(TextureView textureView) {
        }

        @Override
        public void setVideoSurface(SurfaceTexture surfaceTexture) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews() {
            mAttached = true;
        }

        @Override
        public void detachViews() {
            mAttached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return mAttached;
        }
    }
}
