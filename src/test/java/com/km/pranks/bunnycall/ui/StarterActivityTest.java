/*
 * Robolectric tests of the start screen's routing. Each test launches StarterActivity and acts on
 * it through a text tap, a back key press or a direct billing callback. It then checks which
 * screen was started, whether the start screen is finishing, and the purchase flag. That flag
 * lives in the "IAP" shared preferences under "purchase", and a true flag makes the start screen
 * forward straight to CallTimeActivity.
 */
package com.km.pranks.bunnycall.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.EndWall;
import com.km.billing.BillingService;
import com.km.billing.Consts;
import com.km.billing.PurchaseObserver;
import com.km.pranks.bunnycall.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StarterActivityTest {

    /**
     * Clicks the first view under the decor view whose text matches word. A word that matches
     * nothing throws IndexOutOfBoundsException from get(0), which fails the test or stops Launch.
     */
    static void tap(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("IAP", Context.MODE_PRIVATE);
    }

    /**
     * getNextStartedActivity returns null when nothing was started, so a missing start shows up as
     * a NullPointerException rather than as an assertion message.
     */
    private static void assertOpened(StarterActivity activity, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidStartShowsStartScreen() {
        StarterActivity activity = Robolectric.setupActivity(StarterActivity.class);
        assertTrue(activity.findViewById(R.id.adView).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidStartOpensCallTime() {
        // commit() writes synchronously, so the flag is already stored when StarterActivity reads
        // it during setup.
        prefs().edit().putBoolean("purchase", true).commit();
        assertOpened(Robolectric.setupActivity(StarterActivity.class), CallTimeActivity.class);
    }

    @Test
    public void bunnyCallOpensCallTime() {
        StarterActivity activity = Robolectric.setupActivity(StarterActivity.class);
        tap(activity, "Bunny Call");
        assertOpened(activity, CallTimeActivity.class);
    }

    @Test
    public void removeAdsIsAnsweredUnpaid() {
        StarterActivity activity = Robolectric.setupActivity(StarterActivity.class);
        tap(activity, "Remove Ads");
        // BillingService answers the request through ResponseHandler before requestPurchase
        // returns, so the KM log can be checked right after the tap with no waiting.
        assertTrue(ShadowLog.getLogsForTag("KM").stream().anyMatch(log -> log.msg.equals("purchase failed")));
        assertFalse(prefs().getBoolean("purchase", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storeButtonOpensStorePage() {
        StarterActivity activity = Robolectric.setupActivity(StarterActivity.class);
        tap(activity, "Full Caller");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.mah.fullcaller", intent.getDataString());
        // assertEquals on the whole flag set requires NEW_TASK to be the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void backOpensEndWall() {
        StarterActivity activity = Robolectric.setupActivity(StarterActivity.class);
        // Only the down event is sent, so the start screen must act on it alone to start EndWall.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpened(activity, EndWall.class);
    }

    @Test
    public void billingCallbacksRecordPurchase() throws Exception {
        // The observer field is private, so it is read by name. Renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = StarterActivity.class.getDeclaredField("mPurchaseObserver");
        field.setAccessible(true);

        StarterActivity purchased = Robolectric.setupActivity(StarterActivity.class);
        ((PurchaseObserver) field.get(purchased)).onPurchaseStateChange(Consts.PurchaseState.PURCHASED,
                "bunny_call_ad_free", 1, 0, null);
        assertTrue(prefs().getBoolean("purchase", false));
        assertOpened(purchased, CallTimeActivity.class);

        // Clearing between cases keeps each new StarterActivity unpaid at start. Otherwise it
        // would forward on launch, and the flag and the forward could not be credited to the
        // callback under test.
        prefs().edit().clear().commit();
        StarterActivity restored = Robolectric.setupActivity(StarterActivity.class);
        ((PurchaseObserver) field.get(restored)).onRestoreTransactionsResponse(
                new BillingService.RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
        assertTrue(prefs().getBoolean("purchase", false));
        assertOpened(restored, CallTimeActivity.class);

        prefs().edit().clear().commit();
        StarterActivity requested = Robolectric.setupActivity(StarterActivity.class);
        ((PurchaseObserver) field.get(requested)).onRequestPurchaseResponse(
                new BillingService.RequestPurchase("bunny_call_ad_free"), Consts.ResponseCode.RESULT_OK);
        assertTrue(prefs().getBoolean("purchase", false));
        // A successful request response records the purchase, but unlike the other two callbacks
        // it leaves the start screen open.
        assertFalse(requested.isFinishing());
    }
}
