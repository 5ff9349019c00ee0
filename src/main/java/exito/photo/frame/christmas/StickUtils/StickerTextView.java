/*
 * Places an auto-sized text view over the inherited clipart area and paints it from up to two
 * shaders, a repeating pattern bitmap and a horizontal two-colour gradient. Each setter stores or
 * clears its own shader and then calls applyShaders, so turning one on or off leaves the other as
 * it was.
 */
package exito.photo.frame.christmas.StickUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import carnival.MitUtils.ImageResources;

/**
 * A text on the sticker layer, in a colour and font, filled with a pattern and/or a colour
 * combination when those are enabled.
 */
public class StickerTextView extends StickerView {
    /**
     * Each pair gives the start and end colours of a gradient; setColorCombinationShaderAddText
     * positions run from 0 to 4.
     */
    public static final int[][] colorCombinations = {
            {0xFFC62828, 0xFFF9A825}, {0xFF1565C0, 0xFF00BCD4}, {0xFF2E7D32, 0xFFCDDC39},
            {0xFF6A1B9A, 0xFFEC407A}, {0xFFEF6C00, 0xFFFFEB3B}};
    public final AppCompatTextView text;
    private Shader pattern, combination;

    public StickerTextView(Context context, SeekBar seekOpacity, LinearLayout layoutOpacity, LinearLayout navigationMenu,
                           LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekOpacity, layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect);
        text = new AppCompatTextView(context);
        text.setGravity(Gravity.CENTER);
        // Uniform auto-size scales the text size to fit the view's bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(text, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // over the picture place, under the buttons
        addView(text, 1, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) clipart.getLayoutParams()));
    }

    public void settext(String value) {
        text.setText(value);
    }

    public void settextcolor(int color) {
        text.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        text.setTypeface(typeface);
    }

    public void setshader(int position, boolean enabled) {
        // Decodes the pattern bitmap anew on each call; a position outside 0 to 3 throws.
        pattern = enabled ? new BitmapShader(BitmapFactory.decodeResource(getResources(), ImageResources.textPatterns[position]),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null;
        applyShaders();
    }

    public void setColorCombinationShaderAddText(int position, boolean enabled) {
        // The gradient runs from x 0 to 200 pixels and mirrors after that, so the second colour
        // sits at 200 and the first again at 400.
        combination = enabled ? new LinearGradient(0, 0, 200, 0, colorCombinations[position], null, Shader.TileMode.MIRROR) : null;
        applyShaders();
    }

    private void applyShaders() {
        // With neither shader the paint has none and the text colour shows; with one, that one is
        // used; with both, pattern and gradient are multiplied.
        text.getPaint().setShader(pattern == null ? combination : combination == null ? pattern
                : new ComposeShader(pattern, combination, PorterDuff.Mode.MULTIPLY));
        text.invalidate();
    }
}
