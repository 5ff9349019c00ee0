package carnival.MitUtils;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a drawable resource into an image view: ImageLoader.with(context).load(id).into(view).
 */
public class ImageLoader {
    private final Context context;
    private int resId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(DrawableHelper.getDrawable(context, resId));
    }
}
