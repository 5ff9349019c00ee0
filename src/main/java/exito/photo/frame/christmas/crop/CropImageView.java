/*
 * Keeps the crop window in bitmap pixel coordinates and draws the bitmap scaled to fit and
 * centred. onDraw and onTouchEvent use the same scale and offset, so touches map back onto bitmap
 * pixels. setOptions has to come before setImageBitmap, which places the starting window. Touch
 * events then move or resize the window, and getCroppedImage cuts out its pixels, masking them to
 * an oval when asked.
 */
package exito.photo.frame.christmas.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo with a crop window over it. Dragging inside the window moves it; dragging its
 * lower right corner resizes it, keeping the aspect ratio when that is fixed.
 */
public class CropImageView extends View {

    /** When the guidelines show: never, while the window is touched, or always. */
    public enum Guidelines {OFF, ON_TOUCH, ON}

    /** The result of a crop: getUri() is the cropped file's uri. */
    public static class CropResult {
        private final Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    /**
     * CORNER is the touch radius around the lower right corner, in screen pixels. MIN_SIDE is the
     * smallest window side, in bitmap pixels.
     */
    private static final float CORNER = 48, MIN_SIDE = 32;
    private Bitmap bitmap;
    // the crop window, in the bitmap's pixels
    private final RectF window = new RectF();
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /**
     * touching drives the ON_TOUCH guidelines. resizing is decided once per gesture, on
     * ACTION_DOWN.
     */
    private boolean oval, fixedRatio, touching, resizing;
    /**
     * ratio is width over height. lastX and lastY hold the previous touch, in bitmap pixels.
     */
    private float ratio = 1, lastX, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Guidelines guidelines, boolean oval, boolean fixedRatio, int ratioX, int ratioY) {
        this.guidelines = guidelines;
        this.oval = oval;
        this.fixedRatio = fixedRatio;
        // Float division keeps the fraction: 4 and 3 give 1.333.
        this.ratio = (float) ratioX / ratioY;
    }

    /** Shows the photo with the largest window that fits it, centred. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (fixedRatio) {
            // Example: a 300x200 bitmap with ratio 1 gives width min(300, 200) = 200 and height
            // 200, so the window runs from (50, 0) to (250, 200). With 16:9 it stays 300 wide and
            // 168.75 high.
            width = Math.min(width, height * ratio);
            height = width / ratio;
        }
        window.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // The window's edges are rounded to whole pixels for the cut.
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
        if (!oval) {
            return cropped;
        }
        // The oval needs an alpha channel, hence ARGB_8888. The opaque oval is drawn first, then
        // SRC_IN keeps the photo's pixels only where the oval is, leaving the corners transparent.
        Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(0, 0, result.getWidth(), result.getHeight(), ovalPaint);
        ovalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, ovalPaint);
        return result;
    }

    private float scale() {
        // Fit-centre factor. Example: a 600x800 view and a 300x200 bitmap give min(2, 4) = 2.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        // In that example the bitmap is shifted by (0, 200) so it sits centred vertically.
        // onTouchEvent undoes this same offset.
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Four bands darken everything outside the window: above it, below it, and to its left and
        // right.
        canvas.drawRect(0, 0, bitmap.getWidth(), window.top, paint);
        canvas.drawRect(0, window.bottom, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawRect(0, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, bitmap.getWidth(), window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Divided by scale so that the line stays 2 screen pixels wide after the canvas scaling.
        paint.setStrokeWidth(2 / scale);
        canvas.drawRect(window, paint);
        if (oval) {
            canvas.drawOval(window, paint);
        }
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            // Two lines each way split the window into thirds.
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        // Inverse of the onDraw transform: subtract the centring offset, then divide by the scale.
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // CORNER / scale turns the 48 screen pixel radius into bitmap pixels.
                resizing = Math.hypot(x - window.right, y - window.bottom) < CORNER / scale;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // The right edge is clamped to the bitmap's width, and each side is kept at
                    // least MIN_SIDE.
                    float width = Math.max(MIN_SIDE, Math.min(x, bitmap.getWidth()) - window.left);
                    float height = Math.max(MIN_SIDE, Math.min(y, bitmap.getHeight()) - window.top);
                    if (fixedRatio) {
                        // The second limit stops the bottom edge from passing the bitmap's bottom
                        // once height is derived from width.
                        width = Math.min(width, height * ratio);
                        width = Math.min(width, (bitmap.getHeight() - window.top) * ratio);
                        height = width / ratio;
                    }
                    window.right = window.left + width;
                    window.bottom = window.top + height;
                } else {
                    // The move is clamped so the window stays inside the bitmap. Example: with
                    // left 50 and right 250 in a bitmap 300 wide, a drag of +80 moves the window
                    // only by 50.
                    float dx = Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right));
                    float dy = Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom));
                    window.offset(dx, dy);
                }
                break;
            // ACTION_UP, ACTION_CANCEL and any other action end the touch, which hides ON_TOUCH
            // guidelines.
            default:
                touching = false;
        }
        // Updated on every event, including ACTION_DOWN, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
