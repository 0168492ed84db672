/*
 * A SurfaceView that draws a cassette tape and turns touches on it into playback commands. It
 * draws two hubs whose wound-tape ring and wobble follow playback progress, two rotating reels,
 * the tape face and two text labels. surfaceCreated measures the view, lays out every coordinate
 * from its shorter side, loads the shared bitmaps, builds the paints and the ReelAnimator, and
 * then starts a RenderThread that calls onDraw. The animator pushes reel angles and progress in
 * through setAngles and setProgress. Holding a reel starts a SpinTimer that seeks, and a quick tap
 * skips a track. Both drawing and touch handling read the player set by setPlayer.
 */
package com.elterel.android.delitape.cassettedeck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elterel.android.R;
import com.elterel.android.delitape.AppSettings;
import com.elterel.android.delitape.playback.PlaybackControls;

import java.util.Date;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	private PlaybackControls player;
	private RenderThread renderThread;
	private SpinTimer spinTimer;

	ReelAnimator reelAnimator;
	private CassetteType tape;
	private Typeface typeface;
	/**
	 * These are static, so the first decoded and scaled images are shared by every Panel and keep
	 * the size of the surface they were first made for.
	 */
	private static Bitmap tapeFace;
	private static Bitmap reelImage;
	private static Bitmap spokeImage;
	private Paint bitmapPaint;
	private Paint strokePaint;
	private Paint textPaint;

	private int viewWidth;
	private int viewSize;
	private int reelSize;
	private int leftReelX;
	private int leftSpokeX;
	private int rightReelX;
	private int leftSpokeY;
	private int rightSpokeY;
	private int leftReelY;
	private int rightReelY;
	private int leftCenterX;
	private int leftCenterY;
	private int rightCenterX;
	private int rightCenterY;

	private int titleX;
	private int titleY;
	private int subtitleX;
	private int subtitleY;
	private int tapeOffsetX = 0;
	private int titleWidth;
	private int subtitleWidth;
	private int reelRadius;
	private int strokeWidth;
	private int strokeMax;
	private int halfReel;
	private int rightSpokeX;
	private int titleTextSize;
	private double textScale = 1.0;
	private int textColor = Color.rgb(25, 25, 25);
	/**
	 * Scratch fields reused by the hub drawing on every frame.
	 */
	private double angleDelta;
	private float spokeAngle;

	private float leftAngle;
	private float rightAngle;

	float leftReelRotation;
	float rightReelRotation;

	/**
	 * breakText writes the measured width of the text that fits into widths[0].
	 */
	float[] widths = new float[1];
	String name;
	private long leftPressTime;
	private long rightPressTime;
	private double progress;

	public Panel(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Casino_Hand.otf");
	}

	public final ReelAnimator getAnimator() {
		return reelAnimator;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (canvas != null) {
			// Progress runs from 0 to 1. The hub drawn second paints over the first where they
			// overlap, so the drawing order swaps at the halfway point.
			if (progress < 0.5) {
				drawRightHub(canvas);
				drawLeftHub(canvas);
			} else {
				drawLeftHub(canvas);
				drawRightHub(canvas);
			}

			leftReelRotation = leftAngle;
			canvas.save();
			// The rotation is negated, so a growing angle turns the reel the other way on screen.
			// save and restore keep each reel's rotation out of the next draw.
			canvas.rotate(-leftReelRotation, leftCenterX, leftCenterY);
			canvas.drawBitmap(reelImage, leftReelX, leftReelY, bitmapPaint);
			canvas.restore();

			rightReelRotation = rightAngle;
			canvas.save();
			canvas.rotate(-rightReelRotation, rightCenterX, rightCenterY);
			canvas.drawBitmap(reelImage, rightReelX, rightReelY, bitmapPaint);
			canvas.restore();

			canvas.drawBitmap(tapeFace, tapeOffsetX, 0.0F, bitmapPaint);
			name = player.getDetail();
			// When the whole title fits, it is centred; a 200 px label width with 150 px of text
			// gives x = titleX + 25. Otherwise the longest prefix that fits is drawn from the
			// label's left edge.
			if (textPaint.breakText(name, true, titleWidth, widths) == name.length())
				canvas.drawText(name, titleX + (titleWidth - widths[0]) / 2.0F, titleY, textPaint);
			else
				canvas.drawText(name, 0, textPaint.breakText(name, true, titleWidth, null), titleX, titleY, textPaint);
			name = player.getSubtitle();
			name += " - " + player.getTitle();
			// A bare " - " means both parts were empty, so no subtitle is drawn.
			if (!name.equals(" - "))
				if (textPaint.breakText(name, true, subtitleWidth, widths) == name.length())
					canvas.drawText(name, subtitleX + (subtitleWidth - widths[0]) / 2.0F, subtitleY, textPaint);
				else
					canvas.drawText(name, 0, textPaint.breakText(name, true, subtitleWidth, null), subtitleX, subtitleY,
							textPaint);
		}
	}

	private void drawLeftHub(final Canvas canvas) {
		// The spoke wobble is off during a seek. Otherwise it grows with distance from 180
		// degrees: leftAngle 90 at progress 0.2 gives -0.03 × 90 × 0.8 = -2.16 degrees.
		if (reelAnimator.getSeekSteps() == 0) {
			angleDelta = leftAngle - 180.0F;
			if (angleDelta < 0.0)
				angleDelta *= -1.0d;
			spokeAngle = (float) (-0.03d * angleDelta * (1.0d - progress));
		} else
			spokeAngle = 0.0F;
		canvas.rotate(spokeAngle, leftCenterX, leftCenterY);
		canvas.drawBitmap(spokeImage, leftSpokeX + spokeAngle, leftSpokeY, bitmapPaint);
		// The left ring thickens as progress grows while the right ring thins. The radius is
		// reduced by half the stroke so the outer edge stays at reelRadius + 1. For example,
		// reelSize 174 at progress 0.5 gives a 43 px stroke at radius 154.
		strokeWidth = (int) (strokeMax * progress);
		strokePaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(leftCenterX + spokeAngle, leftCenterY, reelRadius - strokeWidth / 2 + 1, strokePaint);
		// Undoes the rotation above so that later draws are not tilted.
		canvas.rotate(-spokeAngle, leftCenterX, leftCenterY);
	}

	private void drawRightHub(final Canvas canvas) {
		if (reelAnimator.getSeekSteps() == 0) {
			angleDelta = rightAngle - 180.0F;
			if (angleDelta < 0.0)
				angleDelta *= -1.0d;
			// Mirrors the left hub, with the wobble scaled by progress instead of 1 - progress.
			spokeAngle = (float) (-0.03d * angleDelta * progress);
		} else
			spokeAngle = 0.0F;
		canvas.rotate(spokeAngle, rightCenterX, rightCenterY);
		canvas.drawBitmap(spokeImage, rightSpokeX + spokeAngle, rightSpokeY, bitmapPaint);
		strokeWidth = (int) (strokeMax * (1.0d - progress));
		strokePaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(rightCenterX + spokeAngle, rightCenterY, reelRadius - strokeWidth / 2 + 1, strokePaint);
		canvas.rotate(-spokeAngle, rightCenterX, rightCenterY);
	}

	@Override
	public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
	}

	@Override
	public void surfaceCreated(final SurfaceHolder surfaceHolder) {
		// Joins any thread left from a previous surface before the fields it reads are rebuilt.
		stopRenderThread();
		viewSize = getHeight();
		viewWidth = getWidth();
		// All layout derives from the shorter side of the view.
		viewSize = Math.min(viewSize, viewWidth);
		tape = new CassetteTypes().getType(AppSettings.getInstance().getDesign());
		layoutReels();

		if (reelImage == null) {
			Bitmap tmpReelImage = BitmapFactory.decodeResource(getResources(), R.drawable.wheel);
			reelImage = Bitmap.createScaledBitmap(tmpReelImage, reelSize, reelSize, false);
			tmpReelImage.recycle();
		}
		if (spokeImage == null) {
			Bitmap tmpSpokeImage = BitmapFactory.decodeResource(getResources(), R.drawable.tape);
			spokeImage = Bitmap.createScaledBitmap(tmpSpokeImage, reelSize * 2, reelSize * 2, false);
			tmpSpokeImage.recycle();
		}

		if (tapeFace == null) {
			if (tape != null) {
				int resId = tape.getFrontResId();
				System.gc();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = new byte[16384];
				Bitmap tmpTapeFace = BitmapFactory.decodeResource(getResources(), resId, options);
				// Keeps the face's aspect ratio at viewSize height, so a 1000×560 image with
				// viewSize 400 scales to 714×400.
				int scaledWidth = (int) Math.round((double) tmpTapeFace.getWidth() / tmpTapeFace.getHeight() * viewSize);
				Bitmap scaledTapeFace = Bitmap.createScaledBitmap(tmpTapeFace, scaledWidth, viewSize, false);
				scaledTapeFace.setDensity(0);
				tmpTapeFace.recycle();
				System.gc();
				// layoutTape runs on both paths because it sets the horizontal offset that the
				// reel and label positions depend on.
				layoutTape();
				tapeFace = scaledTapeFace;
			}
		} else
			layoutTape();

		this.bitmapPaint = new Paint();
		this.bitmapPaint.setColor(Color.BLACK);
		this.bitmapPaint.setFilterBitmap(true);

		this.strokePaint = new Paint();
		this.strokePaint.setColor(Color.BLACK);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);

		this.textPaint = new Paint();
		this.textPaint.setTypeface(typeface);
		this.textPaint.setTextSize(titleTextSize);
		this.textPaint.setColor(textColor);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setSubpixelText(true);

		// The thread is started last, once the animator it reads is in place.
		renderThread = new RenderThread(getHolder(), this);
		renderThread.setRunning(true);
		reelAnimator = new ReelAnimator(this, leftAngle, rightAngle);
		reelAnimator.setPlayerSource(player);
		renderThread.start();
	}

	private void layoutReels() {
		int min = Math.min(viewSize, viewWidth);
		// The reel size is about 0.44 of the shorter side and is forced even so it halves exactly;
		// 400 gives round(175) = 175, trimmed to 174.
		reelSize = (int) Math.round(0.4375D * min);
		if (reelSize % 2 == 1)
			reelSize -= 1;
		// With min 400, the left reel sits at offset + 100 and the right reel at offset + 428,
		// both 98 px down.
		leftReelX = (tapeOffsetX + (int) Math.round(0.249D * min));
		leftReelY = (int) Math.round(0.244D * min);
		rightReelX = (tapeOffsetX + (int) Math.round(1.07D * min));
		rightReelY = (int) Math.round(0.244D * min);
		// The spoke images are twice the reel size, so placing them half a reel up and left of the
		// reel corner centres them on the reel.
		leftSpokeX = leftReelX - reelSize / 2;
		leftSpokeY = leftReelY - reelSize / 2;
		rightSpokeX = rightReelX - reelSize / 2;
		rightSpokeY = rightReelY - reelSize / 2;
		leftCenterX = (leftReelX + reelSize / 2);
		leftCenterY = (leftReelY + reelSize / 2);
		rightCenterX = (rightReelX + reelSize / 2);
		rightCenterY = (rightReelY + reelSize / 2);

		if (tape != null) {
			// Label positions and widths are fractions of viewSize taken from the tape type.
			titleX = (tapeOffsetX + (int) Math.round(viewSize * tape.labelX1));
			titleY = (int) Math.round(viewSize * tape.labelY1);
			subtitleX = (tapeOffsetX + (int) Math.round(viewSize * tape.labelX2));
			subtitleY = (int) Math.round(viewSize * tape.labelY2);
			titleWidth = (int) Math.round(viewSize * tape.labelWidth1);
			subtitleWidth = (int) Math.round(viewSize * tape.labelWidth2);
			textScale = tape.textScale;
			titleTextSize = (int) Math.round(0.088D * viewSize * textScale);
			// A tint of exactly zero gets dark text; any other tint gets light text.
			boolean lightTape = tape.getTint() == 0.0D;
			if (lightTape) {
				textColor = Color.rgb(25, 25, 25);
			} else {
				textColor = Color.rgb(225, 225, 225);
			}
			// textPaint is still null on the first layout, before surfaceCreated builds it, so
			// only later layouts update it here.
			if (textPaint != null) {
				textPaint.setTextSize(titleTextSize);
				textPaint.setColor(textColor);
			}
		}
		// Overwrites the size set above, and this is the value that surfaceCreated gives
		// textPaint.
		titleTextSize = (int) (Math.round(0.088D * min) * textScale);
		halfReel = (reelSize / 2);
		reelRadius = reelSize;
		// strokeMax is reelSize - reelSize / 2, which is 87 for a reelSize of 174; it is the
		// thickest ring stroke.
		strokeMax = (reelRadius - halfReel);
		// Every layout resets both reel angles to zero.
		leftAngle = 0.0F;
		rightAngle = 0.0F;
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
		stopRenderThread();
	}

	private void stopRenderThread() {
		if (this.renderThread != null) {
			boolean retry = true;
			// Clears the flag and then waits for the thread to exit, retrying after an interrupt,
			// so the method returns only once the thread has ended.
			this.renderThread.setRunning(false);
			while (retry) {
				try {
					this.renderThread.join();
					retry = false;
				} catch (InterruptedException interrupted) {
				}
			}
		}
	}

	public final void setAngles(final float angleLeft, final float angleRight) {
		leftAngle = angleLeft;
		rightAngle = angleRight;
	}

	public final void setProgress(final double newProgress) {
		progress = newProgress;
	}

	public final void setPlayer(final PlaybackControls player) {
		this.player = player;
	}

	private void layoutTape() {
		// The tape face is 1.7875 × viewSize wide and is centred with 12 px added. A width of 800
		// with viewSize 400 gives (800 - 715) / 2 + 12 = 54.
		int tapeWidth = (int) Math.round(viewSize * 1.7875);
		tapeOffsetX = (viewWidth - tapeWidth) / 2 + 12;
		// Lays the reels and labels out again with the new offset, which also resets the reel
		// angles.
		if (tapeOffsetX != 0)
			layoutReels();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent motionEvent) {
		// The hit area leaves out a quarter reel on each side, so reelSize 174 leaves 43 px to 131
		// px from the reel's corner.
		int padding = reelSize / 4;
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			if (motionEvent.getX() > leftReelX + padding && motionEvent.getX() < leftReelX + reelSize - padding
					&& motionEvent.getY() > leftReelY + padding && motionEvent.getY() < leftReelY + reelSize - padding) {
				leftPressTime = new Date().getTime();
				// While playing, holding a reel starts a timer that seeks every 500 ms until
				// release; the left reel seeks back and the right forward.
				if (reelAnimator.isPlaying()) {
					spinTimer = new SpinTimer(-1, this);
					spinTimer.start();
				}
				return true;
			}
			if (motionEvent.getX() > rightReelX + padding && motionEvent.getX() < rightReelX + reelSize - padding
					&& motionEvent.getY() > rightReelY + padding && motionEvent.getY() < rightReelY + reelSize - padding) {
				rightPressTime = new Date().getTime();
				if (reelAnimator.isPlaying()) {
					spinTimer = new SpinTimer(1, this);
					spinTimer.start();
				}
				return true;
			}
			// The strip between the reels, at reel height, toggles between play and pause.
			if (motionEvent.getX() > leftReelX + reelSize && motionEvent.getX() < rightReelX
					&& motionEvent.getY() > leftReelY + padding && motionEvent.getY() < leftReelY + reelSize - padding) {
				if (reelAnimator.isPlaying()) {
					player.pause();
					return true;
				}
				player.play();
				return true;
			}
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (spinTimer != null)
				spinTimer.cancel();
			// A release within 500 ms of pressing a reel counts as a tap: the left reel skips to
			// the previous track and the right to the next, each with a matching spin. Because
			// both times are reset below, a later release without a fresh press measures from zero
			// and does nothing.
			if (new Date().getTime() - leftPressTime < 500L) {
				player.previousTrack();
				rewind();
			} else if (new Date().getTime() - rightPressTime < 500L) {
				player.nextTrack();
				fastForward();
			}
			leftPressTime = 0L;
			rightPressTime = 0L;
		}
		// Returning false on a press outside these areas means Android sends no later events of
		// that gesture to this view.
		return false;
	}

	public final void seekForward() {
		player.seekForward();
	}

	public final void seekBackward() {
		player.seekBackward();
	}

	public final void pauseRendering() {
		stopRenderThread();
	}

	public final void fastForward() {
		// The animator exists only after surfaceCreated, so calls made before then are dropped.
		if (reelAnimator != null)
			reelAnimator.fastForward();
	}

	public final void rewind() {
		if (reelAnimator != null)
			reelAnimator.rewind();
	}

	public final void startIdle() {
		if (reelAnimator != null) {
			this.reelAnimator.startPlayback();
		}
	}

	public final void stopIdle() {
		if (reelAnimator != null) {
			this.reelAnimator.stopPlayback();
		}
	}

}
