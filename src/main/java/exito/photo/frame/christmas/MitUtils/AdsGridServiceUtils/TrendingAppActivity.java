/*
 * Screen that shows a grid of promoted app entries supplied by an AdsLoader and opens an entry's
 * link when it is tapped. onCreate inflates the layout and creates the loader with this activity.
 * It also wires the back button to finish and the privacy label to open the privacy policy. It
 * then shows or hides a no-internet panel. The grid is filled only in onAdsLoaded, the
 * AdsLoader.Listener callback, which reads the loader's items list.
 */
package exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import carnival.MitUtils.AdsGridAdapter;
import carnival.MitUtils.AdsLoader;
import carnival.MitUtils.LinkUtils;

import exito.photo.frame.christmas.MitUtils.UnderlineTextView;
import exito.photo.frame.christmas.R;

public class TrendingAppActivity extends AppCompatActivity implements AdsLoader.Listener {
    public UnderlineTextView privacyText;
    private GridView gridView;
    public AdsLoader adsList;
    public RelativeLayout adsTextLayout;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);

        activity = this;
        adsList = new AdsLoader(activity);

        ImageView btn_Back = findViewById(R.id.btn_Adsback);
        RelativeLayout no_internetLayout = findViewById(R.id.no_internet_layout);
        adsTextLayout = findViewById(R.id.layout_adstext);
        gridView = findViewById(R.id.ads_gridview);

        // Connectivity is checked only here, so the panel does not change if the network comes or
        // goes while the screen is open.
        if (ConnectivityReceiver.isConnected()) {
            no_internetLayout.setVisibility(View.GONE);
        } else {
            no_internetLayout.setVisibility(View.VISIBLE);
        }
        btn_Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.openPrivacyPolicy(activity);
            }
        });

    }

    @Override
    public void onAdsLoaded() {
        // With an empty list, the grid and the ads text keep whatever visibility the layout gives
        // them, and no adapter is set.
        if (adsList.items.size() != 0) {
            gridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);

            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsList.items);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // The adapter is built over this same items list, so the tapped position
                    // indexes it directly.
                    String ads_url = adsList.items.get(position).getUrl();

                    LinkUtils.openLink(activity, ads_url);

                }
            });

        }

    }
}
