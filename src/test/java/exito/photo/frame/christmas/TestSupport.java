/*
 * Static helpers shared by the tests, keeping no state between calls. writePhoto and openEditor
 * together give each editor test a known photo and an editor whose background loading has
 * finished. idleUntil is how every wait on background work is done, alternating main-looper runs
 * with short sleeps; layOut forces a list's cells into being; screenText flattens what a screen
 * shows into lines.
 */
package exito.photo.frame.christmas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import exito.photo.frame.christmas.activity.EditActivity;

/** What the tests share: photos on the device's storage, waiting for background work, the editor. */
public final class TestSupport {

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // otherwise up to 1000 rounds of 10 ms sleep, about 10 s plus idling time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // Idling runs work that background threads posted to the main thread, which is often
            // what makes the condition come true.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that turned true during the last sleep
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A width x height photo, red on its left half and blue on its right, in the storage's Pictures. */
    public static File writePhoto(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Columns below width / 2 are red: for width 300, columns 0 to 149 are red and 150
                // to 299 blue; for an odd width such as 301, 301 / 2 = 150 puts the middle column
                // in the blue half.
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdirs returns false when the folder already exists; the result is not needed.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the colours decode back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor opened on the photo, once its first shape is in place. */
    public static EditActivity openEditor(File photo) throws Exception {
        // The editor reads the photo's location as a string extra under FINAL_URI, here a file
        // URI.
        Intent intent = new Intent().putExtra("FINAL_URI", Uri.fromFile(photo).toString());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // setup returns before the photo finishes loading; the effect list's adapter is set once
        // it has, so that is the signal waited on.
        idleUntil(() -> editor.effectRecycler.getAdapter() != null);
        return editor;
    }

    /** Lays the list out at a phone's size, so that its cells exist. */
    public static void layOut(View view) {
        // Exact specs make the view 1080 by 300 whatever its parent; a RecyclerView then creates
        // only the cells that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 300);
    }

    /** Every text that the view tree shows, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // Invisible and gone views give nothing, and neither do their children, since this check
        // comes before the recursion.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts are skipped so no blank lines appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static String screenText(Activity activity) {
        // Starts from the decor view so the whole window is walked.
        return screenText(activity.getWindow().getDecorView());
    }
}
