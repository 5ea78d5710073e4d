/*
 * Starts StarterActivity under Robolectric, prints every text on screen, then replays the
 * comma-separated taps of the tap property against that same start screen. "back" becomes a back
 * key press, and any other word clicks the first view showing it. After each tap, whatever the
 * start screen launched is printed, either as a new screen or as a link.
 */
package com.km.pranks.bunnycall.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Not a test: starts the app as the launcher does and taps the words given in -Dtap. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static void printWords(View view) {
        if (view instanceof TextView) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        // The instanceof test in the loop condition stops recursion at leaf views, so children
        // print depth-first in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printWords(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen " + activity.getClass().getName() + ":");
        printWords(activity.findViewById(android.R.id.content));
    }

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.setupActivity(StarterActivity.class);
        show(activity);
        // An unset property splits into one empty word, which the check below skips.
        for (String word : System.getProperty("tap", "").split(",")) {
            if (word.isEmpty()) {
                continue;
            }
            System.out.println("Tap " + word);
            if (word.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                StarterActivityTest.tap(activity, word);
            }
            // This call removes the intent it returns, so each tap sees only what it started
            // itself.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get());
            } else if (next != null) {
                System.out.println("Opened " + next.getDataString());
            }
            System.out.println("Start screen closed: " + activity.isFinishing());
        }
    }
}
