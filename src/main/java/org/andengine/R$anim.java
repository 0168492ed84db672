package org.andengine;

/**
 * Animation IDs run consecutively from 0x7F040000, one entry per animation.
 */
public final class R$anim {
    public static final int decelerate_interpolator = 2130968576;
    public static final int us_enter = 2130968577;
    public static final int us_enter_btn = 2130968578;
    public static final int us_exit = 2130968579;
    public static final int us_exit_btn = 2130968580;
    public static final int us_exit_top = 2130968581;
    public static final int us_none = 2130968582;
}
