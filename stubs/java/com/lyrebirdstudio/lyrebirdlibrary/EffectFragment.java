/*
 * Stand-in for the outside photo-filter library's EffectFragment, which no package registry
 * serves. Only what the editor calls is here: h, the filter table that j() builds once, and
 * l(index, bitmap), which filters the bitmap's pixels in place with filter 0..33.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class EffectFragment {
    /** One 4x5 colour matrix per filter. */
    public static float[][] h;

    /**
     * Builds the 34 filters: 12 hue turns, 11 saturations and 11 contrasts, none of them the
     * identity.
     */
    public static void j() {
        float[][] filters = new float[34][];
        for (int i = 0; i < 34; i++) {
            ColorMatrix matrix = new ColorMatrix();
            if (i < 12) {
                hueTurn(matrix, 30 * i + 15);
            } else if (i < 23) {
                matrix.setSaturation((i - 12) * 0.3f);
            } else {
                float contrast = 0.5f + (i - 23) * 0.15f;
                float shift = 128 * (1 - contrast);
                matrix.set(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift,
                        0, 0, contrast, 0, shift, 0, 0, 0, 1, 0});
            }
            filters[i] = matrix.getArray();
        }
        h = filters;
    }

    /** Turns the colours about the grey axis by the given degrees. */
    private static void hueTurn(ColorMatrix matrix, float degrees) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        matrix.set(new float[]{
                lr + c * (1 - lr) + s * (-lr), lg + c * (-lg) + s * (-lg), lb + c * (-lb) + s * (1 - lb), 0, 0,
                lr + c * (-lr) + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * (-lb) + s * -0.283f, 0, 0,
                lr + c * (-lr) + s * (-(1 - lr)), lg + c * (-lg) + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Applies filter index to every pixel of the mutable bitmap. */
    public static void l(int index, Bitmap bitmap) {
        if (h == null) {
            j();
        }
        float[] m = h[index];
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int p = 0; p < pixels.length; p++) {
            int a = pixels[p] >>> 24, r = (pixels[p] >> 16) & 0xff, g = (pixels[p] >> 8) & 0xff, b = pixels[p] & 0xff;
            pixels[p] = (clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24)
                    | (clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16)
                    | (clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8)
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
