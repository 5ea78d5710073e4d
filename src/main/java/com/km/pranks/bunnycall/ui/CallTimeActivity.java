/*
 * Shows the call_time layout and nothing else; it keeps no state and reads no intent extras.
 */
package com.km.pranks.bunnycall.ui;

import android.app.Activity;
import android.os.Bundle;

import com.km.pranks.bunnycall.R;

public class CallTimeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_time);
    }
}
