package carnival.MitUtils;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class HttpQueueFactory {

    /**
     * A started queue with a disk cache under the app's cache folder, over HttpURLConnection.
     */
    public static HttpRequestQueue newRequestQueue(Context context) {
        HttpRequestQueue queue = new HttpRequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
