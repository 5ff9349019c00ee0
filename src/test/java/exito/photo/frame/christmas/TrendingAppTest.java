package exito.photo.frame.christmas;

import static exito.photo.frame.christmas.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.AppController;
import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppTest {
    private HttpServer server;

    /** Serves the ads stand-in's files where the app's settings point. */
    @Before
    public void startAdsService() throws Exception {
        // A backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            // A request for /a/b reads stubs/ads/a/b, relative to the working directory.
            Path file = Paths.get("stubs/ads", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing or empty file answers 404 with length -1, meaning no body; otherwise 200
            // with the exact byte count.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            // Closing the stream ends the exchange, in both cases.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopAdsService() {
        // A zero delay frees the port right away, before the next test binds it again.
        server.stop(0);
    }

    @Test
    public void theGridShowsTheServedAppsAndTheirLinksOpen() throws Exception {
        TrendingAppActivity activity = Robolectric.setupActivity(TrendingAppActivity.class);
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // The list arrives through a background request, so the adapter is waited for.
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        // Three apps are served, the second named "Gift Cards".
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Gift Cards", ((TextView) cell.findViewById(R.id.ads_name)).getText().toString());

        grid.performItemClick(cell, 1, 1);
        // A cell tap opens that app's link from the served data with ACTION_VIEW; the intent is
        // only recorded, not opened.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8765/apps.html#gift", link.getDataString());

        // The first character of the privacy text carries an underline.
        assertTrue(((Spanned) activity.privacyText.getText()).getSpans(0, 1, UnderlineSpan.class).length > 0);
        activity.privacyText.performClick();
        assertEquals(activity.getString(R.string.privacy_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheNoInternetNoticeAndAFailedFetchLeavesTheGridHidden() throws Exception {
        // Stopping the server makes the fetch fail; null network info then makes the screen report
        // no connection.
        server.stop(0);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AtomicBoolean finished = new AtomicBoolean();
        // Registered before the activity starts so the finish event cannot be missed;
        // REQUEST_FINISHED comes once a request is done, success or failure, which is the only
        // sign the failed fetch gives.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.set(true);
            }
        });
        TrendingAppActivity activity = Robolectric.setupActivity(TrendingAppActivity.class);
        // The notice is shown during setup, before the fetch ends.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_layout).getVisibility());
        idleUntil(finished::get);
        // After the failed fetch the list stays empty and the grid stays hidden.
        assertTrue(activity.adsList.items.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
    }
}
