// Stand-in for the in-app billing service: no store can be reached, so every purchase request
// is answered "billing unavailable" and no purchase is ever reported.
package com.km.billing;

import android.content.Context;

public class BillingService {

    public static class RequestPurchase {
        public final String mProductId;

        public RequestPurchase(String productId) {
            mProductId = productId;
        }
    }

    public static class RestoreTransactions {
    }

    public void setContext(Context context) {
    }

    public void requestPurchase(String productId, String type, String developerPayload) {
        ResponseHandler.responseCodeReceived(new RequestPurchase(productId),
                Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
    }
}
