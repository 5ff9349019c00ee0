package carnival.MitUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class DrawableHelper {

    public static Drawable getDrawable(Context context, Integer resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
