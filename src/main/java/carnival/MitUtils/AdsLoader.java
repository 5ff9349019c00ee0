/*
 * Starts one JSON array request in the constructor, so creating an AdsLoader is what triggers the
 * fetch. The response fills the public items list, and both success and failure end in the
 * activity's onAdsLoaded, so callers should read items only after that call.
 */
package carnival.MitUtils;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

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
        // Cast at once, so passing an activity that is not a Listener throws ClassCastException
        // before any request is queued.
        final Listener listener = (Listener) activity;
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(activity.getString(R.string.ads_url),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray apps) {
                        try {
                            for (int i = 0; i < apps.length(); i++) {
                                JSONObject app = apps.getJSONObject(i);
                                // Each array element must carry the string fields name, icon and
                                // link; a missing one throws JSONException.
                                items.add(new AdsItem(app.getString("name"), app.getString("icon"), app.getString("link")));
                            }
                        } catch (JSONException e) {
                            // Drops the apps parsed before the bad element, so the list is either
                            // complete or empty; if element 3 of 5 lacks link, the two already
                            // added are removed.
                            items.clear();
                        }
                        listener.onAdsLoaded();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onAdsLoaded();
                    }
                }));
    }
}
