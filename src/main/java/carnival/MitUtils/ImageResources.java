/*
 * Holds drawable ids as boxed Integer arrays, fixed at class load. Arrays that belong together
 * keep the same order, so one index picks matching entries.
 */
package carnival.MitUtils;

/**
 * The app's art: photo masks with their gallery thumbnails, the eight sticker categories and the
 * patterns that text can be filled with.
 */
public class ImageResources {
    /**
     * Parallel to shapeThumbnails: the thumbnail at index i stands for the mask at index i, and
     * both hold eight entries.
     */
    public static final Integer[] shapeMasks = {R.drawable.mask_0, R.drawable.mask_1, R.drawable.mask_2,
            R.drawable.mask_3, R.drawable.mask_4, R.drawable.mask_5, R.drawable.mask_6, R.drawable.mask_7};
    public static final Integer[] shapeThumbnails = {R.drawable.mask_thumb_0, R.drawable.mask_thumb_1,
            R.drawable.mask_thumb_2, R.drawable.mask_thumb_3, R.drawable.mask_thumb_4, R.drawable.mask_thumb_5,
            R.drawable.mask_thumb_6, R.drawable.mask_thumb_7};

    /**
     * Each category holds three stickers, numbered from 0 in their drawable names.
     */
    public static final Integer[] stickersCategory1 = {R.drawable.sticker_1_0, R.drawable.sticker_1_1, R.drawable.sticker_1_2};
    public static final Integer[] stickersCategory2 = {R.drawable.sticker_2_0, R.drawable.sticker_2_1, R.drawable.sticker_2_2};
    public static final Integer[] stickersCategory3 = {R.drawable.sticker_3_0, R.drawable.sticker_3_1, R.drawable.sticker_3_2};
    public static final Integer[] stickersCategory4 = {R.drawable.sticker_4_0, R.drawable.sticker_4_1, R.drawable.sticker_4_2};
    public static final Integer[] stickersCategory5 = {R.drawable.sticker_5_0, R.drawable.sticker_5_1, R.drawable.sticker_5_2};
    public static final Integer[] stickersCategory6 = {R.drawable.sticker_6_0, R.drawable.sticker_6_1, R.drawable.sticker_6_2};
    public static final Integer[] stickersCategory7 = {R.drawable.sticker_7_0, R.drawable.sticker_7_1, R.drawable.sticker_7_2};
    public static final Integer[] stickersCategory8 = {R.drawable.sticker_8_0, R.drawable.sticker_8_1, R.drawable.sticker_8_2};

    /**
     * StickerTextView.setshader takes an index into this array, so valid positions are 0 to 3; a
     * larger one throws ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] textPatterns = {R.drawable.pattern_0, R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3};
}
