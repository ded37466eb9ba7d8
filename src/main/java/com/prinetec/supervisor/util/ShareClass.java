/*
 * Shows any message as a long toast, from whatever context is given.
 */
package com.prinetec.supervisor.util;

import android.content.Context;
import android.widget.Toast;

public class ShareClass {

    public static void message(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
