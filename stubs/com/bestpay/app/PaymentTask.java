// Stand-in for the Bestpay SDK's payment task: pay() opens PaymentActivity, which answers cancel (resultCode 0); nothing is paid.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {
    private static final int REQUEST_CODE = 1000;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String params) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class), REQUEST_CODE);
    }
}
