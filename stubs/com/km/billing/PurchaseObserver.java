// Stand-in for the in-app billing library's observer of billing callbacks.
package com.km.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

    /**
     * Both arguments are ignored in this stub, unlike the billing sample's observer, which stores
     * them.
     */
    public PurchaseObserver(Activity activity, Handler handler) {
    }

    public abstract void onBillingSupported(boolean supported, String type);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);
}
