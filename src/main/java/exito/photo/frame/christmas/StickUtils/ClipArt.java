/*
 * Builds the sticker controls through StickerView, reordering its arguments to match that
 * constructor, then shows the given drawable as the background of the inherited clipart view.
 */
package exito.photo.frame.christmas.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker picture on the sticker layer.
 */
public class ClipArt extends StickerView {

    public ClipArt(Context context, Drawable sticker, SeekBar seekOpacity, LinearLayout navigationMenu,
                   LinearLayout layoutOpacity, LinearLayout layoutShape, LinearLayout layoutFrame, LinearLayout layoutEffect) {
        super(context, seekOpacity, layoutOpacity, navigationMenu, layoutShape, layoutFrame, layoutEffect);
        // mutated, so that fading this sticker leaves other uses of the same picture as they are
        clipart.setBackground(sticker.mutate());
    }
}
