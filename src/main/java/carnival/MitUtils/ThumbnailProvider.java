/*
 * Maps a position from 0 to 19 to a frame drawable and decodes it at full size on every call,
 * keeping no cache.
 */
package carnival.MitUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The 20 photo frames, decoded one at a time.
 */
public class ThumbnailProvider {
    private static final int[] frames = {R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13,
            R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18,
            R.drawable.frame_19};
    private final Activity activity;

    public ThumbnailProvider(Activity activity) {
        this.activity = activity;
    }

    public Bitmap getThumbnail(int position) {
        // A position outside 0 to 19 throws ArrayIndexOutOfBoundsException; decoding runs on the
        // calling thread.
        return BitmapFactory.decodeResource(activity.getResources(), frames[position]);
    }
}
