/*
 * Collects picker options as extras on one Intent aimed at ImagePickerActivity, using that
 * activity's key constants, and start() launches it with the stored request code. Setters can be
 * chained in any order, but start must come last, since later setters no longer reach the launched
 * picker; options never set take the picker's own defaults.
 */
package carnival.MitUtils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import exito.photo.frame.christmas.ImagePicker.ImagePickerActivity;
import exito.photo.frame.christmas.ImagePicker.model.Image;

/**
 * Sets up the app's image picker and starts it for result; the picked photos come back in the
 * ParcelableArrayList extra "ImagePickerImages".
 */
public class ImagePickerBuilder {
    private final Activity activity;
    private final Intent intent;
    /**
     * Stays 0 unless setRequestCode is called; the caller matches this code in onActivityResult.
     */
    private int requestCode;

    private ImagePickerBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePickerBuilder with(Activity activity) {
        return new ImagePickerBuilder(activity);
    }

    public ImagePickerBuilder setFolderMode(boolean folderMode) {
        // With folder mode the picker opens on a list of folders instead of all photos.
        intent.putExtra(ImagePickerActivity.FOLDER_MODE, folderMode);
        return this;
    }

    /** The picker lists stored photos and has no camera, so cameraOnly is taken and not acted on. */
    public ImagePickerBuilder setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePickerBuilder setFolderTitle(String title) {
        intent.putExtra(ImagePickerActivity.FOLDER_TITLE, title);
        return this;
    }

    public ImagePickerBuilder setMultipleMode(boolean multipleMode) {
        intent.putExtra(ImagePickerActivity.MULTIPLE_MODE, multipleMode);
        return this;
    }

    public ImagePickerBuilder setSelectedImages(ArrayList<Image> images) {
        // These photos open already selected; they are matched by path, so fresh Image objects for
        // the same files count as the same.
        intent.putParcelableArrayListExtra(ImagePickerActivity.SELECTED_IMAGES, images);
        return this;
    }

    /**
     * Caps how many photos multiple mode lets the user select.
     */
    public ImagePickerBuilder setMaxSize(int maxSize) {
        intent.putExtra(ImagePickerActivity.MAX_SIZE, maxSize);
        return this;
    }

    public ImagePickerBuilder setToolbarColor(String color) {
        // Colour strings go through Color.parseColor, so they must be in a form it accepts, such
        // as "#RRGGBB".
        intent.putExtra(ImagePickerActivity.TOOLBAR_COLOR, color);
        return this;
    }

    public ImagePickerBuilder setBackgroundColor(String color) {
        intent.putExtra(ImagePickerActivity.BACKGROUND_COLOR, color);
        return this;
    }

    public ImagePickerBuilder setAlwaysShowDoneButton(boolean always) {
        intent.putExtra(ImagePickerActivity.ALWAYS_SHOW_DONE, always);
        return this;
    }

    public ImagePickerBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ImagePickerBuilder setKeepScreenOn(boolean keepScreenOn) {
        intent.putExtra(ImagePickerActivity.KEEP_SCREEN_ON, keepScreenOn);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
