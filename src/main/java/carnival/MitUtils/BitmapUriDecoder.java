/*
 * Decodes a local picture file in two passes: first its size alone, then the pixels at a
 * power-of-two sample size.
 */
package carnival.MitUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class BitmapUriDecoder {
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the file that the uri names, halved until neither side is over MAX_SIDE; null when it
     * is no picture.
     */
    public static Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        int sample = 1;
        // For a 4000 by 3000 photo, sample goes 1, 2, 4, giving a 1000 by 750 bitmap; an
        // unreadable file reports sides of -1 and keeps sample 1.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
