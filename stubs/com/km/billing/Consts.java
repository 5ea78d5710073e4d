// Stand-in for the in-app billing library's constants.
package com.km.billing;

public class Consts {

    public enum PurchaseState { PURCHASED }

    public enum ResponseCode { RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE }
}
