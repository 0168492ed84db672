package org.andengine;

public final class R$style {
    /**
     * The only style entry, at 0x7F070000.
     */
    public static final int listText = 2131165184;
}
