/*
 * Reports whether an active network is connected, using the context AppServices holds;
 * AppServices.init must have run first or the call fails on a null context.
 */
package exito.photo.frame.christmas.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import carnival.MitUtils.AppServices;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppServices.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
