/*
 * Serves as the entry screen. On creation it reads a "purchase" flag from the "IAP" preferences.
 * If the flag is set, it jumps straight to CallTimeActivity and finishes; otherwise it shows a
 * banner ad, initializes Dexati and creates the billing service along with an inner observer. The
 * observer is registered with ResponseHandler in onStart and unregistered in onStop. Purchase and
 * restore callbacks write the flag back to the same preferences, so a later launch skips the ad
 * path. Button handlers open the call screen, start the upgrade purchase or open store pages, and
 * back shows an end wall when Dexati.endAd is set.
 */
package com.km.pranks.bunnycall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dexati.adclient.Dexati;
import com.dexati.adclient.EndWall;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.billing.BillingService;
import com.km.billing.Consts;
import com.km.billing.PurchaseObserver;
import com.km.billing.ResponseHandler;
import com.km.pranks.bunnycall.R;

public class StarterActivity extends Activity {
	
	private static final String TAG = "KM";

	private Handler mHandler;
	private DexatiPurchaseObserver mPurchaseObserver;
	private BillingService mBillingService;
	
    /**
     * Static, so it is shared by every instance for the life of the process; onCreate overwrites
     * it from preferences each time, and the purchase and restore callbacks set it to true.
     */
    public static boolean paid = false;
    /**
     * Stays null when the paid branch is taken, which is why pause, resume and destroy check it
     * first.
     */
    AdView adView = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starter);
        
        // The observer writes to the same file name and key, so these must stay in step for a
        // purchase to be seen after a restart.
        SharedPreferences settings = getSharedPreferences("IAP",
                Context.MODE_PRIVATE);
        Log.v(TAG, "Settings :" + settings);
        // Restore preferences
        if (settings != null) {
            // Defaults to false when the key was never written, so a fresh install takes the ad
            // path.
            paid = settings.getBoolean("purchase", false);
            Log.v(TAG, "paid :" + paid);
        }
        if(paid){
        	startActivity(new Intent(this,CallTimeActivity.class));
        	// Finishing removes this screen from the back stack, so back from the call screen does
        	// not return here.
        	finish();
        }
        else{

     		// Look up the AdView as a resource and load a request.
     	    adView = findViewById(R.id.adView);
     	    AdRequest adRequest = new AdRequest.Builder().build();
     	    adView.loadAd(adRequest);

    		// Only reached on the unpaid path; the paid path never sets up ads or billing.
    		Dexati.initialize(this);
            
            // Create the purchase handlers
            mHandler = new Handler();
            // Any exception here is ignored and can leave the observer or service null; onStart
            // and onStop wrap their use of the observer the same way.
            try{
            	mPurchaseObserver = new DexatiPurchaseObserver(mHandler);
            	mBillingService = new BillingService();
            	mBillingService.setContext(this);
            }catch(Exception e){}

        }

    }
    
    public void onUpgrade(View v) {
		// The outcome is not returned here; it reaches the observer's callbacks below while the
		// observer is registered.
		mBillingService.requestPurchase("bunny_call_ad_free", "inapp", null);
	 }

    /**
     * Opens the call screen whether or not the user has paid; finishing keeps back from returning
     * here.
     */
    public void onBunnyCall(View v) {
    	
    	startActivity(new Intent(this, CallTimeActivity.class));
    	finish();
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//on back show end wall
		if (keyCode == KeyEvent.KEYCODE_BACK && Dexati.endAd) {
			startActivity(new Intent(this, EndWall.class));
			finish();
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	  }	 
	
	 public void onAd1(View v) {
		 // Each onAd handler opens a store detail page through a market URI, with NEW_TASK so the
		 // page starts in its own task.
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mah.fullcaller"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 public void onAd2(View v) {
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.piano.allkeys"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 
	 public void onAd3(View v) {
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.games.catchthefish"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 
	 public void onAd4(View v) {
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.action.penguinworld"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 
	 
	 public void onAd5(View v) {
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.games.trafficchicken"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 
	 public void onAd6(View v) {
		 Intent t = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.km.love.stickers"));
		 t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 startActivity(t);
	 }
	 
    /**
     * A {@link PurchaseObserver} that receives billing callbacks and records
     * the purchase in the preferences.
     */
    private class DexatiPurchaseObserver extends PurchaseObserver {
        public DexatiPurchaseObserver(Handler handler) {
            super(StarterActivity.this, handler);
        }

        @Override
        public void onBillingSupported(boolean supported, String type) {
            // A null type is handled like "inapp"; "subs" is matched but does nothing.
            if (type == null || type.equals("inapp")) {
                if (supported) {
                	Log.i(TAG,"YAY User can Buy");
                }
            } else if (type.equals("subs")) {
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            // The payload is appended on a new indented line only when present, so the log never
            // shows a literal null.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }
            //on purchased
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
            	// save in preference        	
            	 SharedPreferences settings = getSharedPreferences("IAP",
                         Context.MODE_PRIVATE);
                 SharedPreferences.Editor editor = settings.edit();
                 editor.putBoolean("purchase", true);
                 // Commit the edits!
                 editor.commit();
                 paid = true;
            	
                 startActivity(new Intent(StarterActivity.this,CallTimeActivity.class));
            	 finish();
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            Log.d(TAG, request.mProductId + ": " + responseCode);
            // On RESULT_OK the flag is stored at once, before any purchase state arrives, but paid
            // is left unchanged and this screen stays open.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // save in preference        	
           	 SharedPreferences settings = getSharedPreferences("IAP",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("purchase", true);
                // Commit the edits!
                editor.commit();               
                Log.i(TAG, "purchase was successfully sent to server");
                logProductActivity(request.mProductId, "sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, "user canceled purchase");
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                Log.i(TAG, "purchase failed");
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            // A successful restore sets the flag without looking at which items were restored,
            // then moves to the call screen just as a purchase does.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");

                SharedPreferences settings = getSharedPreferences("IAP",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("purchase", true);
                // Commit the edits!
                editor.commit();
                paid = true;         	
           	
                startActivity(new Intent(StarterActivity.this,CallTimeActivity.class));
           	 	finish();
            }
        }
    }
    
    private void logProductActivity(String product, String activity) {
        SpannableStringBuilder contents = new SpannableStringBuilder();
        // The product is wrapped in bold markup and then flattened by toString, so only the text
        // reaches the log; product "x" with activity "PURCHASED" logs "x: PURCHASED".
        contents.append(Html.fromHtml("<b>" + product + "</b>: "));
        contents.append(activity);
        Log.v(TAG, contents.toString());
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        try{
        	// Pairs with unregister in onStop, so callbacks reach the observer only between start
        	// and stop; any exception is ignored.
        	ResponseHandler.register(mPurchaseObserver);
        }catch(Exception e){
        	
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
        	ResponseHandler.unregister(mPurchaseObserver);
        }catch(Exception e){
        	
        }
    }
    @Override
    public void onPause() {
        // Null on the paid path, where no ad was loaded.
        if (adView != null) {
            // The ad is paused before super.onPause, and onResume resumes it after super.onResume,
            // mirroring the order.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // Releases the ad view before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }
	
}
