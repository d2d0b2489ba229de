package com.teldero.videoplayer;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * The one MediaPlayer that all players share; it draws into the TextureView of the current player
 * and tells that player what happens.
 */
public class JCMediaManager implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static JCMediaManager instance;

	/** The view the video is drawn in; players move it into their own container. */
	public static TextureView textureView;

	public MediaPlayer mediaPlayer = new MediaPlayer();
	private SurfaceTexture savedSurfaceTexture;
	private Surface surface;

	public static synchronized JCMediaManager instance() {
		if (instance == null)
			instance = new JCMediaManager();
		return instance;
	}

	/** Starts loading url; playback starts once it is prepared. */
	public void prepare(String url) {
		mediaPlayer.release();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setDataSource(url);
			if (surface != null)
				mediaPlayer.setSurface(surface);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void releaseMediaPlayer() {
		mediaPlayer.release();
		savedSurfaceTexture = null;
		surface = null;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		if (savedSurfaceTexture == null) {
			savedSurfaceTexture = surfaceTexture;
			surface = new Surface(surfaceTexture);
			try {
				mediaPlayer.setSurface(surface);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else if (textureView != null && textureView.getSurfaceTexture() != savedSurfaceTexture) {
			// a new view for the video that is playing: it keeps drawing into the same surface
			textureView.setSurfaceTexture(savedSurfaceTexture);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		return savedSurfaceTexture == null;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		JCVideoPlayer current = JCVideoPlayerManager.getCurrent();
		if (current != null)
			current.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		JCVideoPlayer current = JCVideoPlayerManager.getCurrent();
		if (current != null)
			current.onAutoCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		JCVideoPlayer current = JCVideoPlayerManager.getCurrent();
		if (current != null)
			current.onError(what, extra);
		return true;
	}
}
