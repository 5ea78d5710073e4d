// Stand-in for the Dexati ad client: initializing it makes the end wall ready.
package com.dexati.adclient;

import android.content.Context;

public class Dexati {

    /** Whether the end wall is ready to show on back. */
    public static boolean endAd = false;

    public static void initialize(Context context) {
        endAd = true;
    }
}
