// Stand-in for the in-app billing library's response handler: hands the service's answers to the registered observer.
package com.km.billing;

public class ResponseHandler {

    private static PurchaseObserver sPurchaseObserver;

    public static void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    public static void unregister(PurchaseObserver observer) {
        if (sPurchaseObserver == observer) {
            sPurchaseObserver = null;
        }
    }

    static void responseCodeReceived(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode) {
        if (sPurchaseObserver != null) {
            sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
        }
    }
}
