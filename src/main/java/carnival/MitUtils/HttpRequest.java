package carnival.MitUtils;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A GET request whose parsed result goes to the listener on the main thread.
 */
public abstract class HttpRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;

    public HttpRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
