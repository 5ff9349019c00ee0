/*
 * A plain mutable holder with no logic; instances are kept in SharedState.shapeItems so that the
 * editor's screens see the same photos.
 */
package carnival.MitUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One photo of the editor: its view, the photo as picked, the same photo filtered, and the mask
 * it is cut with.
 */
public class ShapeItem {
    private ImageView imageView;
    private int id;
    /**
     * Each bitmap is held separately, so setting effectBitmap leaves originalBitmap as it was;
     * maskedBitmap can be set but has no getter.
     */
    private Bitmap originalBitmap, maskedBitmap, effectBitmap;
    private int maskPosition;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public void setEffectBitmap(Bitmap effectBitmap) {
        this.effectBitmap = effectBitmap;
    }

    public int getMaskPosition() {
        return maskPosition;
    }

    public void setMaskPosition(int maskPosition) {
        this.maskPosition = maskPosition;
    }
}
