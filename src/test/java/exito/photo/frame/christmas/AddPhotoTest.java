/*
 * Drives the add-photo path end to end under Robolectric: the editor's Add button, the image
 * picker started for request code 100, and the crop screen started for 203. Each started
 * activity's result is fed back by hand with receiveResult. SharedState.shapeItems is static, so
 * it is cleared before each test to make the counts start fresh. The tests also cover the photo
 * limit, a denied permission, a failed crop and the launcher's two buttons.
 */
package exito.photo.frame.christmas;

import static exito.photo.frame.christmas.TestSupport.openEditor;
import static exito.photo.frame.christmas.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import carnival.MitUtils.SharedState;
import exito.photo.frame.christmas.ImagePicker.ImagePickerActivity;
import exito.photo.frame.christmas.activity.EditActivity;
import exito.photo.frame.christmas.activity.MainActivity;
import exito.photo.frame.christmas.crop.CropImage;
import exito.photo.frame.christmas.crop.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class AddPhotoTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        SharedState.shapeItems.clear();
        // A 300x200 photo, wider than it is high, so a square crop visibly changes its shape.
        photo = writePhoto("wide.png", 300, 200);
    }

    private static void grantStorage() {
        // Granted through the application shadow, so checkSelfPermission passes and no dialog is
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Opens the picker that the activity started, taps the Pictures folder and its first photo. */
    private static Intent pickFirstPhoto(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.picker_grid);
        assertEquals("Pictures", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        // The same position 0 is tapped twice because the first tap replaces the grid's contents
        // with the folder's photos.
        grid.performItemClick(null, 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, picked);
        return picked;
    }

    /** Add button, picker, crop screen: the photo comes back cropped. */
    private static Bitmap addPhoto(EditActivity editor) {
        editor.addButton.performClick();
        pickFirstPhoto(editor);
        ShadowActivity.IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropRequest.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        crop.findViewById(R.id.btn_crop).performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // Passes on the crop screen's own result code and intent, so the editor handles success or
        // error just as it would at run time.
        shadowOf(editor).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), cropped);
        // Reads the cropped PNG back from the uri the crop screen returned.
        return BitmapFactory.decodeFile(CropImage.getActivityResult(cropped).getUri().getPath());
    }

    @Test
    public void addedPhotosAreCroppedSquareAndAFourthIsRefused() throws Exception {
        grantStorage();
        EditActivity editor = openEditor(photo);
        Bitmap cropped = addPhoto(editor);
        // The 200x200 size follows from a 1:1 fixed ratio: the centred starting window on 300x200
        // is min(300, 200) = 200 square, and Crop is pressed without any drag.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // The photo the editor was opened with, plus the added one.
        assertEquals(2, SharedState.shapeItems.size());
        assertEquals(3, editor.editLayout.getChildCount());

        addPhoto(editor);
        // The opening photo and two added ones make three, so this tap has to be refused with a
        // toast and no picker request.
        editor.addButton.performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(3, SharedState.shapeItems.size());
    }

    @Test
    public void aDeniedPermissionOpensNoPicker() throws Exception {
        EditActivity editor = openEditor(photo);
        editor.addButton.performClick();
        // Storage was not granted in this test, so the editor asks for both read and write.
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(editor).getNextStartedActivityForResult(); // the system's permission dialog
        // Both permissions are answered as denied under request code 200.
        editor.onRequestPermissionsResult(200, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void aFailedCropShowsTheErrorToast() throws Exception {
        grantStorage();
        EditActivity editor = openEditor(photo);
        // The uri points to a file that does not exist, so decoding fails and the crop screen
        // finishes during setup.
        CropImage.activity(Uri.fromFile(new File(photo.getParent(), "gone.png"))).start(editor);
        ShadowActivity.IntentForResult cropRequest = shadowOf(editor).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(crop).getResultCode());
        // The error result is delivered with a null intent, since fail() sets none.
        shadowOf(editor).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), null);
        assertEquals(editor.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        // Only the opening photo remains; the failed crop adds nothing.
        assertEquals(1, SharedState.shapeItems.size());
    }

    @Test
    public void theLauncherOpensTheEditorWithThePickedPhoto() {
        grantStorage();
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(R.id.btn_pick_photo).performClick();
        pickFirstPhoto(launcher);
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the picked photo's file uri as a string.
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("FINAL_URI"));

        launcher.findViewById(R.id.btn_trending).performClick();
        assertEquals("exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.TrendingAppActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
