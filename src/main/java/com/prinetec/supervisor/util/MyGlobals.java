/*
 * Keeps a Context so it can ask the connectivity service whether the device has an active network
 * that is connected.
 */
package com.prinetec.supervisor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyGlobals {

    Context context;

    public MyGlobals(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and that counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
