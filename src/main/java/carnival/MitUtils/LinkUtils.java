/*
 * Opens a url in whatever app handles ACTION_VIEW; with none installed, startActivity throws
 * ActivityNotFoundException.
 */
package carnival.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class LinkUtils {

    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPrivacyPolicy(Activity activity) {
        openLink(activity, activity.getString(R.string.privacy_url));
    }
}
