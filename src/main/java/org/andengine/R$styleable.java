package org.andengine;

public final class R$styleable {
    /**
     * Lists attribute IDs for obtainStyledAttributes. 16842828 (0x0101004C) is in the platform
     * package 0x01, matching the android: prefix.
     */
    public static final int[] mcGallery = {16842828};
    /**
     * This index addresses both the array above and the returned TypedArray. It must stay aligned
     * with the array's order.
     */
    public static final int mcGallery_android_galleryItemBackground = 0;
}
