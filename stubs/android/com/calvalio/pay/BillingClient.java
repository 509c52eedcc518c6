/*
 * Stand-in for the store's billing service, which cannot be had here: no purchase is ever paid.
 */
package com.calvalio.pay;

import android.app.Activity;

public class BillingClient {

    /**
     * Whether the product was paid for: never, here.
     */
    public static boolean pay(Activity activity, String productInfo) {
        return false;
    }
}
