// Stand-in for the Dexati ad client's end-wall screen: a plain, empty Activity.
package com.dexati.adclient;

import android.app.Activity;

public class EndWall extends Activity {
}
