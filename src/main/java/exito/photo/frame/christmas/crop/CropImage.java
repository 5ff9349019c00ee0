/*
 * CropImage.activity(uri) returns an ActivityBuilder whose setters record the crop options. Its
 * start() packs them into extras under the key constants and launches CropImageActivity for
 * result. The caller then passes the returned intent to getActivityResult to read the cropped
 * file's uri. The key constants are package-private because CropImageActivity reads the same
 * extras back.
 */
package exito.photo.frame.christmas.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen for result 203 and reads its result: RESULT_OK with the cropped file, or
 * 204 when the photo could not be cropped.
 */
public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /**
     * Extra keys shared with CropImageActivity; both sides have to use the same names.
     */
    static final String SOURCE = "cropSource", GUIDELINES = "cropGuidelines", OVAL = "cropOval",
            FIXED_RATIO = "cropFixedRatio", RATIO_X = "cropRatioX", RATIO_Y = "cropRatioY", RESULT = "cropResult";

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop screen's result, or null where there is no result intent (a cancelled crop). */
    public static CropImageView.CropResult getActivityResult(Intent data) {
        // A 204 error result is set without an intent, so it also yields null here.
        return data == null ? null : new CropImageView.CropResult((Uri) data.getParcelableExtra(RESULT));
    }

    public static class ActivityBuilder {
        private final Uri source;
        /**
         * Defaults are guidelines while touched, a rectangular crop, a free ratio, and 1:1 as the
         * ratio used once fixing is turned on.
         */
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private boolean oval, fixedRatio;
        private int ratioX = 1, ratioY = 1;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** When the crop window shows its guidelines. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** Whether the crop is an oval (true) or the whole rectangle of the window (false). */
        public ActivityBuilder setOval(boolean oval) {
            this.oval = oval;
            return this;
        }

        /** Whether the window keeps the aspect ratio of setAspectRatio(). */
        public ActivityBuilder setFixAspectRatio(boolean fixedRatio) {
            this.fixedRatio = fixedRatio;
            return this;
        }

        /** The window's aspect ratio, width to height. */
        public ActivityBuilder setAspectRatio(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class)
                    .putExtra(SOURCE, source)
                    .putExtra(GUIDELINES, guidelines.name())
                    .putExtra(OVAL, oval)
                    .putExtra(FIXED_RATIO, fixedRatio)
                    .putExtra(RATIO_X, ratioX)
                    .putExtra(RATIO_Y, ratioY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
