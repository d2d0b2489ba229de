package com.teldero.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.R;

/**
 * A video player view: a thumbnail with a start button until the video plays, then the video in a
 * TextureView. There is one video at a time (JCMediaManager); it can move from the page into a
 * small window over the page and back.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPARING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	public static final int SCREEN_LAYOUT_NORMAL = 0;
	public static final int SCREEN_LAYOUT_LIST = 1;
	public static final int SCREEN_WINDOW_TINY = 3;

	/** Events told to the PlayerActionListener */
	public static final int ON_CLICK_START_ICON = 0;
	public static final int ON_CLICK_PAUSE = 3;
	public static final int ON_CLICK_RESUME = 4;
	public static final int ON_AUTO_COMPLETE = 6;
	public static final int ON_CLICK_START_THUMB = 101;

	/** Set by the activity when the screen turns to landscape or back. */
	public static boolean isLandscape = false;
	/** True while the video plays in the small window instead of in its page. */
	public static boolean g = false;

	public int currentState = -1;
	public int currentScreen = -1;
	public String url = "";
	public Object[] objects = null;
	/** Where the player is shown, for the play statistics. */
	public String playSource;

	protected PlayerActionListener jcUserAction;
	protected FrameLayout textureViewContainer;
	protected ImageView thumbImageView;
	protected ImageView startButton;
	protected TextView titleTextView;

	public JCVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
		View.inflate(context, R.layout.jc_layout_standard, this);
		textureViewContainer = (FrameLayout) findViewById(R.id.jc_surface_container);
		thumbImageView = (ImageView) findViewById(R.id.jc_thumb);
		startButton = (ImageView) findViewById(R.id.jc_start);
		titleTextView = (TextView) findViewById(R.id.jc_title);
		thumbImageView.setOnClickListener(this);
		startButton.setOnClickListener(this);
		textureViewContainer.setOnClickListener(this);
	}

	public void setJcUserAction(PlayerActionListener jcUserAction) {
		this.jcUserAction = jcUserAction;
	}

	/**
	 * objects[0] is the title, objects[1] the thumbnail's address. Returns false when this player
	 * already plays url.
	 */
	public boolean setUp(String url, int screen, Object... objects) {
		if (this.url.equals(url) && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)
				&& JCVideoPlayerManager.getFirstFloor() == this) {
			return false;
		}
		this.url = url == null ? "" : url;
		this.currentScreen = screen;
		this.objects = objects;
		if (objects != null && objects.length > 0 && objects[0] != null) {
			titleTextView.setText(objects[0].toString());
		}
		setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
		return true;
	}

	/** Shows the controls for state (one of CURRENT_STATE_*). */
	public void setUiWitStateAndScreen(int state) {
		currentState = state;
		boolean showThumb = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPARING
				|| state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE;
		thumbImageView.setVisibility(showThumb ? View.VISIBLE : View.GONE);
		startButton.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING ? View.GONE : View.VISIBLE);
	}

	public boolean isPlaying() {
		return currentState == CURRENT_STATE_PLAYING;
	}

	/** Stops whatever plays and starts loading this player's video. */
	public void prepareMediaPlayer() {
		releaseAllVideos();
		initTextureView();
		addTextureView();
		JCVideoPlayerManager.setFirstFloor(this);
		JCMediaManager.instance().prepare(url);
		setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
	}

	public void initTextureView() {
		JCMediaManager.textureView = new android.view.TextureView(getContext());
		JCMediaManager.textureView.setSurfaceTextureListener(JCMediaManager.instance());
	}

	/** Moves the video's view into this player. */
	public void addTextureView() {
		if (JCMediaManager.textureView == null)
			return;
		ViewGroup parent = (ViewGroup) JCMediaManager.textureView.getParent();
		if (parent != null)
			parent.removeView(JCMediaManager.textureView);
		textureViewContainer.addView(JCMediaManager.textureView,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	public void onClick(View v) {
		if (currentState == CURRENT_STATE_PLAYING) {
			onEvent(ON_CLICK_PAUSE);
			JCMediaManager.instance().mediaPlayer.pause();
			setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
		} else if (currentState == CURRENT_STATE_PAUSE) {
			onEvent(ON_CLICK_RESUME);
			JCMediaManager.instance().mediaPlayer.start();
			setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
		} else if (currentState != CURRENT_STATE_PREPARING && url.length() > 0) {
			onEvent(v == thumbImageView ? ON_CLICK_START_THUMB : ON_CLICK_START_ICON);
			prepareMediaPlayer();
		}
	}

	protected void onEvent(int type) {
		if (jcUserAction != null)
			jcUserAction.onEvent(type, url, currentScreen, objects);
	}

	void onPrepared() {
		VideoPlayState.playing = true;
		setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
	}

	void onAutoCompletion() {
		onEvent(ON_AUTO_COMPLETE);
		VideoPlayState.playing = false;
		setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
	}

	void onError(int what, int extra) {
		VideoPlayState.playing = false;
		setUiWitStateAndScreen(CURRENT_STATE_ERROR);
	}

	/** Back to the thumbnail; a small window takes itself off the page. */
	void onCompletion() {
		setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
		textureViewContainer.removeAllViews();
		if (currentScreen == SCREEN_WINDOW_TINY && getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/**
	 * Moves the playing video into a small player over the page, placed by params (bottom right,
	 * 400 by 226 px when null).
	 */
	public void startWindowTiny(FrameLayout.LayoutParams params) {
		if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
				|| JCVideoPlayerManager.getSecondFloor() != null) {
			return;
		}
		Activity activity = scanForActivity(getContext());
		if (activity == null)
			return;
		ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
		try {
			JCVideoPlayer tiny = getClass().getConstructor(Context.class).newInstance(getContext());
			if (params == null) {
				params = new FrameLayout.LayoutParams(400, 226);
				params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			}
			content.addView(tiny, params);
			tiny.setUp(url, SCREEN_WINDOW_TINY, objects);
			tiny.setUiWitStateAndScreen(currentState);
			tiny.addTextureView();
			JCVideoPlayerManager.setSecondFloor(tiny);
			g = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the small window and gives the video back to its page; false when there was none, so
	 * the back key does its usual work.
	 */
	public static boolean backPress() {
		JCVideoPlayer tiny = JCVideoPlayerManager.getSecondFloor();
		if (tiny == null)
			return false;
		JCVideoPlayerManager.setSecondFloor(null);
		g = false;
		if (tiny.getParent() != null)
			((ViewGroup) tiny.getParent()).removeView(tiny);
		JCVideoPlayer first = JCVideoPlayerManager.getFirstFloor();
		if (first != null) {
			first.setUiWitStateAndScreen(tiny.currentState);
			first.addTextureView();
		}
		return true;
	}

	/** Stops the video and puts every player back to its thumbnail. */
	public static void releaseAllVideos() {
		JCVideoPlayerManager.completeAll();
		JCMediaManager.instance().releaseMediaPlayer();
		VideoPlayState.playing = false;
		g = false;
	}

	static Activity scanForActivity(Context context) {
		if (context instanceof Activity)
			return (Activity) context;
		if (context instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper) context).getBaseContext());
		return null;
	}
}
