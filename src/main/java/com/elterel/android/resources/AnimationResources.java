package com.elterel.android.resources;

import com.elterel.android.delitape.R;

/**
 * Animation ids the code reads, by the names it uses.
 */
public final class AnimationResources {

	// control panel
	public static final int panelIn = R.anim.us_enter_btn;
	public static final int panelOut = R.anim.us_exit_btn;

	// opening and closing the media browser
	public static final int ACTIVITY_ENTER = R.anim.us_enter;
	/**
	 * ACTIVITY_ENTER, slide_in and slide_back_in all use us_enter, so changing that animation
	 * changes all three.
	 */
	public static final int ACTIVITY_EXIT = R.anim.us_none;
	public static final int finishEnter = R.anim.us_none;
	public static final int finishExit = R.anim.us_exit;

	// media picker: the next level comes in from below, the picked track leaves upwards
	public static final int slide_in = R.anim.us_enter;
	public static final int slide_out_top = R.anim.us_exit_top;
	public static final int slide_back_in = R.anim.us_enter;
	/**
	 * The same pair as finishEnter and finishExit: us_none and us_exit.
	 */
	public static final int picker_close_enter = R.anim.us_none;
	public static final int picker_close_exit = R.anim.us_exit;
}
