/*
 * Maps the names other code uses to drawable ids of R. Several names share one id: PLAY_ICON and
 * playIcon both give R.drawable.play, and PAUSE_ICON and pauseButton both give R.drawable.pause.
 * Changing the id behind one alias therefore does not move the other.
 */
package com.elterel.android.resources;

import com.elterel.android.delitape.R;

/**
 * Drawable ids the code reads, by the names it uses.
 */
public final class DrawableResources {

	/**
	 * PLAY_ICON and playIcon are interchangeable aliases of one drawable, and callers may use
	 * either.
	 */
	public static final int PLAY_ICON = R.drawable.play;
	public static final int playIcon = R.drawable.play;
	public static final int PAUSE_ICON = R.drawable.pause;
	public static final int pauseButton = R.drawable.pause;
	/**
	 * Shuffle and repeat each have an On and an Off name that resolve to different drawables,
	 * unlike the play and pause aliases above.
	 */
	public static final int shuffleOn = R.drawable.shuffle_orange_v3;
	public static final int shuffleOff = R.drawable.shuffle_v1;
	public static final int repeatOn = R.drawable.repeat_orange_v3;
	public static final int repeatOff = R.drawable.repeat_v1;
	public static final int wheel = R.drawable.wheel;
	/**
	 * wheelHub resolves to R.drawable.tape, so go by the id and not the name when replacing this
	 * image.
	 */
	public static final int wheelHub = R.drawable.tape;
	public static final int notification_icon = R.drawable.ic_stat_notify_cplayer;
	public static final int toggleActive = R.drawable.button_activated_9p;
	public static final int toggleInactive = R.drawable.button_normal_9p;
	public static final int appIcon = R.drawable.icon;

	// the tape designs, front and back, in CassetteTypes' order
	public static final int whiteTapeBlueStickerFront = R.drawable.mc1;
	/**
	 * Each Front name gives a plain drawable and its Back name the matching _preview drawable,
	 * pairing mc1 with mc1_preview up to mc8 with mc8_preview.
	 */
	public static final int whiteTapeBlueStickerBack = R.drawable.mc1_preview;
	public static final int yellowTapeUniverseFront = R.drawable.mc2;
	public static final int yellowTapeUniverseBack = R.drawable.mc2_preview;
	public static final int blueTapeCrxFront = R.drawable.mc3;
	public static final int blueTapeCrxBack = R.drawable.mc3_preview;
	public static final int greenTapeHatichiFront = R.drawable.mc4;
	public static final int greenTapeHatichiBack = R.drawable.mc4_preview;
	public static final int pinkTapeCrxFront = R.drawable.mc5;
	public static final int pinkTapeCrxBack = R.drawable.mc5_preview;
	public static final int cyanTapeOrwoFront = R.drawable.mc6;
	public static final int cyanTapeOrwoBack = R.drawable.mc6_preview;
	public static final int whiteTapeRedStickerFront = R.drawable.mc7;
	public static final int whiteTapeRedStickerBack = R.drawable.mc7_preview;
	public static final int blackTapeCrxFront = R.drawable.mc8;
	public static final int blackTapeCrxBack = R.drawable.mc8_preview;

	// the three CRX tapes, which run the shorter cycle
	public static final int CASSETTE_FRONT_1 = R.drawable.mc3;
	/**
	 * These repeat the ids of blueTapeCrxFront, pinkTapeCrxFront and blackTapeCrxFront (mc3, mc5,
	 * mc8), so changing one set leaves the other pointing at the old drawable.
	 */
	public static final int CASSETTE_FRONT_2 = R.drawable.mc5;
	public static final int CASSETTE_FRONT_3 = R.drawable.mc8;
}
