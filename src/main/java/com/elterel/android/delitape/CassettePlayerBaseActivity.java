/*
 * Runs the cassette player screen: a full-screen activity that lays a game-engine render surface
 * under an Android control panel. It turns touches on the reels, the cassette and the panel into
 * playback commands for a bound music service and a cassette controller. onCreate builds the
 * controller, the deck and the views, then starts and binds the service; the engine's
 * onCreateScene places the reels relative to the selected cassette. A shared viewState (panel
 * shown, hidden or menu) decides how taps, swipes and the back and menu keys act. Screenshot
 * sharing and the media picker's result also route through here.
 */
package com.elterel.android.delitape;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.elterel.android.delitape.analytics.Event;
import com.elterel.android.delitape.analytics.EventParams;
import com.elterel.android.delitape.analytics.ParamKey;
import com.elterel.android.delitape.cassettedeck.CassetteController;
import com.elterel.android.delitape.cassettedeck.CassetteLabel;
import com.elterel.android.delitape.cassettedeck.CassetteType;
import com.elterel.android.delitape.cassettedeck.CassetteView;
import com.elterel.android.delitape.cassettedeck.ReelArc;
import com.elterel.android.delitape.cassettedeck.SpriteLoader;
import com.elterel.android.delitape.media.MediaActivity;
import com.elterel.android.delitape.media.MediaCategory;
import com.elterel.android.resources.AnimationResources;
import com.elterel.android.resources.DrawableResources;
import com.elterel.android.resources.IdResources;
import com.elterel.android.resources.LayoutResources;
import com.elterel.android.resources.StringResources;

import java.util.Date;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.FileUtils;
import org.andengine.util.modifier.ease.EaseQuintIn;
import org.andengine.util.modifier.ease.EaseQuintOut;

/**
 * Base activity of the cassette player.  It contains the logic for user 
 * interaction and drawing the media player with animations.
 */
public abstract class CassettePlayerBaseActivity 
		extends SimpleBaseGameActivity
		implements OnTouchListener, IOnAreaTouchListener, IOnSceneTouchListener {
	
	protected abstract String getAppName();
	protected abstract String getFacebookAppId();
	protected abstract Intent getServiceIntent();
	protected abstract String getFlurryKey();
	
	protected abstract boolean isProVersion();
	
	/**
	 * Display density from onCreate; onTouch multiplies it into the tap threshold so a tap is
	 * measured in density-independent units.
	 */
	private float density = 1;
	

	/**
	 * Stored as sprite user data; onAreaTouched compares the touched sprite's user data against
	 * these tags to tell the reels and the cassette apart.
	 */
	public static String leftWheelTag = "LEFT_WHEEL";
	public static String rightWheelTag = "RIGHT_WHEEL";
	public static String cassetteTag = "CASSETTE";

	/**
	 * Scene built in onCreateScene. It carries the screen capture, the update handler and the
	 * slide animation registered by animateTransition.
	 */
	Scene scene;
	CassetteView cassetteView;
	CassetteView nextCassetteView;
	
	Sprite leftWheelSprite;
	Sprite leftWheelHub;
	ReelArc leftWheelShape;

	Sprite rightWheelSprite;
	Sprite rightWheelHub;
	ReelArc rightWheelShape;
	
	/**
	 * updateLabel writes new labels into nextCassetteLabel only; cassetteLabel is the one already
	 * shown.
	 */
	CassetteLabel cassetteLabel;
	CassetteLabel nextCassetteLabel;
	private float touchDownX;
	private float touchDownY;

	/**
	 * Seek timer created on each rewind or forward press and cancelled on release.
	 */
	private SeekTimer seekTask;
	
	/**
	 * Top-left reel positions, recomputed in onCreateScene from the cassette position; the centres
	 * and hub corners below are derived from them.
	 */
	private PointF leftWheelPos = new PointF();
	private PointF rightWheelPos = new PointF();
	PointF leftWheelCenter = new PointF();
	PointF leftWheelCorner = new PointF();
	PointF rightWheelCenter = new PointF();
	PointF rightWheelCorner = new PointF();
	
	/**
	 * Screen size in pixels, captured in onCreate before the engine is created because
	 * onCreateEngineOptions sizes the camera from it.
	 */
	Point screenSize;  
	
	/**
	 * Set once the service connection reports a bind; serviceBound guards every call that needs
	 * the service.
	 */
	MusicPlayerService musicService;
	boolean serviceBound;
	// results handed back while waiting for the service
	private int bindWaits;
	
	/** Main app controls */
	private LinearLayout panelLayout;
	private LinearLayout panelContent;
	private LinearLayout buttonBar;

	PlaybackController playerController;
	private ProgressDialog progressDialog;
	
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	ImageButton playButton;
	private ImageButton sourceButton;
	private ImageButton shuffleButton;
	private ImageButton repeatButton;
	
	/**
	 * idleTimer runs while the panel is shown and is restarted on interaction; menuTimer bounds
	 * how long the menu state lasts.
	 */
	private IdleTimer idleTimer;
	private IdleTimer menuTimer;
	
	/**
	 * Both set to a seventh of the shorter screen side in onResume.
	 */
	private int wheelRadius;
	private int wheelRadiusTemp;
	
	/**
	 * Cassette controller; it is also the playback controller's listener, so playback changes
	 * reach the deck.
	 */
	CassetteController deck;
	
	Boolean rightReelUnder = null;
	/**
	 * Kept as a field so shareScreenshot can re-attach and use the same capture entity that
	 * onCreateScene attached.
	 */
	final ScreenCapture screenCapture = new ScreenCapture();
	
	AppSettings settings = null;

	/**
	 * Everything the engine needs must be ready before super.onCreate, because the engine base
	 * activity builds its engine options and engine there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		settings = AppSettings.getInstance(getApplicationContext(), getAppName(), getFacebookAppId());
		
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
	    screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
	    density = metrics.density;
	    
	    // Only an exact 320x240 display counts as small; the flag is passed to each CassetteView.
	    if (screenSize.x == 320 && screenSize.y == 240) {
	    	isSmallScreen = true;
	    }
		
		// Creates mEngine via onCreateEngineOptions and onCreateEngine, which is why screenSize
		// had to be set first.
		super.onCreate(savedInstanceState);
		
		// initialize the controller
		playerController = new PlaybackController();
		// The controller keeps this activity until onDestroy clears it.
		playerController.setActivity(this);
		
		setContentView(LayoutResources.player);
		
		// The deck is wired as the controller's listener right after creation, so it receives
		// every playback event.
		deck = new CassetteController(playerController);
		playerController.setListener(deck);
		
		rewindButton = (ImageButton) findViewById(IdResources.rewindButton);
		rewindButton.setOnTouchListener(this);
		
		forwardButton = (ImageButton) findViewById(IdResources.forwardButton);
		forwardButton.setOnTouchListener(this);
		
		sourceButton = (ImageButton) findViewById(IdResources.sourceButton);
		playButton = (ImageButton) findViewById(IdResources.playButton);
		shuffleButton = (ImageButton) findViewById(IdResources.shuffleButton);
		repeatButton = (ImageButton) findViewById(IdResources.repeatButton);
		
		panelLayout = (LinearLayout) findViewById(IdResources.panelLayout);
		panelContent = (LinearLayout) findViewById(IdResources.panelContent);
		idleTimer = new IdleTimer(this);
		menuTimer = new IdleTimer(this, (byte) 0);
		
		buttonBar = (LinearLayout) findViewById(IdResources.buttonBar);
		buttonBar.setOnTouchListener(this);
		
		// startService before bindService keeps the service running after the activity unbinds in
		// onDestroy; onStop stops it only when nothing is playing.
		Intent intent = getServiceIntent();
		startService(intent);
		bindService(intent, musicConnection, BIND_AUTO_CREATE);
		
		FrameLayout rootLayout = (FrameLayout) findViewById(IdResources.rootLayout);
		
		// onSetContentView is empty, so the render surface is made here against the engine created
		// by super.onCreate.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setOnTouchListener(this);
		mRenderSurfaceView.setRenderer(mEngine, this);
		
		// Inserted at index 0 so the engine view draws beneath the panel and buttons already in
		// the layout.
		rootLayout.addView(this.mRenderSurfaceView, 0);
		
		// The service is not bound yet, so these calls store the setting and set the button icons;
		// the station is not touched.
		setRepeat(settings.isRepeat());
		setShuffle(settings.isShuffle());
		
		showPanel();
	}
	
	/**
	 * Records the start of this session and, only on the first session ever (stored value 0), the
	 * first-session time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		FlurryAgent.a();
		FlurryAgent.b();
		
		long now = System.currentTimeMillis();
		settings.setSessionStarted(now);
		if (settings.getFirstSessionStarted() == 0) {
			settings.setFirstSessionStarted(now);
		}
		
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, getFlurryKey());
	}
	
	/**
	 * Persists the design, tells the deck which tape is selected, builds the next cassette view
	 * from the deck's selected tape, and hands the rest to a DelayedUiThread.
	 */
	public final void changeSkin (final int design) {
		AppSettings.getInstance().setDesign(design);
		
		// set the new tape index
		deck.reportTapeSelected(design, false);
		
		nextCassetteView = new CassetteView(deck.getReelPhysics().getSelectedTape(), this, isSmallScreen);
		new DelayedUiThread(this, "skin-check", design).start();
	}

	/** Rebuilds the label when the track, the tape type or the tape position change */
	public final synchronized void updateLabel() {

		// Called before onCreateScene has a cassette view, this does nothing.
		if (playerController == null || cassetteView == null) {
			return; // don't update till we've started
		}

		// currentWidth is the cassette view's x position; a change in it forces a rebuild like a
		// change of track.
		final float currentWidth = cassetteView.getPosition().x;
		final CassetteType currentType = cassetteView.getType();
		
		final String trackTitle = playerController.getDetail();
		final String trackArtist = playerController.getSubtitle();
		final String trackAlbum = playerController.getTitle();
		
		// A rebuild happens when there is no label yet, any field is null, or any value differs
		// from what the last rebuild used, so an unchanged track does not make a new label.
		if (cassetteLabel == null || trackArtist == null || !trackArtist.equals(lastArtist) ||
				trackAlbum == null || !trackAlbum.equals(lastAlbum) ||
				trackTitle == null || !trackTitle.equals(lastTitle) || 
				currentType == null || !currentType.equals(lastDeckStyle) ||
				currentWidth != lastWidth) {
			
			// Bottom line is "artist - album", or just the one that is non-empty; for example
			// artist "A" with album "" gives "A".
			final StringBuffer bottomText = new StringBuffer();
			if (trackArtist != null && trackArtist.length() > 0) {
				bottomText.append(trackArtist);
			}
			if (trackAlbum != null && trackAlbum.length() > 0) {
				if (bottomText.length() > 0) {
					bottomText.append(" - ");
				}
				bottomText.append(trackAlbum);
			}
			// With neither artist nor album the bottom text becomes a single space rather than an
			// empty string.
			if (bottomText.length() == 0) {
				bottomText.append(" ");
			}
			// The new label goes to nextCassetteLabel; the shown cassetteLabel is left as it is.
			nextCassetteLabel = new CassetteLabel(this, screenSize.y, 
					currentType, trackTitle, bottomText.toString(), currentWidth);
			
			// Remember what this label was built from for the next comparison.
			lastAlbum = trackAlbum;
			lastArtist = trackArtist;
			lastDeckStyle = currentType;
			lastTitle = trackTitle;
			lastWidth = currentWidth;
		}
	}
	
	/**
	 * Cache of the values the last label was built from; all start null, so the first call after
	 * setup rebuilds.
	 */
	private CassetteType lastDeckStyle = null; 
	private String lastTitle = null;
	private String lastArtist = null;
	private String lastAlbum = null;
	private float lastWidth = Float.MIN_VALUE;
	
	/**
	 * Left empty on purpose: onCreate sets its own layout and adds the render surface itself.
	 */
	@Override
	protected void onSetContentView() {
	}
	
	/**
	 * Playback is paused and stopped whenever the activity leaves the foreground.
	 */
	@Override 
	protected void onPause(){
	    super.onPause();
	    if (playerController != null) {
	    	playerController.pauseAndStop();
	    }
	}
	
	/**
	 * Recomputes the reel radius, fixes the play button icon and starts a media check thread.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wheelBase = Math.min(dm.heightPixels, dm.widthPixels);

		// For example a 800x480 screen gives 480 / 7 = 68 pixels, integer division.
		wheelRadiusTemp = wheelBase / 7;
		wheelRadius = wheelBase / 7;
		
		// set button correctly based on music state
		if (playerController != null && playerController.isPlaying()) {
			playButton.setImageResource(DrawableResources.pauseButton);
		}
		
		new MediaQueryThread (this, "no-music-check").start();
	}

	/**
	 * Only the menu key is reported as handled; the result of super.onKeyUp is ignored.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		boolean handled = false;
		
		switch (keyCode) {
		// The menu key toggles viewState 2, the menu state,
		// which menuTimer ends again after it runs out.
		case KeyEvent.KEYCODE_MENU:
			if (viewState != 2) {
				viewState = 2; // show the menu
				menuTimer.cancel();
				menuTimer.start();
			} else {
				resetViewState();
			}
			handled = true;
			break;
		}
		
		return handled;
	}


	/**
	 * The player needs no engine audio; touches go through ChainedTouchEngine.
	 */
	@Override 
	public Engine onCreateEngine(final EngineOptions eo){
		eo.getAudioOptions().setNeedsMusic(false);
		eo.getAudioOptions().setNeedsSound(false);
		
		return new ChainedTouchEngine(eo, this);
	}
	
	/**
	 * The camera spans the screen in pixels with the ratio policy at the same size, so scene
	 * coordinates equal screen pixels; the first flag requests full screen.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		final Camera camera = new Camera(0, 0, screenSize.x, screenSize.y);
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, 
				new RatioResolutionPolicy(screenSize.x, screenSize.y), camera);
	}

	@Override
	public void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	/**
	 * Builds the scene: both reels and hubs are scaled to match the cassette sprite and placed
	 * relative to the cassette's position in fractions of the screen height.
	 */
	@Override
	public Scene onCreateScene() {
		this.scene = new Scene();

		scene.setBackground(new Background(0, 0, 0));

		// Sized from the deck's selected tape; its sprite's Y scale becomes the scale for every
		// reel part.
		nextCassetteView = new CassetteView(deck.getReelPhysics().getSelectedTape(), this, isSmallScreen);
		final float scale = nextCassetteView.getSprite().getSprite().getScaleY();
		
		leftWheelSprite = SpriteLoader.createSprite(leftWheelPos.x, leftWheelPos.y, 
				DrawableResources.wheel, this, null, TextureOptions.BILINEAR_PREMULTIPLYALPHA).getSprite();
		leftWheelSprite.setUserData(leftWheelTag);
		leftWheelSprite.setScale(scale);

		rightWheelSprite = SpriteLoader.createSprite(rightWheelPos.x, rightWheelPos.y, 
				DrawableResources.wheel, this, null, TextureOptions.BILINEAR_PREMULTIPLYALPHA).getSprite();
		rightWheelSprite.setUserData(rightWheelTag);
		rightWheelSprite.setScale(scale);
		
		// calculate positions for the wheel
		float correctionOffset = (leftWheelSprite.getHeight() * scale)/2 - (leftWheelSprite.getHeight()/2);
		// correctionOffset equals h * (scale - 1) / 2, the shift that scaling about the sprite
		// centre causes; for h = 100 and scale 1.5 it is 25.
		leftWheelPos = new PointF(
				screenSize.y * .249f + correctionOffset + nextCassetteView.getPosition().x, 
				screenSize.y * .244f + correctionOffset + nextCassetteView.getPosition().y);
		leftWheelSprite.setPosition(leftWheelPos.x, leftWheelPos.y);
		// Centres use unscaled sizes, since scaling about the centre leaves the centre in place.
		leftWheelCenter.x = leftWheelPos.x + leftWheelSprite.getWidth()/2;
		leftWheelCenter.y = leftWheelPos.y + leftWheelSprite.getHeight()/2;
		
		rightWheelPos = new PointF(
				screenSize.y * 1.07f + correctionOffset + nextCassetteView.getPosition().x,
				screenSize.y * .244f + correctionOffset + nextCassetteView.getPosition().y);
		rightWheelSprite.setPosition(rightWheelPos.x, rightWheelPos.y);
		rightWheelCenter.x = rightWheelPos.x + rightWheelSprite.getWidth()/2;
		rightWheelCenter.y = rightWheelPos.y + rightWheelSprite.getHeight()/2;
		
		leftWheelHub = SpriteLoader.createSprite(leftWheelPos.x, leftWheelPos.y, 
				DrawableResources.wheelHub, this, null, TextureOptions.BILINEAR_PREMULTIPLYALPHA).getSprite();
		// Hubs scale from their top-left corner, so their corner is set from the reel centre minus
		// half the scaled size to keep them centred.
		leftWheelHub.setScaleCenter(0, 0);
		leftWheelHub.setScale(scale);
		leftWheelCorner.x = leftWheelCenter.x - leftWheelHub.getWidthScaled()/2;
		leftWheelCorner.y = leftWheelCenter.y - leftWheelHub.getHeightScaled()/2;
		leftWheelHub.setPosition(leftWheelCorner.x, leftWheelCorner.y);
		
		rightWheelHub = SpriteLoader.createSprite(rightWheelPos.x, rightWheelPos.y, 
				DrawableResources.wheelHub, this, null, TextureOptions.BILINEAR_PREMULTIPLYALPHA).getSprite();
		rightWheelHub.setScaleCenter(0, 0);
		rightWheelHub.setScale(scale);
		rightWheelCorner.x = rightWheelCenter.x - rightWheelHub.getWidthScaled()/2;
		rightWheelCorner.y = rightWheelCenter.y - rightWheelHub.getHeightScaled()/2;
		rightWheelHub.setPosition(rightWheelCorner.x, rightWheelCorner.y);
		
		// Registration lets onAreaTouched receive touches on the reel sprites.
		scene.registerTouchArea(leftWheelSprite);
		scene.registerTouchArea(rightWheelSprite);
		
		// Arc at the left reel centre starting at angle 0, with outer radius the scaled reel
		// half-width and inner radius the scaled hub half-width; the right arc starts at pi.
		leftWheelShape = ReelArc.create(
				new PointF(leftWheelCenter.x, leftWheelCenter.y), 
				0, leftWheelSprite.getWidthScaled()/2, leftWheelHub.getWidthScaled()/2);
		leftWheelShape.setColor(0, 0, 0, 1);
		
		rightWheelShape = ReelArc.create(
				new PointF(rightWheelCenter.x, rightWheelCenter.y), 
				(float)Math.PI, rightWheelSprite.getWidthScaled()/2, rightWheelHub.getWidthScaled()/2);
		rightWheelShape.setColor(0, 0, 0, 1);

		// The capture entity is attached once here; shareScreenshot moves it to the end of the
		// children before capturing.
		scene.attachChild(screenCapture);
		
		// Per-frame work runs in UpdateHandler; scene and area touches come back to this activity.
		scene.registerUpdateHandler(new UpdateHandler(this));
		scene.setOnSceneTouchListener(this);
		scene.setOnAreaTouchListener(this);
		
		return this.scene;
	}
	
	private boolean isSmallScreen = false;
	boolean sharing = false;
	
	/**
	 * 0 means the panel is shown, 1 hidden, and the literal 2 used elsewhere marks the menu state.
	 */
	private int viewState = panelHidden;
	private static final int panelShown = 0;
	private static final int panelHidden = 1;
	
	/**
	 * Callbacks from binding the music service go to CassetteServiceConnection with this activity.
	 */
	private ServiceConnection musicConnection = new CassetteServiceConnection(this);
	private PointF touchStart = new PointF();

    /** Start time of the current seek button press */
	private long pressStartTime = 0;
	
	/**
	 * reportNoMusic posts message -1 here, so the no-music case is handled on the handler's
	 * thread.
	 */
	private Handler uiHandler = new ErrorHandler(this);

	/**
	 * On down, records the touch start and the reel press time; on up or cancel, compares the
	 * elapsed time and, for the cassette, the swipe length.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent event, ITouchArea area, float x, float y) {
		boolean handled = false;
		Sprite sprite = (Sprite)area;
		if (event.isActionDown()){
			touchStart.x = x;
			touchStart.y = y;
			// Holding the left wheel scrubs back and the right wheel forward, except in radio mode,
			// where the wheels do not change playback.
			if (leftWheelTag.equals(sprite.getUserData())) {
				leftPressTime = System.currentTimeMillis();
				if (AppSettings.getInstance().getMode() != StationType.Radio) {
					deck.setScrubbing(false);
				}
				
				handled = true;
			}
			else if (rightWheelTag.equals(sprite.getUserData())) {
				rightPressTime = System.currentTimeMillis();
				if (AppSettings.getInstance().getMode() != StationType.Radio) {
					deck.setScrubbing(true);
				}
				
				handled = true;
			}		
			}
			else if (event.isActionUp() || event.isActionCancel()) {
				// Spin steps are applied on any release, before checking which sprite was touched.
				long pressTime = System.currentTimeMillis();
				deck.applySpinSteps();
				
				if (leftWheelTag.equals(sprite.getUserData())) {
					long elapsed = pressTime - leftPressTime;
					// A press shorter than 500 ms counts as a click: left rewinds and right skips
					// the tape; a longer hold only scrubbed.
					if (elapsed < 500) {
						deck.rewindTape();
					}
					handled = true;
				}
				else if (rightWheelTag.equals(sprite.getUserData())) {
					long elapsed = pressTime - rightPressTime;
					if (elapsed < 500) {
						deck.skipTape();
					}
					handled = true;
				}
				else if (cassetteTag.equals(sprite.getUserData())) {
					// On a 800x480 screen the tap passes when it moved at most 96 px and ends with
					// y between 160 and 320 and x between 200 and 600; the integer math divides
					// after multiplying.
					double swipeX = x - touchStart.x;
					double swipeY = y - touchStart.y;
					double length = Math.sqrt((swipeX * swipeX) + (swipeY * swipeY));
					// only a short tap in the middle of the screen counts
					if (length <= screenSize.y/5 && y >= screenSize.y * 1/3 && y <= screenSize.y * 2/3 &&
							x >= screenSize.x * 1/4 && x <= screenSize.x * 3/4) 
					{
						// Play or pause runs on its own thread, not on the engine's touch thread.
						new PlayPauseThread(this).start();
						handled = true;
					}
				}
			}
			return handled;
	}

	/**
	 * Scene touches are left unhandled; area touches and view touches do the work.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		return false;
	}

	private long leftPressTime = 0;
	private long rightPressTime = 0;
	
	/**
	 * Releases listeners and the service binding before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
    	if (playerController != null) {
    		playerController.releaseListener();
    		playerController.clearActivity(this);
    	}

		// Detaches the listeners set in onCreate so the views no longer hold this activity.
		rewindButton.setOnTouchListener(null);
		forwardButton.setOnTouchListener(null);
		buttonBar.setOnTouchListener(null);
		
		// Unbinds only if the connection reported a bind, since unbinding an unbound connection
		// throws.
		if (serviceBound) {
	    	unbindService(musicConnection);
	    	serviceBound = false;
		}
		
    	super.onDestroy();
    }
    
    /**
     * The click handlers post their work to the UI thread as runnables taking this activity.
     */
    public void onNextTapeClick(View view) {
    	runOnUiThread(new NextTapeRunnable(this));
    }
    
    public void onPlayClick(View view) {
    	runOnUiThread(new TogglePlaybackRunnable(this));
    }
    
    
    /**
     * Called from playback code that may be off the UI thread; the icon change is posted to the UI
     * thread.
     */
    public final void onMusicStarted() {
    	runOnUiThread(new PauseIconRunnable(this));
    }
    
    public final void onMusicStopped() {
    	runOnUiThread(new PlayIconRunnable(this));
    }
    
    public void onSourceClick(View view) {
    	runOnUiThread(new StopPlaybackRunnable(this));
    }
    
    public void onEjectClick(View view) {		
    	runOnUiThread(new OpenMediaRunnable(this));
    }
    
    /**
     * Sets sharing and logs the share-menu event with the tape, music source, total use in seconds
     * and days since first use.
     */
    public void onShareClick(View view) {
    	sharing = true;
    	
    	long totalUsedSeconds = AppSettings.getInstance().getTrackLengthSeconds(AppSettings.getInstance().getSessionDuration());
    	
    	FlurryAgent.a (Event.showShareMenu.toString(), 
    			new EventParams()
    				.put(ParamKey.tapeId, AppSettings.getInstance().getDesignName())
    				.put(ParamKey.musicSource, AppSettings.getInstance().getFileExtension())
    				.put(ParamKey.totalUsageDuration, String.valueOf(totalUsedSeconds))
    				.put(ParamKey.daysSinceFirstUse, String.valueOf(AppSettings.getInstance().getDaysSinceFirstSession()))
    				.getParams()
    			);
    }
    
    public void onShuffleClick(View view) {
    	boolean shuffle = !settings.isShuffle();
    	setShuffle(shuffle);
    	restartIdleTimer();
    }
    
    /**
     * Stores the setting, pushes it to the service's current station when bound and a station
     * exists, then updates the icon.
     */
    private void setShuffle (boolean shuffle) {
    	settings.setShuffle(shuffle);
    	if (musicService != null && serviceBound) {
    		Station station = musicService.getStation();
    		if (station != null) {
    			station.setShuffle(shuffle);
    		}
    	}
    	if (shuffle) {
    		shuffleButton.setImageResource(DrawableResources.shuffleOn);
    	} else {
    		shuffleButton.setImageResource(DrawableResources.shuffleOff);
    	}
    }
    
    public void onRepeatClick(View view) {
    	boolean repeat = !settings.isRepeat();
    	setRepeat(repeat);
    	restartIdleTimer();
    }
    
    /**
     * Same steps as setShuffle, for repeat.
     */
    private void setRepeat (boolean repeat) {
    	settings.setRepeat(repeat);
    	if (musicService != null && serviceBound) {
    		Station station = musicService.getStation();
    		if (station != null) {
    			station.setRepeat(repeat);
    		}
    	}
    	if (repeat) {
    		repeatButton.setImageResource(DrawableResources.repeatOn);
    	} else {
    		repeatButton.setImageResource(DrawableResources.repeatOff);
    	}
    }
    
    /**
     * Builds a share text that fits 110 characters, shows a progress dialog, then captures the
     * screen to a PNG file whose callback shares it with that text.
     */
    public final void shareScreenshot() {
    	String artist = null;
    	String shareText = null;
    	String title = null;
    	
    	if (playerController != null) {
    		title = playerController.getDetail();
    	}
    	if (playerController != null) {
    		artist = playerController.getSubtitle();
    	}
    	
    	boolean hasArtist = artist != null && artist.length() > 0;
    	boolean hasTitle = title != null && title.length() > 0;
    	
    	// Mp3 mode, or no mode set, picks from several templates; any other mode uses one title
    	// template.
    	StationType mode = settings.getMode();
    	if (mode == null || mode == StationType.Mp3) {
    		// Each template has @appname removed and @apppage filled in before its length is
    		// checked.
    		shareText = this.getString(StringResources.shareDefault).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		
    		String detailedShareText = formatString(title, artist, StringResources.shareFull).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		String mediumShareText  = formatString(title, artist, StringResources.shareArtist).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		String shortShareText = formatString(title, artist, StringResources.shareTitle).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		
    		// With both artist and title, the choices are tried in order full, title-only,
    		// artist-only; if none fits 110 characters the default text stays.
    		if (hasArtist && hasTitle) {		
    			// use best possible option
    			if (detailedShareText.length() <= 110) {
    				shareText = detailedShareText;
    			}
    			else if (shortShareText.length() <= 110) {
    				shareText = shortShareText;
    			}
    			else if (mediumShareText.length() <= 110) {
    				shareText = mediumShareText;
    			}
    		}
    		else if (hasArtist) {
    			if (mediumShareText.length() <= 110) {
    				shareText = mediumShareText;
    			}
    		}
    		else if (hasTitle) {
    			if (shortShareText.length() <= 110) {
    				shareText = shortShareText;
    			}
    		}
    	}
    	else {
    		// Artist and title are joined as "artist - title"; with only the artist, the artist is
    		// used as the title.
    		if (artist != null && title != null) {
    			title = artist + " - " + title;
    		}
    		else if (title == null){
    			title = artist;
    		}
    		
    		if (title != null) {
    			shareText = formatString(title, null, StringResources.shareTitle).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		}
    		else {
    			shareText = formatString(title, null, StringResources.shareDefault).replaceAll("@appname", "").replaceAll("@apppage", "http://app.musicplayer.example");
    		}
    	}
    	
    	int imageWidth = screenSize.x;
    	int imageHeight = screenSize.y;
    	
    	// The PNG name carries the current millisecond time and a "pre_" prefix.
    	FileUtils.ensureDirectoriesExistOnExternalStorage(this, "info");
    	String preOutFileName = "Tape_"+System.currentTimeMillis()+".png";
    	String outFileName = FileUtils.getAbsolutePathOnExternalStorage(this, "pre_"+preOutFileName);
    		
    	// ShowProgressRunnable fills dh on the UI thread; this thread polls it.
    	DialogHolder dh = new DialogHolder();
    	runOnUiThread(new ShowProgressRunnable(this, dh));
    	long startTime = System.currentTimeMillis();
		// Checks every 50 ms for about 1 s; if the dialog has not appeared by then, a failure
		// message is shown and nothing is captured.
		while (dh.progressDialog == null) {
			if (System.currentTimeMillis() - startTime < 1000) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					
				}
			} else {
				break;
			}
		}
    	
    	if (dh.progressDialog == null) {
    		showToast(this.getString(StringResources.shareFailed));
    	} else {
    		// use the scene capture to write the image
    		
    		AppSettings.deleteCachedImages(this);
    		// Detach then re-attach puts the capture entity at the end of the scene's children, so
    		// it is drawn after everything else.
    		scene.detachChild(screenCapture);
    		scene.attachChild(screenCapture);
    		screenCapture.capture(imageWidth, imageHeight, outFileName, 
    				new ShareCaptureCallback(this, dh.progressDialog, shareText));
    	}
    }
    
    /**
     * Safe to call from any thread, since the toast is posted to the UI thread.
     */
    void showToast(final String message) {
    	runOnUiThread(new ShowMessageRunnable(this, message));
    }
    
    private String formatString (String trackName, String artist, 
    		int formatId) {
    	String output = getString(formatId);
    	if (trackName != null) {
    		output = output.replace("@title", trackName);
    	}
    	if (artist != null) {
    		output = output.replace("@artist", artist);
    	}
    	return output;
    }
	
	/**
	 * Handles the seek buttons, the button bar and the render surface. It returns false so the
	 * views still do their own handling.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		// A touch down while the panel is shown restarts the idle timer.
		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && viewState == panelShown) {
			idleTimer.cancel();
			idleTimer.start();
		}
		
		// Rewind press: a hold seeks back through SeekTimer; a release within 500 ms goes to the
		// previous track if the service is bound.
		if (view.getId() == IdResources.rewindButton) {
			if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
				pressStartTime = System.currentTimeMillis();
				// start a seek process to manage skipping back
				// within the current track
				seekTask = new SeekTimer(this, -1, this);
				seekTask.start();
				restartIdleTimer();
				
			} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
				// Needs the seekTask that the matching ACTION_DOWN created.
				seekTask.cancel();
				
				if ((System.currentTimeMillis() - pressStartTime) < 500 && serviceBound) {
					musicService.previous();
				}
				pressStartTime = 0;
			}
		} else if (view.getId() == IdResources.forwardButton) {
			if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
				// Forward press works as rewind but seeks ahead and releases to the next track.
				pressStartTime = new Date().getTime();
				// start a seek process to manage skipping forward within
				// the current track
				seekTask = new SeekTimer(this, 1, this);
				seekTask.start();
				restartIdleTimer();
				
			} else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
				seekTask.cancel();
				
				if ((new Date().getTime() - pressStartTime) < 500 && serviceBound) {
					musicService.next();
				} 
				pressStartTime = 0;
			}
		} else if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
			touchDownY = event.getY();
			touchDownX = event.getX();
		} 
		else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
			// xd and yd are absolute distances for the direction tests; dx and dy keep the sign
			// for the direction.
			float xd = Math.abs(event.getX() - touchDownX);
			float yd = Math.abs(event.getY() - touchDownY);
			float dx = event.getX() - touchDownX;
			float dy = event.getY() - touchDownY;
			
			double touchUpLength = Math.sqrt(dx*dx + dy*dy);
			// A tap moves less than 25 dp, for example 37.5 px at density 1.5. It hides a shown
			// panel unless it lands in the bottom fifth, and shows a hidden one when it began
			// below 60% or above a third of the height.
			if (touchUpLength < 25 * density) {
				if (viewState == panelShown && event.getY() < screenSize.y * 4 / 5) {
					hidePanel();
				}
				else if (viewState == panelHidden && touchDownY > screenSize.y * 6 / 10) {
					showPanel();
				}
				else if (viewState == panelHidden && touchDownY < screenSize.y * 1 / 3) {
					showPanel();
				}
			}
			// Vertical swipes need length over a fifth of the height and the vertical move over
			// 1.25 times the horizontal one; for 480 px high that is over 96 px.
			if (viewState != 2 && touchUpLength > (screenSize.y/5) && dy > 0 && dy > (xd * 5)/4) {
				boolean show = true;
				if (viewState == panelShown && event.getY() >= screenSize.y * 3 / 4) {
					show = false; // don't show the menu if touching it
				}
				if (viewState == panelShown) {
					hidePanel();
				}
				if (show) {
					showPanel();
				}
			} else if (viewState != 2 && touchUpLength > (screenSize.y/5) && dy < 0 && -dy > (xd * 5)/4) {
				showPanel();
			} else if (viewState != 2 && touchUpLength > (screenSize.x/7) && dx > 0 && dx > (yd * 5)/4) {
				int newIndex = deck.getReelPhysics().getTapes().nextIndex(settings.getDesign());
				animateTransition(false, newIndex);
			} else if (viewState != 2 && touchUpLength > (screenSize.x/7) && dx < 0 && -dx > (yd * 5)/4) {
				navigateNext();
			}
			// In the menu state, an upward swipe leaves the menu and hides the panel.
			if (viewState == 2 && touchUpLength > (screenSize.y/5) && dy < 0 && -dy > (xd * 5)/4){
				resetViewState();
				hidePanel();
			}
		}
		return false;
	}
	
	/**
	 * Selects the tape at previousIndex of the current design and slides the scene with forward
	 * set to true.
	 */
	final void navigateNext() {
		int newIndex = deck.getReelPhysics().getTapes().previousIndex(settings.getDesign());
		animateTransition(true, newIndex);
	}
	
	/**
	 * Slides the whole scene off one side, swaps the cassette through CassetteFadeModifier, and
	 * slides it back in from the other side.
	 */
	private void animateTransition(boolean forward, final int newIndex) {
		float fromX;
		float toX;
		if (forward) {
			fromX = -screenSize.x * 1.3f;
			toX = screenSize.x * 1.3f;
		} else {
			fromX = screenSize.x * 1.3f;
			toX = -screenSize.x * 1.3f;
		}		
		
		// On 800 px wide and forward true: 0.4 s out to -1040 with quint-in easing, then in from
		// 1040 to 0 over 0.5 s with quint-out.
		final SequenceEntityModifier cassetteOut = new SequenceEntityModifier(		
				new MoveXModifier(0.4f, 0f, fromX, EaseQuintIn.getInstance()),
				new CassetteFadeModifier(newIndex, this),
				new MoveXModifier(0.5f, toX, 0f, EaseQuintOut.getInstance()));
		
		// The modifier is on the scene, so the reels move together with the cassette.
		scene.registerEntityModifier(cassetteOut);
	}
	
	/**
	 * Leaves the menu state and stops its timer; the panel itself is not changed.
	 */
	final void resetViewState() {
		menuTimer.cancel();
		viewState = panelHidden;
	}
	
	/**
	 * Removing panelContent before adding it keeps it attached exactly once when showPanel runs
	 * again.
	 */
	private void showPanel() {
		panelLayout.removeView(panelContent);
		panelLayout.addView(panelContent);
        panelLayout.startAnimation(AnimationUtils.loadAnimation(this, AnimationResources.panelIn));
        panelLayout.setVisibility(View.VISIBLE);
        panelLayout.bringToFront();
    	idleTimer.start();
        viewState = panelShown;
	}
	
	/**
	 * The idle timer stops when the panel hides, so it only counts while the panel is visible.
	 */
	final void hidePanel() {
		idleTimer.cancel();
        panelLayout.startAnimation(AnimationUtils.loadAnimation(this, AnimationResources.panelOut));
        panelLayout.setVisibility(View.INVISIBLE);
        viewState = panelHidden;
	}
	
	/**
	 * Back first leaves the menu state, then does the default back action.
	 */
	@Override 
	public void onBackPressed() {
	
	    if (viewState==2) {
	        viewState = panelHidden;
	    }
	
	    super.onBackPressed();
	}
	
    /**
     * Adds this session's length to the stored total, ends the analytics session, and stops the
     * service when it is bound and nothing plays.
     */
    @Override
    protected void onStop() {
    	FlurryAgent.a(Event.visibleTape.toString());
    	
    	// A stored start of 0 means no session was recorded, so nothing is added.
    	if (settings.getSessionStarted() != 0) {
			long now = System.currentTimeMillis();
			long sessionDuration = now - settings.getSessionStarted();
			AppSettings.getInstance().addTrackLength(sessionDuration);
    	}
    	
    	FlurryAgent.onEndSession (this);
    	if (serviceBound && playerController != null 
    			&& !playerController.isPlaying()) {
    		// stop the service when nothing is playing
    		musicService.stopForeground(true);
    		musicService.stopSelf();
    	}
        super.onStop();
    }
    
    /**
     * Cancel before start restarts the idle countdown from zero.
     */
    final void restartIdleTimer () {
    	idleTimer.cancel();
    	idleTimer.start();
    }
    
	public final Point getScreenSize() {
		return screenSize;
	}
	
	/**
	 * Message -1 is the no-music signal handled by the ErrorHandler.
	 */
	public final void reportNoMusic() {
		uiHandler.sendEmptyMessage(-1);
	}
	
	/**
	 * Handles the media picker result: stops current playback, reads the selection from the extras
	 * and plays it as a new station in Mp3 or Radio mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Only this request code with RESULT_OK is handled; other results are ignored.
	   if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
		   
		   if (musicService != null) {
			   musicService.stop();
			   playButton.setImageResource(DrawableResources.pauseButton);
		   }
		  
		   Bundle bundle = data.getExtras();
		   Long rowId = bundle.getLong("row_id");
		   Integer position = bundle.getInt("pos");
		   
		   String radioStationId = bundle.getString("usdId");
		   
		   MediaCategory primaryCategory = (MediaCategory) bundle.getSerializable(MediaActivity.tabKey);
		   MediaCategory secondCategory = (MediaCategory) bundle.getSerializable(MediaActivity.pageTypeKey);
		   String secondCategoryId = bundle.getString("mediaId");
	
		   if (rowId != null && position != null && primaryCategory != null && secondCategory != null) {
			   
			   // The service may still be binding after a restart, and then loading its station. Both
			   // arrive on this thread, so the result comes back here every 100 ms until the service
			   // has its station, for about 1.1 s at most.
			   if (musicService == null || musicService.getStation() == null) {
				   // try waiting for the bind
				   if (++bindWaits <= 11) {
					   uiHandler.postDelayed(new Runnable() {
						   @Override
						   public void run() {
							   onActivityResult(requestCode, resultCode, data);
						   }
					   }, 100);
					   return;
				   }
			   }
			   // The counter is reset once a result is processed, so a later result gets its own
			   // 11 tries.
			   bindWaits = 0;
			   
			   // If the service is still unbound after the retries, the selection is dropped.
			   if (musicService != null) {
				   RadioStation radioStation = null;
				   if (radioStationId != null) {
					   radioStation = settings.getRadioStations().getStation(radioStationId);
				   }
				   // A station id that resolves in the saved radio stations gives Radio mode;
				   // otherwise Mp3 mode, and the pause position is reset to -1.
				   StationType mode = StationType.Mp3;
				   if (radioStation != null) {
					   mode = StationType.Radio;
				   } else {
					   musicService.savePausePosition(-1);
				   }
				   
				   settings.setMode(mode);
				   
				   // Marked dirty before playStation, with the current shuffle and repeat
				   // settings.
				   Station station = new Station(rowId, position, primaryCategory, secondCategory, secondCategoryId, radioStation, settings.isShuffle(), settings.isRepeat(), mode);
				   station.setDirty(true);
			       musicService.playStation(station);
			       
			       playButton.setImageResource(DrawableResources.pauseButton);
			   }
		   }
	   } 
	}

}
