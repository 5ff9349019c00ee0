/*
 * Binds each fetched app to a grid cell, reusing recycled cells and handing the icon address to a
 * NetworkImageView that fetches it through AppController's shared image loader.
 */
package carnival.MitUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils.AppController;

/**
 * A grid cell per app: its icon, loaded through the app's image loader, and its name.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsLoader.AdsItem> {
    /**
     * Layout resource inflated for new cells; it must contain the ads_icon and ads_name views that
     * getView looks up.
     */
    private final int layout;

    public AdsGridAdapter(Activity activity, int layout, List<AdsLoader.AdsItem> items) {
        super(activity, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getContext() is the Activity handed to the constructor, which is why the cast to
        // Activity holds.
        View cell = convertView != null ? convertView
                : ((Activity) getContext()).getLayoutInflater().inflate(layout, parent, false);
        AdsLoader.AdsItem item = getItem(position);
        ((NetworkImageView) cell.findViewById(R.id.ads_icon)).setImageUrl(item.getIconUrl(), AppController.getInstance().getImageLoader());
        ((TextView) cell.findViewById(R.id.ads_name)).setText(item.getName());
        return cell;
    }
}
