package com.elterel.gamedev;

public final class LayoutIds {
    /**
     * A hard-coded resource id that must match the packaged layout.
     */
    public static final int mainLayout=0x7f030007;
}
