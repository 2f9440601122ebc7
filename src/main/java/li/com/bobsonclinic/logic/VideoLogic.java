/*
 * Keeps libVLC video players in a static map keyed by path string, all built on one lazily created
 * LibVLC, and separately queues photo uploads. createMedia(Context, String) registers a fresh
 * player for a path; pause, play, release and getVLCVout look the player up by that same path, so
 * createMedia must be called first or those calls do nothing and getVLCVout returns null.
 * uploadPhoto sends a request whose shared listener marks the photo as uploaded on success.
 */
package li.com.bobsonclinic.logic;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import li.com.bobsonclinic.BOBApplication;
import li.com.bobsonclinic.data.realm.Photo;
import li.com.bobsonclinic.manager.BOBSystemManager;
import li.com.bobsonclinic.request.BOBUploadPhotoRequest;
import li.com.bobsonclinic.request.base.BOBAPI;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.libvlc.util.AndroidUtil;

import zk.android.networking.Request;
import zk.android.networking.RequestError;
import zk.android.networking.RequestManager;

public class VideoLogic {

	private static VideoLogic mLogic;

	/**
	 * Lazily creates the single instance; synchronized so two first calls on different threads
	 * cannot each build one.
	 */
	public static synchronized VideoLogic getInstance() {
		if (mLogic == null) {
			mLogic = new VideoLogic();
		}
		return mLogic;
	}

	protected static LibVLC sLibVLC;
	/**
	 * Static, so every caller shares the same path-to-player registry; the path string must match
	 * exactly for lookups to succeed.
	 */
	protected static HashMap<String, MediaPlayer> mMediaPlayerList = new HashMap<String, MediaPlayer>();
	protected static MediaPlayer mMediaPlayer;

	private VideoLogic() {
	}

	public interface MediaEventsListener {
		public void startPlay();
	}

	public MediaPlayer createMedia(Context context, String path) {
		final ArrayList<String> args = new ArrayList<String>();
		// These options only take effect if this call is the one that builds LibVLC; if
		// createMedia(String) ran first, the shared LibVLC exists without the network-caching
		// option.
		args.add("--gain=0");
		args.add(":network-caching=100");

		// All players share one LibVLC, built with these options on the first call.
		if (sLibVLC == null) {
			sLibVLC = new LibVLC(context, args);
		}
		final LibVLC libVLC = sLibVLC;

		// Drop any player already registered for this path before creating a new one
		if (getMediaPlayer(path) != null) {
			try {
				getMediaPlayer(path).release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setMediaPlayer(path, null);
		}

		MediaPlayer mediaPlayer = null;

		// The block above leaves no entry for path, so this branch builds and registers the new
		// player.
		if (getMediaPlayer(path) == null) {
			mediaPlayer = new MediaPlayer(libVLC);
			setMediaPlayer(path, mediaPlayer);

			final Media m = new Media(libVLC, AndroidUtil.LocationToUri(path));
			mediaPlayer.setMedia(m);
			// The player keeps its own reference to the media.
			m.release();
			Log.d("tets", "getMediaPlayer " + path + ",media " + m
					+ ", sMediaPlayer: " + mediaPlayer);

		} else {
			mediaPlayer = getMediaPlayer(path);
		}

		return mediaPlayer;
	}

	/**
	 * This player is not registered in the map, so pause, play and release by path never reach it;
	 * the caller owns it and must release it. It shares the one LibVLC of createMedia(Context,
	 * String).
	 */
	public MediaPlayer createMedia(String path) {

		final ArrayList<String> args = new ArrayList<String>();
		args.add("--gain=0");

		if (sLibVLC == null) {
			sLibVLC = new LibVLC(BOBApplication.getAppContext(), args);
		}
		final LibVLC libVLC = sLibVLC;

		final MediaPlayer mediaPlayer = new MediaPlayer(libVLC);

		final Media m = new Media(libVLC, AndroidUtil.LocationToUri(path));

		mediaPlayer.setMedia(m);
		m.release();

		return mediaPlayer;
	}

	public MediaPlayer getMediaPlayer(String path) {
		return mMediaPlayerList.get(path);
	}

	private void setMediaPlayer(String path, MediaPlayer mediaPlayer) {
		mMediaPlayerList.put(path, mediaPlayer);
	}

	public void pause(String path) {
		try {
			// An unregistered path is a no-op, and any exception from the player is printed rather
			// than thrown to the caller.
			if (mMediaPlayerList.containsKey(path)) {
				final MediaPlayer mediaPlayer = mMediaPlayerList.get(path);
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play(String path) {
		try {
			if (mMediaPlayerList.containsKey(path)) {
				final MediaPlayer mediaPlayer = mMediaPlayerList.get(path);
				mediaPlayer.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void release(String path) {
		try {
			if (mMediaPlayerList.containsKey(path)) {
				// Removing before releasing means the map no longer holds this player even if
				// release throws.
				final MediaPlayer mediaPlayer = mMediaPlayerList.remove(path);
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LibVLC getLibVLC() {
		return sLibVLC;
	}

	public IVLCVout getVLCVout(String path) {
		try {
			// For an unknown path get returns null, the NullPointerException is caught, and the
			// caller receives null.
			return mMediaPlayerList.get(path).getVLCVout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setMediaEventsListener(String path) {
	}

	/**
	 * One listener serves every upload request; only onSuccess acts, and failures are ignored, so
	 * a failed photo stays unmarked.
	 */
	private Request.RequestListener reqListener = new Request.RequestListener() {

		@Override
		public void onStart(Request request) {
		}

		@Override
		public void onSuccess(Request request, Object result) {

			if (request instanceof BOBUploadPhotoRequest) {
				Log.w("UPLOAD", "Upload success");
				final BOBUploadPhotoRequest requestUpload = (BOBUploadPhotoRequest) request;
				// The photo id travels inside the request, so the listener can mark the right
				// stored photo without keeping its own state.
				Photo.markAsUploaded(requestUpload.getPhotoId());
			}
		}

		@Override
		public void onFail(Request request, RequestError error) {
		}

		@Override
		public void onEnd(Request request) {
		}

	};
	/**
	 * Each upload from this instance is queued on this one manager.
	 */
	private final RequestManager reqMgr = new RequestManager();

	public void uploadPhoto(String babyId, String localFile, String photoId) {

		final long requestId = Request.generateRequestId(
				BOBUploadPhotoRequest.class, false);
		// The token is read when the upload is queued, not when it is sent.
		final String token = BOBSystemManager.getInstance().getUserToken();
		final String url = BOBAPI.postBabyFileURL();
		final BOBUploadPhotoRequest requestUpload = new BOBUploadPhotoRequest(
				requestId, url, token, babyId, localFile, photoId);
		requestUpload.setRequestListener(reqListener);
		reqMgr.addRequest(requestUpload);
	}
}
