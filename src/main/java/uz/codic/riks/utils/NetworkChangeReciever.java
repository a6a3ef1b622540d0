/*
 * Shows a long toast with the status text from NetworkUtil.getConnectivityStatusString each time a
 * broadcast is received.
 */
package uz.codic.riks.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkChangeReciever extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Toast.makeText(context, NetworkUtil.getConnectivityStatusString(context), Toast.LENGTH_LONG).show();
    }
}
