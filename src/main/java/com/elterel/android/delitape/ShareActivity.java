/*
 * Builds a shareable image from a screenshot file passed in the intent, shows a preview and wires
 * the share buttons to the saved file. onCreate reads the extras and builds the session objects.
 * It restores the stored Facebook token, registers event listeners and composes a 1150x615 image:
 * a black fill, the scaled screenshot and the border image on top. It saves that image as a JPEG
 * on external storage, then scales a preview. The keepOpen and returningFromActivity flags steer
 * the lifecycle: whether onStop finishes the screen, and whether onResume dismisses the progress
 * dialog. Static helpers run Twitter session checks and post results on the UI thread.
 */
package com.elterel.android.delitape;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.android.resources.DrawableResources;
import com.elterel.android.resources.IdResources;
import com.elterel.android.resources.LayoutResources;
import com.elterel.android.resources.StringResources;
import com.elterel.android.delitape.events.EventBus;
import com.service.auth.AuthSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.FileUtils;

public class ShareActivity extends Activity {
	static String TAG = ShareActivity.class.getSimpleName();
	
	// settings and session
	AppSettings sessionManager = null;
	/**
	 * Built in onCreate from the API key and secret held by the settings.
	 */
	com.c.a.i twitterClient = null;
	
	// views
	private LinearLayout previewLayout;
	private TextView facebookButton;
	private TextView twitterButton;
	private TextView moreButton;
	private RelativeLayout facebookContainer;
	private RelativeLayout twitterContainer;
	private RelativeLayout moreContainer;
	TextView messageView;
	ImageView previewImage;
	ProgressDialog progressDialog;
	
	// state
	Bitmap shareBitmap;
	
	// configuration vars
	private String appName = null;
	private String facebookAppId = null;
	/**
	 * File path of the screenshot to compose; decoded in onCreate.
	 */
	private String screenshotPath = null;
	String shareText = null;
	/**
	 * Screen size the screenshot was taken at, from the extras. screenSizeY sets the screenshot
	 * scale and screenSizeX its horizontal centring.
	 */
	private int screenSizeX = 0, screenSizeY = 0;
	/**
	 * Actual display size in pixels, used only to size the preview.
	 */
	private Point screenSize;
	
	/**
	 * Sets keepOpen so the next onStop does not finish the screen. onResume resets it to false, so
	 * it has to be set again before each time the screen goes to the background.
	 */
	static void keepOpenOnStop(ShareActivity activity) {
		activity.keepOpen = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.share);		
		
		// get the intent bundle parameters
		Bundle bundle = getIntent().getExtras();
		// All setup below runs only when extras are present; without them only the layout is shown
		// and sessionManager stays null.
		if (bundle != null) {
			appName = bundle.getString("appName");
			facebookAppId = bundle.getString("fbAppId");
			screenshotPath = bundle.getString("screenshotPath");
			shareText = bundle.getString("shareText");
			screenSizeX = bundle.getInt("screenSizeX");
			screenSizeY = bundle.getInt("screenSizeY");
			
			if (appName == null || facebookAppId == null || screenshotPath == null || shareText == null 
					|| screenSizeX == 0 || screenSizeY == 0) {
				// Missing values are only logged; onCreate goes on with whatever was read, and
				// zero sizes stay zero.
				Log.e(TAG, "Incomplete intent bundle");
			}
			
			// initialize session manager
			sessionManager = AppSettings.getInstance(getApplicationContext(), appName, facebookAppId);
			
			// get the screen resolution
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			screenSize = new Point(screenWidth, screenHeight);
			float dpi = metrics.density;
			
			// get handles to UI components
			previewLayout = (LinearLayout)findViewById(IdResources.previewLayout);
			messageView = (TextView)findViewById(IdResources.messageView);
			previewImage = (ImageView)findViewById(IdResources.previewImage);
			facebookButton = (TextView)findViewById(IdResources.facebookButton);
			facebookContainer = (RelativeLayout)findViewById(IdResources.facebookContainer);
			twitterButton = (TextView)findViewById(IdResources.twitterButton);
			twitterContainer = (RelativeLayout)findViewById(IdResources.twitterContainer);
			moreButton = (TextView)findViewById(IdResources.moreButton);
			moreContainer = (RelativeLayout)findViewById(IdResources.moreContainer);
			
			// configure components
			messageView.setText(shareText);
			
			// initialize twitter client
			int icon = DrawableResources.appIcon;
			// The key and secret come from the settings built just above, so sessionManager must
			// be set first.
			String key = sessionManager.getApiKey();
			String secret = sessionManager.getApiSecret();
			String callback = "http://share.example/callback.html";
			twitterClient = new com.c.a.i(icon, key, secret, callback);
			
			// configure facebook client
			AuthSession facebook = sessionManager.getFacebook();
		    // Token and expiry stored under this preference file; absent values fall back to null
		    // and 0 before being handed to the session.
		    SharedPreferences facebookAccess = getSharedPreferences("facebook-session", 0);
		    String access_token = facebookAccess.getString("access_token", null);
		    long expires = facebookAccess.getLong("expires_in", 0);
		    facebook.setAccessToken(access_token);
		    facebook.setAccessExpires(expires);
		    
		    // register for future event-notifications
		    EventBus.register(new FacebookSessionListener(this));
		    // Both listeners get this activity so later events can act on this screen.
		    EventBus.register(new ShareActivityListener(this));
		    
		    // load the background
		    BitmapFactory.Options options = new BitmapFactory.Options();		
			options.inDither = true;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    AssetManager assets = getAssets();
		    Bitmap nexusAndy = null;
		    try {
		    	// Border image drawn over the screenshot. If it cannot be read, an error is shown
		    	// and onCreate returns, so no share or click listeners are attached.
		    	InputStream instr = assets.open("nexus_big.png");
		    	nexusAndy = BitmapFactory.decodeStream(instr);
		    	instr.close();
		    } catch (IOException e) {
		    	Log.e(TAG, "Error: could not read nexus png", e);
		    	showError(getString(StringResources.SCREENSHOT_ERROR));
		    	return;
		    }
		    
			try {
				// load the screenshot
				options.inDither = true;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// Fixed canvas for the shared image; everything below draws into it and the same
				// bitmap is saved and previewed.
				shareBitmap = Bitmap.createBitmap(1150, 615, Bitmap.Config.ARGB_8888);
				
				PointF componentSize = null;
				Canvas canvas = new Canvas(shareBitmap);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				Matrix matrix = new Matrix();
				
				Bitmap screenshot = BitmapFactory.decodeFile(screenshotPath, options);
				if (screenshot == null) {
					showError(getString(StringResources.SCREENSHOT_ERROR));
					return;
				}
				// The screenshot is fitted to an 800x480 area by height, then centred horizontally
				// in that area and moved by (155, 52) into the frame. Example: a 1280x720 screen
				// gives ratio 480/720 = 0.667 and viewWidth 853.3. That makes xOffset (800 -
				// 853.3)/2 = -26.7, so the translation is (128.3, 52).
				float size = 0;
				componentSize = new PointF(800, 480);
				float ratio = (float)componentSize.y / screenSizeY;
				float viewWidth = screenSizeX * ratio;
				float xOffset = (componentSize.x - viewWidth) / 2.0f;	
				size = ratio;
				matrix.postTranslate(xOffset + 155.0f, 52.0f);
				
				// The file's own dimensions are scaled by the ratio from screenSizeY; a 1280x720
				// screenshot with that ratio becomes 853x480.
				int scaledX = (int)(screenshot.getWidth() * size);
				int scaledY = (int)(screenshot.getHeight() * size);
				Bitmap scaledScreenshot = Bitmap.createScaledBitmap(screenshot, scaledX, scaledY, true);
				// The decoded original is no longer needed once the scaled copy exists.
				screenshot.recycle();
				
				// draw the screenshot
				canvas.drawBitmap(scaledScreenshot, matrix, paint);
				scaledScreenshot.recycle();
				matrix.reset();
				
				// finally, draw the border image on top
				canvas.drawBitmap(nexusAndy, 0.0f, 0.0f, paint);
				nexusAndy.recycle();
				
				// save to sdcard
				String filePath = "Tape_" + System.currentTimeMillis() + ".jpg";
				FileUtils.ensureDirectoriesExistOnExternalStorage(this, "info");
				String extFilePath = FileUtils.getAbsolutePathOnExternalStorage(this, filePath);
				File imageFile = new File(extFilePath);
				// try-with-resources closes the stream even if compress throws; JPEG quality is
				// 90.
				try (FileOutputStream fos = new FileOutputStream(imageFile)) {
					shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				}
				
				// load & scale the preview
				float ratioMax = (float)screenSize.x*0.66f / ((float)(screenSize.y*0.66f));
				componentSize = new PointF((float)screenSize.x*0.66f, (float)screenSize.y*0.66f);
		        float ratioImage = (float)shareBitmap.getWidth() / (float)shareBitmap.getHeight();
		        if(ratioImage > ratioMax){
		        	size = componentSize.x / (float) shareBitmap.getWidth();
		        } else {
		        	size = componentSize.y / (float) shareBitmap.getHeight();
		        }
		        componentSize.x = shareBitmap.getWidth() * size;
		        componentSize.y = shareBitmap.getHeight() * size;
				Bitmap scaledPreview = Bitmap.createScaledBitmap(shareBitmap, (int)componentSize.x, (int)componentSize.y, true);
				
				// onCreate runs on the UI thread, so this runnable runs at once.
				runOnUiThread(new ImagePreviewRunnable(this, scaledPreview));
				
				// set share options
				FacebookShareClickListener fbListener = new FacebookShareClickListener(this, imageFile);
				facebookButton.setOnClickListener(fbListener);
				facebookContainer.setOnClickListener(fbListener);
				
				TwitterShareClickListener twitListener = new TwitterShareClickListener(this, imageFile);
				twitterButton.setOnClickListener(twitListener);
				twitterContainer.setOnClickListener(twitListener);
				
			    OtherShareClickListener moreListener = new OtherShareClickListener(this, extFilePath);
				moreButton.setOnClickListener(moreListener);
				moreContainer.setOnClickListener(moreListener);
			} catch (Exception e) {
				// Any failure while composing, saving or wiring the buttons shows the error alert,
				// which finishes the screen.
				Log.e(TAG, e.getMessage(), e);
				showError(getString(StringResources.SCREENSHOT_ERROR));
			}
			
			// These are outside the try, so they are attached even when composing failed.
			ActivityClickListener clickListener = new ActivityClickListener(this);
			ActivityTouchListener touchListener = new ActivityTouchListener(this);
			previewLayout.setOnClickListener(clickListener);
			messageView.setOnClickListener(clickListener);
			previewImage.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Opens a dialog with an editable copy of shareText. OK goes to TitleDialogClickListener with
	 * the input field, and the show, cancel and dismiss listeners also get that field.
	 */
	protected final void showEditTextDialog() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		EditText input = new EditText(this);
		input.setText(shareText);
		builder.setView(input);

		builder.setPositiveButton("OK", new TitleDialogClickListener(this, input));
		builder.setNegativeButton(getString(StringResources.close), new ShareDismissListener(this));
		builder.setNegativeButton("Cancel", new ShareCancelListener(this));
		
		AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new SoftInputShowListener(this, input));
		dialog.setOnCancelListener(new SoftInputCancelListener(this, input));
		dialog.setOnDismissListener(new SoftInputDismissListener(this, input));
		dialog.show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
	    // Request code 0 is routed to the Facebook session's authorize callback. The flag makes
	    // the next onResume keep the progress dialog instead of dismissing it.
	    switch(requestCode) {
	    case 0:
	    	AppSettings.getInstance().getFacebook().authorizeCallback(requestCode, resultCode, data);
	    	// do not finish app!
	    	returningFromActivity = true;
	    	break;
	    }
	}

	// true if the app is returning from tapping one of the share destinations, and false otherwise
	boolean returningFromActivity = false;
	
	@Override
	protected void onResume() {
		// Every resume clears keepOpen, so onStop finishes the screen unless keepOpenOnStop is
		// called again. sessionManager must have been set in onCreate, which needs intent extras.
		super.onResume();
		keepOpen = false;
		
		// extend facebook session
		if (sessionManager.getFacebook().extendAccessTokenIfNeeded(this, new FacebookRequestListener(this))){
			Log.i(TAG, "Facebook session is >24h old and should be extended");
		} else {
			Log.i(TAG, "Facebook session is <24h young - no need to extend");
		}
		
		// The flag is used for one resume only: it is cleared here, and later resumes dismiss the
		// progress dialog again.
		if (returningFromActivity) {
			returningFromActivity = false;
		} else {
			// dismiss progress dialog if needed
			runOnUiThread(new DismissProgressTask(this, progressDialog));
		}
	}
	
	// show error message and quit
	private void showError(String message) {
		Log.e(TAG, message);
		// Posted to the UI thread, so it can be called from any thread; the alert finishes the
		// activity.
		runOnUiThread(new ShowAlertAndFinish(this, message));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	// if false, the share screen finishes itself in onStop()
	boolean keepOpen = false;
	
	@Override
	protected void onStop() {
		super.onStop();
		// Unless keepOpenOnStop was called since the last resume, leaving the screen closes it.
		if (!keepOpen) {
			Log.d(TAG, "Finishing share-screen onStop()");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the composed bitmap's pixels; the field is nulled so no later code touches the
		// recycled bitmap.
		if (shareBitmap != null) {
			shareBitmap.recycle();
		}
		shareBitmap = null;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	static void showShareResult(ShareActivity activity, SharePost result) {
		// Posts the result display to the UI thread, so share callbacks can call this from any
		// thread.
		activity.runOnUiThread(new ShareResultRunnable(activity, result));
	}
	
	// runs onSessionValid if the twitter session is valid, otherwise asks for a login on the UI thread
	static void runWithTwitterSession(ShareActivity activity, Runnable onSessionValid, Runnable onSessionInvalid) {
		// The validation runs on the calling thread. Only when it fails are both runnables handed
		// to RunAfterPermission on the UI thread, in invalid-then-valid order. A null
		// onSessionValid is skipped.
		if (activity.validateTwitterSession()) {
			Log.i(TAG, "twitter session validated");
			if (onSessionValid != null) {
				onSessionValid.run();
			}
		} else {
			activity.runOnUiThread(new RunAfterPermission(activity, onSessionInvalid, onSessionValid));
		}
	}
	
	final boolean validateTwitterSession() {
    	// Returns true only when a stored session exists and the account-totals check returns
    	// non-null. With no stored session it returns false without prompting a login. A null
    	// result or an exception both prompt a login and return false.
    	boolean valid = false;
    	TwitterSession tsession = sessionManager.getTwitterSession();
    	if (tsession != null) {
			twitterClient.a(tsession.getToken(), tsession.getTokenSecret());   
			try {
				// request the account totals to test the session
				if (twitterClient.b().getAccountTotals() != null){
					valid = true;
				} else {
					// session seems expired
					Log.i(TAG, "validateTwitterSession(): token seems access token seems expired");
					valid = false;
					promptTwitterLogin();
				}
			} catch (Exception e) {
				Log.i(TAG, "Error-on twitter test: session expired or service unavailable: " + e.getMessage());
				promptTwitterLogin();
			}
    	}
    	
    	return valid;
	}

	final void promptTwitterLogin() {
		// Posted to the UI thread, since validateTwitterSession may run on another thread.
		runOnUiThread(new TwitterLogoutRunnable(this));
	}
	
	static void runTwitterUpdate(ShareActivity activity) {
		// Posts the session check to the UI thread, so callers on other threads can use it.
		activity.runOnUiThread(new TwitterSessionCheck(activity));
	}
	
	public final com.c.a.i getTwitterClient() {
		return twitterClient;
	}
}
