package org.andengine;

public final class R$color {
    public static final int blackcol = 2131034112;
    /**
     * IDs follow resource-table order, not name order, so whitecol precedes white.
     */
    public static final int media_item_default = 2131034116;
    public static final int media_item_pressed = 2131034115;
    public static final int white = 2131034114;
    public static final int whitecol = 2131034113;
}
