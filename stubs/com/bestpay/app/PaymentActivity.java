// Stand-in for the Bestpay SDK's payment screen: it pays nothing and finishes at once with resultCode 0 (cancel) and a "result" extra.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("result", "翼支付不可用，未付款");
        setResult(Activity.RESULT_CANCELED, result);
        finish();
    }
}
