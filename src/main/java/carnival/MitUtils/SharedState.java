/*
 * Static fields live as long as the app's process, so what one screen puts in shapeItems or
 * finalImage stays for the next until replaced.
 */
package carnival.MitUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * What the editor's screens share: the shapes being edited, the finished picture and the fonts
 * that text can take.
 */
public class SharedState {
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();
    public static Bitmap finalImage;
    // font files under assets/style/
    public static String[] fontFiles = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};

    /**
     * Draws the photo layer and, over it at its own place, the sticker layer into one bitmap the
     * size of the photo layer.
     */
    public static Bitmap captureLayouts(View photoLayer, View stickerLayer) {
        // Both views must already be laid out: a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(photoLayer.getWidth(), photoLayer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoLayer.draw(canvas);
        // Moves the origin by the sticker layer's offset: with lefts of 40 and 10 the stickers
        // draw 30 pixels right, and anything beyond the photo layer's size is cut off.
        canvas.translate(stickerLayer.getLeft() - photoLayer.getLeft(), stickerLayer.getTop() - photoLayer.getTop());
        stickerLayer.draw(canvas);
        return bitmap;
    }
}
