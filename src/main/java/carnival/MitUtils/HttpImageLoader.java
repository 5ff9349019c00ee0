package carnival.MitUtils;

import com.android.volley.toolbox.ImageLoader;

public class HttpImageLoader extends ImageLoader {

    public HttpImageLoader(HttpRequestQueue queue, BitmapCache cache) {
        super(queue, cache);
    }
}
