package carnival.MitUtils;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class HttpRequestQueue extends RequestQueue {

    public HttpRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
