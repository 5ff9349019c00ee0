package carnival.MitUtils;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.AppController;

/**
 * Fetches the list of apps from the ads address as soon as it is made, and tells the activity,
 * which must be a Listener, when the fetch has ended. A failed fetch leaves items empty.
 */
public class AdsLoader {

    public interface Listener {
        void onAdsLoaded();
    }

    public static class AdsItem {
        private final String name, iconUrl, url;

        public AdsItem(String name, String iconUrl, String url) {
            this.name = name;
            this.iconUrl = iconUrl;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    public final ArrayList<AdsItem> items = new ArrayList<>();

    public AdsLoader(Activity activity) {
        final Listener listener = (Listener) activity;
        AppController.getInstance().addToRequestQueue(new HttpRequest<List<AdsItem>>(activity.getString(R.string.ads_url),
                new Response.Listener<List<AdsItem>>() {
                    @Override
                    public void onResponse(List<AdsItem> response) {
                        items.addAll(response);
                        listener.onAdsLoaded();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onAdsLoaded();
                    }
                }) {
            @Override
            protected Response<List<AdsItem>> parseNetworkResponse(NetworkResponse response) {
                try {
                    JSONArray apps = new JSONArray(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                    List<AdsItem> parsed = new ArrayList<>();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        parsed.add(new AdsItem(app.getString("name"), app.getString("icon"), app.getString("link")));
                    }
                    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        });
    }
}
