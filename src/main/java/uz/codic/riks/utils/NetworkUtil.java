/*
 * Reads the active network from ConnectivityManager and reduces it to a boolean or to one of three
 * status texts.
 */
package uz.codic.riks.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String getConnectivityStatusString(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A null network and a network that is present but not connected both count as offline.
        if (info == null || !info.isConnected()) {
            return "Not connected to Internet";
        }
        // Any connected type other than Wi-Fi, Ethernet for example, reports as mobile data.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi enabled" : "Mobile data enabled";
    }
}
