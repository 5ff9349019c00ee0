/*
 * Drives the photo editor activity through its buttons, list cells, touch handles and confirm
 * dialog, and checks the results in SharedState, in view visibility and in the pixels of the
 * masked photo. Each test starts from a fresh editor opened on a 300x200 photo that TestSupport
 * writes red on the left and blue on the right, so pixel checks can tell which half and which mask
 * they hit. SharedState.shapeItems is static and outlives each activity, which is why it is
 * emptied before every editor is built. Several steps need an order: a shape must be clicked
 * before the shape and effect buttons open their panels, and a list must be laid out before its
 * cells can be clicked.
 */
package exito.photo.frame.christmas;

import static exito.photo.frame.christmas.TestSupport.idleUntil;
import static exito.photo.frame.christmas.TestSupport.layOut;
import static exito.photo.frame.christmas.TestSupport.openEditor;
import static exito.photo.frame.christmas.TestSupport.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import carnival.MitUtils.SharedState;
import carnival.MitUtils.ShapeItem;
import exito.photo.frame.christmas.ShapeUtils.ShapeView;
import exito.photo.frame.christmas.activity.EditActivity;
import exito.photo.frame.christmas.activity.FinalActivity;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private EditActivity editor;

    @Before
    public void open() throws Exception {
        // The list is static, so without this it would still hold the shape added by the previous
        // test's editor and every size check here would be off.
        SharedState.shapeItems.clear();
        // openEditor returns only once the editor's background loading has set the effect list's
        // adapter, so the first shape is already in the list here.
        editor = openEditor(writePhoto("photo.png", 300, 200));
    }

    private Bitmap shapeBitmap() {
        // The masked and filtered photo is read from the background of the first shape's image
        // view; the cast throws ClassCastException if that background is not a BitmapDrawable.
        return ((BitmapDrawable) SharedState.shapeItems.get(0).getImageView().getBackground()).getBitmap();
    }

    private void selectShape() {
        // A click marks the shape as the selected one; until then the shape and effect buttons
        // only show a toast, as the mask and effect tests check.
        editor.shapeView.performClick();
    }

    @Test
    public void opensWithThePhotoAsTheFirstMaskedShape() {
        assertEquals(1, SharedState.shapeItems.size());
        // The edit layout holds two children once the shape is in;
        // deleteFreesTheShapeAndRestoresTheMenu shows the shape's removal bringing that to one.
        assertEquals(2, editor.editLayout.getChildCount());
        assertEquals(20, editor.frameRecycler.getAdapter().getItemCount());
        assertEquals(8, editor.shapeRecycler.getAdapter().getItemCount());
        // 34 effect cells, the same count as the filters EffectFragment.j builds.
        assertEquals(34, editor.effectRecycler.getAdapter().getItemCount());
        // The frame first shown is the first thumbnail, compared pixel by pixel with sameAs.
        assertTrue(((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap().sameAs(editor.thumbnails.get(0)));
        // mask 0 is a circle: the corner of the photo is cut away, its middle stays
        Bitmap shape = shapeBitmap();
        assertEquals(0, Color.alpha(shape.getPixel(2, 2)));
        assertEquals(Color.RED, shape.getPixel(100, 100));
    }

    @Test
    public void anUnreadablePhotoShowsTheErrorToast() throws Exception {
        // The editor from the set-up step already put one shape in the list; emptying it lets the
        // final size check prove that the broken editor added none.
        SharedState.shapeItems.clear();
        File notAPhoto = new File(editor.getCacheDir(), "notes.txt");
        // Text bytes that no image decoder accepts, passed as a file URI just like a real photo.
        java.nio.file.Files.write(notAPhoto.toPath(), "no picture".getBytes());
        EditActivity broken = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("FINAL_URI", Uri.fromFile(notAPhoto).toString())).setup().get();
        // The failure is reported after background loading, so the toast is waited for rather than
        // read right after setup.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(editor.getString(R.string.error_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SharedState.shapeItems.size());
        // The effect list's adapter is set only on a successful load, the same signal openEditor
        // waits on, so null here means loading stopped before that point.
        assertNull(broken.effectRecycler.getAdapter());
    }

    @Test
    public void aTappedFrameShowsAndBackReturnsToTheMenu() {
        // The frame button swaps the bottom navigation for the frame panel.
        editor.frameButton.performClick();
        assertEquals(View.VISIBLE, editor.frameLayout.getVisibility());
        assertEquals(View.GONE, editor.navigationLayout.getVisibility());
        // Without a measure and layout at a fixed size the recycler creates no cells and
        // findViewHolderForAdapterPosition returns null.
        layOut(editor.frameRecycler);
        editor.frameRecycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Tapping cell 3 shows thumbnail 3 as the frame, so cell positions and thumbnails share
        // one index.
        assertTrue(((BitmapDrawable) editor.frameImage.getDrawable()).getBitmap().sameAs(editor.thumbnails.get(3)));
        editor.backFrameButton.performClick();
        assertEquals(View.GONE, editor.frameLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.navigationLayout.getVisibility());
    }

    @Test
    public void aMaskTapReshapesTheTappedPhotoOnly() {
        editor.shapeButton.performClick();
        // No shape is selected yet, so the button only asks the user to tap one.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        layOut(editor.shapeRecycler);
        editor.shapeRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With no selection, a mask tap changes nothing: the shape keeps mask 0.
        assertEquals(0, SharedState.shapeItems.get(0).getMaskPosition());

        selectShape();
        editor.shapeButton.performClick();
        // Once the shape is selected, the same button opens the mask panel.
        assertEquals(View.VISIBLE, editor.shapeLayout.getVisibility());
        // mask 1 is a square: the point cut away by the circle is kept now
        editor.shapeRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, SharedState.shapeItems.get(0).getMaskPosition());
        assertEquals(Color.RED, shapeBitmap().getPixel(30, 30));
    }

    @Test
    public void anEffectTapFiltersTheTappedPhotoAndKeepsItsMask() {
        editor.effectButton.performClick();
        // Unlike the frame button, the effect button opens nothing while no shape is selected.
        assertEquals(View.GONE, editor.effectLayout.getVisibility());
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());

        selectShape();
        editor.effectButton.performClick();
        assertEquals(View.VISIBLE, editor.effectLayout.getVisibility());
        // Only cells that fit in the 1080 by 300 layout exist, so the list is scrolled first to
        // bring cell 12 into that range.
        editor.effectRecycler.scrollToPosition(12);
        layOut(editor.effectRecycler);
        // effect 12 takes all colour away
        editor.effectRecycler.findViewHolderForAdapterPosition(12).itemView.performClick();
        int middle = shapeBitmap().getPixel(100, 100);
        // In EffectFragment.j, filter 12 is the first saturation matrix, setSaturation((12 - 12) *
        // 0.3f) = 0, which gives equal red, green and blue.
        assertEquals(Color.red(middle), Color.green(middle));
        assertEquals(Color.green(middle), Color.blue(middle));
        // The corner is still transparent, so the mask survives the filter.
        assertEquals(0, Color.alpha(shapeBitmap().getPixel(2, 2)));
        assertEquals(12, editor.selectedEffect);
    }

    @Test
    public void deleteFreesTheShapeAndRestoresTheMenu() {
        editor.shapeButton.performClick();
        editor.shapeView.delButton.performClick();
        // Delete removes the shape both from the shared list and from the edit layout, which drops
        // from two children to one.
        assertEquals(0, SharedState.shapeItems.size());
        assertEquals(1, editor.editLayout.getChildCount());
        assertEquals(View.VISIBLE, editor.navigationLayout.getVisibility());
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0; dispatchTouchEvent hands the event to the
        // view's touch listener as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragScaleAndRotateMoveTheShape() {
        ShapeView shape = editor.shapeView;
        touch(shape, MotionEvent.ACTION_DOWN, 100, 100);
        touch(shape, MotionEvent.ACTION_MOVE, 140, 130);
        // The margins equal the drag, (140 - 100, 130 - 100) = (40, 30), so the shape starts at
        // margin 0 and moves by the finger's offset from the down point.
        assertEquals(40, shape.layoutParams.leftMargin);
        assertEquals(30, shape.layoutParams.topMargin);
        // A touch reveals the delete button.
        assertEquals(View.VISIBLE, shape.delButton.getVisibility());

        int width = shape.getWidth();
        touch(shape.scaleButton, MotionEvent.ACTION_DOWN, 0, 0);
        touch(shape.scaleButton, MotionEvent.ACTION_MOVE, 60, 0);
        // Scaling grows both sides: a 60 px drag right adds 2 x 60 = 120 to the width and moves
        // the left margin from 40 to -20, so the centre stays put.
        assertEquals(width + 120, shape.layoutParams.width);
        assertEquals(40 - 60, shape.layoutParams.leftMargin);

        // from right of the centre to below it: a quarter turn clockwise
        int[] parent = new int[2];
        editor.editLayout.getLocationOnScreen(parent);
        // The centre in screen coordinates: the parent's screen position plus the margins plus
        // half the size, since the touch points below are placed relative to it.
        int centerX = parent[0] + shape.layoutParams.leftMargin + shape.getWidth() / 2;
        int centerY = parent[1] + shape.layoutParams.topMargin + shape.getHeight() / 2;
        touch(shape.rotateButton, MotionEvent.ACTION_DOWN, centerX + 100, centerY);
        touch(shape.rotateButton, MotionEvent.ACTION_MOVE, centerX, centerY + 100);
        // Seen from the centre, the touch goes from 0 degrees (right) to 90 degrees (down, as y
        // grows downward), so the rotation must be 90 within 1 degree.
        assertEquals(90, shape.getRotation(), 1);

        // turned a quarter, a drag of (-60, 80) is 80 along the shape's width and 60 along its height
        int height = shape.getHeight();
        touch(shape.scaleButton, MotionEvent.ACTION_DOWN, 0, 0);
        touch(shape.scaleButton, MotionEvent.ACTION_MOVE, -60, 80);
        // Only the 60 along the height counts here and grows it by 2 x 60 = 120, with 2 px allowed
        // for rounding of the turned drag.
        assertEquals(height + 120, shape.layoutParams.height, 2);
    }

    @Test
    public void theOpacityBarFadesTheShapeWhoseButtonWasTapped() {
        ShapeView shape = editor.shapeView;
        // The shape's own opacity button opens the shared opacity bar, which then acts on that
        // shape.
        shape.opacityButton.performClick();
        assertEquals(View.VISIBLE, editor.opacityLayout.getVisibility());
        editor.opacitySeekBar.setProgress(100);
        // The bar sets the background's alpha and stores the progress on the shape, here both 100,
        // while setOpacity below acts on the image drawable instead.
        assertEquals(100, shape.getImageView().getBackground().getAlpha());
        assertEquals(100, shape.getShapeProgressValue());

        shape.setFreeze(true);
        shape.setOpacity(40);
        // While frozen, setOpacity leaves the image drawable at full alpha 255; unfrozen, the same
        // call sets it to 40.
        assertEquals(255, shape.getImageView().getDrawable().getAlpha());
        shape.setFreeze(false);
        shape.setOpacity(40);
        assertEquals(40, shape.getImageView().getDrawable().getAlpha());
    }

    @Test
    public void confirmYesCapturesBothLayersAndTheFinalScreenSavesThem() {
        editor.confirmButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the main looper, so the looper runs before the
        // started activity is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        // The captured final image is as wide as the edit layout.
        assertEquals(editor.editLayout.getWidth(), SharedState.finalImage.getWidth());

        FinalActivity finalScreen = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        // Built from the editor's intent, the final screen writes SharedState.finalImage to
        // savedFile during setup; decoding that file gives the same pixels back.
        Bitmap saved = BitmapFactory.decodeFile(finalScreen.savedFile.getPath());
        assertTrue(saved.sameAs(SharedState.finalImage));
        assertNotNull(((ImageView) finalScreen.findViewById(R.id.final_image)).getDrawable());
    }

    @Test
    public void confirmCancelLeavesTheEditor() {
        editor.confirmButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog without starting anything and keeps the shape.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(!dialog.isShowing());
        assertEquals(1, SharedState.shapeItems.size());
    }
}
