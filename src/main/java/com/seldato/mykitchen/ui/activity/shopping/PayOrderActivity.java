/*
 * Shows the payment screen for an order and sends the user to Bestpay or WeChat Pay to pay it.
 * init reads the order kind (1 group buy, 2 takeaway, 3 dine-in), the order id and the price from
 * the launching Intent; for kinds 1 and 2 it also starts a once-a-second countdown that cancels
 * the order on the server when it reaches zero. The submit button posts the order id to the server
 * and hands the returned data to the chosen payment SDK. The inherited ERROR_CODE field carries
 * the outcome from onActivityResult to onResume, which reports a cancel or failure, or asks the
 * server whether the order was paid.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestpay.app.PaymentTask;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.Model;
import com.seldato.mykitchen.model.bean.PayInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.utils.yipay.ParamsUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ButterKnife.bind in onCreate fills every view field, so none of them may be touched before that
 * call.
 */
public class PayOrderActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.order_name_tv)
    TextView orderNameTv;
    @Bind(R.id.pay_time_tv)
    TextView payTimeTv;
    @Bind(R.id.order_detail_tv)
    TextView orderDetailTv;
    @Bind(R.id.pay_tv)
    TextView payTv;
    @Bind(R.id.yi_pay_btn)
    RelativeLayout yiPayBtn;
    @Bind(R.id.wx_pay_btn)
    RelativeLayout wxPayBtn;
    @Bind(R.id.yi_image)
    ImageView yiImage;
    @Bind(R.id.wx_image)
    ImageView wxImage;
    @Bind(R.id.submit_btn)
    TextView submitBtn;

    /**
     * 15分钟
     */
    public static final long FIFTEEN_MIN = 90000 * 10;


    /**
     * Order kind from the Intent extra "type": 1, 2 and 3 each pick a branch in init; 0, the
     * default when the extra is absent, or any other value skips them all, leaving the price at 0
     * and starting no countdown.
     */
    int type;

    /**
     * Order id sent with the payment, cancel and status requests; Bestpay also receives it as
     * CUSTOMERID.
     */
    String orderId;
    /**
     * User id from preferences; init closes the screen when it is empty, and outOrder sends it
     * with the cancel request.
     */
    String userId;


    /**
     * Type 1 only; its title becomes the detail text.
     */
    GroupInfo.GroupBuy groupBuy;
    /**
     * Type 1 only; its name starts the order name text.
     */
    StoreInfo.BusinessUser busInfo;

    /**
     * Types 2 and 3; its dishes give the detail text and, for an order that already exists, the
     * price.
     */
    Temp temp;

    /**
     * Amount to pay, shown in payTv and written into the Bestpay amount fields; it stays 0 if no
     * branch sets it.
     */
    double selectAllPrice = 0D;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Binding has to come before init, which writes into the bound views right away.
        ButterKnife.bind(this);

        init();
    }


    private void init() {
        try {

            // Puts the payment outcome in its idle state, so onResume does nothing until a payment
            // result arrives.
            ERROR_CODE = -10000;

            Intent intent = getIntent();
            orderId = intent.getStringExtra("orderId");
            type = intent.getIntExtra("type", 0);

            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            // An empty user id ends setup here: a toast asks the user to log in again and the
            // screen closes before any view is filled.
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
                return;
            }


            // Builds the order name from the store name followed by a label for the order kind,
            // e.g. the store name plus "外卖订单" for type 2.
            final StringBuffer sb = new StringBuffer();
            switch (type) {
                case 1:
                    groupBuy = (GroupInfo.GroupBuy) intent.getSerializableExtra("goup");
                    busInfo = (StoreInfo.BusinessUser) intent.getSerializableExtra("busInfo");
                    // A missing or non-numeric "price" extra throws here and the outer catch ends
                    // setup; a negative value shows a toast and closes the screen.
                    selectAllPrice = Double.parseDouble(intent.getStringExtra("price"));
                    if (selectAllPrice < 0) {
                        showShortToast(R.string.info_transmission_fail);
                        finish();
                        return;
                    }


                    if (groupBuy != null) {
                        if (busInfo != null) {
                            sb.append(busInfo.getName());
                        }
                        orderDetailTv.setText(isStringNull(groupBuy.getTitle()) ? "" : groupBuy.getTitle());
                    }

                    // For an order that already exists ("isPay" true), the time left is 900
                    // seconds minus the seconds since "orderTime"; e.g. an order created 300 s ago
                    // leaves 600. Otherwise time keeps its default of 900.
                    if (intent.getBooleanExtra("isPay", false)){
                        long creatTime = intent.getLongExtra("orderTime", FIFTEEN_MIN);
                        time = (int) (900 - ((System.currentTimeMillis() - creatTime) / 1000));
                    }

                    sb.append("团购订单");

                    payTimeTv.setVisibility(View.VISIBLE);
                    // The task runs at once and then every second on the timer's background
                    // thread; it lowers time there and posts the view update to the UI thread,
                    // because views may only change on that thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Splits the seconds left into minutes and seconds, e.g.
                                        // 125 gives 2 and 5.
                                        int mm = time / 60;
                                        int ss = time - mm * 60;
                                        payTimeTv.setText("支付剩余时间" + mm + "分" + ss + "秒");
                                        // At zero the timer is cancelled first so no later tick
                                        // repeats this, then the order is cancelled on the server
                                        // and the screen closes.
                                        if (time <= 0) {
                                            timer.cancel();
                                            payTimeTv.setVisibility(View.GONE);
                                            showShortToast("支付时间已过，请重新选择");
                                            outOrder();
                                            finish();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }, 0, 1000);//每隔1s执行一次

                    // First label in whole minutes, e.g. 600 seconds shows 10; the first tick soon
                    // replaces it with minutes and seconds.
                    payTimeTv.setText("支付剩余时间" + time / 60 + "分钟");


                    break;
                // Takeaway uses the same countdown as type 1, but for an existing order the price
                // is recomputed from the selection instead of read from "price".
                case 2:
                    temp = (Temp) intent.getSerializableExtra("select");


                    if (intent.getBooleanExtra("isPay", false)){
                        //获取断点的价格
                        selectAllPrice = 0;
                        // Adds price times count for each dish with a count above zero; e.g. a
                        // dish at 12.5 with count 2 and another with count 0 give 25.
                        for (int i = 0; i < temp.getDishes().size(); i++){
                            if (temp.getDishes().get(i).getSelectNumber() > 0){
                                selectAllPrice += temp.getDishes().get(i).getPrice() * temp.getDishes().get(i).getSelectNumber();
                            }
                        }

                        long creatTime = intent.getLongExtra("orderTime", FIFTEEN_MIN);
                        time = (int) (900 - ((System.currentTimeMillis() - creatTime) / 1000));

                    } else {
                        selectAllPrice = Double.parseDouble(intent.getStringExtra("price"));
                        if (selectAllPrice < 0) {
                            showShortToast(R.string.info_transmission_fail);
                            finish();
                            return;
                        }
                    }


                    if (temp != null) {
                        // A single dish shows its own name; several show the first name and the
                        // dish count, e.g. three dishes give the first name followed by "等3份菜品".
                        orderDetailTv.setText(temp.getDishes().size() > 1 ? temp.getDishes().get(0).getName() + "等" + temp.getDishes().size() + "份菜品" : temp.getDishes().get(0).getName());
                        sb.append(temp.getBusInfo().getName());
                    }
                    sb.append("外卖订单");

                    payTimeTv.setVisibility(View.VISIBLE);
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            time--;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        int mm = time / 60;
                                        int ss = time - mm * 60;
                                        payTimeTv.setText("支付剩余时间" + mm + "分" + ss + "秒");
                                        if (time <= 0) {
                                            timer.cancel();
                                            payTimeTv.setVisibility(View.GONE);
                                            showShortToast("支付时间已过，请重新选择");
                                            outOrder();
                                            finish();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }, 0, 1000);//每隔1s执行一次

                    payTimeTv.setText("支付剩余时间" + time / 60 + "分钟");

                    break;
                // Dine-in works out the price as type 2 does but has no payment deadline: the time
                // label is hidden and no Timer is started.
                case 3:
                    temp = (Temp) intent.getSerializableExtra("select");

                    if (intent.getBooleanExtra("isPay", false)){
                        //获取断点的价格
                        selectAllPrice = 0;
                        for (int i = 0; i < temp.getDishes().size(); i++){
                            if (temp.getDishes().get(i).getSelectNumber() > 0){
                                selectAllPrice += temp.getDishes().get(i).getPrice() * temp.getDishes().get(i).getSelectNumber();
                            }
                        }
                    } else {
                        selectAllPrice = Double.parseDouble(intent.getStringExtra("price"));
                        if (selectAllPrice < 0) {
                            showShortToast(R.string.info_transmission_fail);
                            finish();
                            return;
                        }
                    }


                    payTimeTv.setVisibility(View.GONE);

                    if (temp != null) {
                        orderDetailTv.setText(temp.getDishes().size() > 1 ? temp.getDishes().get(0).getName() + "等" + temp.getDishes().size() + "份菜品" : temp.getDishes().get(0).getName());
                        sb.append(temp.getBusInfo().getName());
                    }
                    sb.append("堂食订单");

                    break;
                default:

                    break;

            }

            // Set after the switch so each branch has added its parts; the default branch leaves
            // it empty.
            orderNameTv.setText(sb);


            // wxPay registers and sends through this handle, so it has to be created before a
            // WeChat payment starts.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            payTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));


        } catch (Exception e) {
            // Any exception during setup is only logged; the screen stays open with whatever was
            // filled before it.
            LogUtil.log(getTag(), e);
        }

    }

    /**
     * The two payment rows only choose a method and move the check image; submit starts the chosen
     * one.
     */
    @OnClick({R.id.back_btn, R.id.submit_btn, R.id.yi_pay_btn, R.id.wx_pay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                // payType starts at 0, so WeChat Pay is used unless the Bestpay row was tapped.
                if (payType == 1) {
                    yiPay(orderId);
                } else {
                    wxPay(orderId);
                }
                break;
            case R.id.yi_pay_btn:
                // Only the chosen row's check image stays visible, and payType follows it: 1 for
                // Bestpay, 0 for WeChat.
                yiImage.setVisibility(View.VISIBLE);
                wxImage.setVisibility(View.GONE);
                payType = 1;
                break;
            case R.id.wx_pay_btn:
                yiImage.setVisibility(View.GONE);
                wxImage.setVisibility(View.VISIBLE);
                payType = 0;
                break;

            default:
                break;
        }
    }

    /**
     * 翼支付进行支付
     *
     * @param orderId
     */
    private void yiPay(String orderId) {
        showProgress(getTag());
        String url = "http://" + IP + "/masc_kitchen/api/order/payForPhone";
        // Clears any earlier outcome so onResume reacts only to the result of this payment.
        ERROR_CODE = -10000;
        // type "1" asks the server for Bestpay order data; wxPay sends "0" to the same endpoint.
        OkHttpUtils.post(url).tag(getTag()).params("orderId", orderId).params("type", "1").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String info, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response means the call was redirected, which
                    // is handled as an expired login.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");


                    } else {

                        final Gson gson;
                        final GsonBuilder gb = new GsonBuilder();
                        gson = gb.create();
                        final Model tempInfo = gson.fromJson(info, new TypeToken<Model>() {
                        }.getType());

                        // Gson returns null for an empty body, which is reported as a network
                        // error.
                        if (tempInfo == null) {
                            showShortToast(R.string.web_error);
                        } else {

                            String ip = CommonUtil.getHostIP();

                            // Each amount field holds the formatted price with "0" appended.
                            tempInfo.setORDERAMOUNT(CommonUtil.showPrice(selectAllPrice) + "0");

                            tempInfo.setBUSITYPE("04");
                            tempInfo.setORDERTIME(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
                            // The order stays valid for 24 hours from now, in the same
                            // yyyyMMddHHmmss form as ORDERTIME.
                            tempInfo.setORDERVALIDITYTIME(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000L))));
                            tempInfo.setCUSTOMERID(PayOrderActivity.this.orderId);
                            tempInfo.setPRODUCTAMOUNT(CommonUtil.showPrice(selectAllPrice) + "0");
                            tempInfo.setPRODUCTDESC(getText(orderNameTv));
                            tempInfo.setATTACHAMOUNT("0");
                            tempInfo.setCURTYPE("RMB");
                            tempInfo.setPRODUCTID("04");
                            tempInfo.setUSERIP("" + ip);
                            tempInfo.setDIVDETAILS("");

                            // Keeps the server's ACCOUNTID and turns null or empty into an empty
                            // string.
                            tempInfo.setACCOUNTID(isStringNull(tempInfo.getACCOUNTID()) ? "" : tempInfo.getACCOUNTID());
                            tempInfo.setSERVICE("mobile.security.pay");
                            tempInfo.setSIGNTYPE("MD5");
                            tempInfo.setSUBJECT(getText(orderDetailTv));
                            tempInfo.setSWTICHACC("true");
                            tempInfo.setOTHERFLOW("01");

                            tempInfo.setORDERAMOUNT(CommonUtil.showPrice(selectAllPrice) + "0");

                            String key = "YOUR_BESTPAY_KEY";
                            // The signature covers the fields set above, so it has to be computed
                            // after all of them; a field changed afterwards would not be covered.
                            tempInfo.setSIGN(ParamsUtil.getSign(tempInfo, key));


                            PaymentTask mPaymentTask = new PaymentTask(PayOrderActivity.this);
                            // Hands the signed parameters to the Bestpay SDK.
                            mPaymentTask.pay(ParamsUtil.buildPayParams(tempInfo));


                            LogUtil.log(getTag(), "" + tempInfo.toString());
                        }
                    }
                } catch (Exception e) {
                    // Any parse or SDK error is logged and shows a general error dialog.
                    LogUtil.log(getTag(), e);
                    showOtherErrorDialog(null);
                }
            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A network failure shows the error dialog; an exception while showing it is
                // ignored.
                super.onError(isFromCache, call, response, e);
                try {
                    showErrorDialog(null);
                } catch (Exception exception) {

                }
            }
        });
    }
    /**
     * Created in init and used by wxPay.
     */
    IWXAPI api;
    /**
     * Countdown for types 1 and 2; it is cancelled at zero and in onDestroy, and it stays null for
     * type 3.
     */
    Timer timer;
    /**
     * Seconds left to pay; 900 is 15 minutes.
     */
    int time = 900;

    /**
     * Chosen method: 1 is Bestpay, any other value is WeChat Pay.
     */
    int payType = 0;



    private void wxPay(final String orderId) {
        showProgress(getTag());
        String url = "http://" + IP + "/masc_kitchen/api/order/payForPhone";
        // Resets the outcome as yiPay does, so an earlier Bestpay result is not acted on.
        ERROR_CODE = -10000;
        OkHttpUtils.post(url).tag(getTag()).params("orderId", orderId).params("type", "0").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String info, Request request, @Nullable Response response) {
                try {
                    // Same redirect check as in yiPay.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");


                    } else {

                        final Gson gson;
                        final GsonBuilder gb = new GsonBuilder();
                        gson = gb.create();
                        final PayInfo tempInfo = gson.fromJson(info, new TypeToken<PayInfo>() {
                        }.getType());

                        if (tempInfo == null) {
                            showShortToast(R.string.web_error);
                        } else {

                            String APP_ID = "YOUR_WECHAT_APP_ID";
                            // registerApp has to succeed before sendReq; if it fails, only a toast
                            // is shown.
                            if (api.registerApp(APP_ID)) {


                                // The request copies the server's prepay fields unchanged;
                                // packageValue is the fixed value WeChat Pay expects for app
                                // payments.
                                PayReq req = new PayReq();
                                req.appId = tempInfo.getAppid();
                                req.partnerId = tempInfo.getPartnerid();
                                req.prepayId = tempInfo.getPrepayid();
                                req.nonceStr = tempInfo.getNoncestr();
                                req.timeStamp = tempInfo.getTimestamp();
                                req.packageValue = "Sign=WXPay";
                                req.sign = tempInfo.getSign();
                                req.extData = "app data";


                                // An empty prepay id stops here; otherwise sendReq's return value
                                // only tells whether WeChat could be opened, not whether the
                                // payment succeeded.
                                if (isStringNull(req.prepayId)) {
                                    showWebErrorDialog(null);
                                } else if (api.sendReq(req)) {
                                    showShortToast("正在进入微信支付");
                                } else {
                                    showShortToast("调起微信失败,请检查微信版本是否过低");
                                }
                            } else {
                                showShortToast("注册微信信息失败");
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                    showOtherErrorDialog(null);
                }
            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                try {
                    showErrorDialog(null);
                } catch (Exception exception) {

                }
            }
        });
    }

    /**
     * 取消订单
     */
    private void outOrder() {
        String invalidUrl = "http://" + IP + "/masc_kitchen/api/order/updateOrderStatusForPhone";
        // Sends status "10" with the order and user ids; the reply is ignored.
        OkHttpUtils.post(invalidUrl).tag(getTag()).params("orderId", "" + orderId).params("userId", "" + userId).params("status", "10").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

            }
        });
    }

    /**
     * 查询订单情况
     */
    private void searchOrder() {
        showProgress(getTag());
        String searchUrl = "http://" + IP + "/masc_kitchen/api/order/orderQueryForPhone";
        // The body has to be exactly "isPay" to count as paid; any other reply, or a network
        // error, only shows a wait message.
        OkHttpUtils.post(searchUrl).tag(getTag()).params("orderId", "" + orderId).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String info, Request request, @Nullable Response response) {
                if ("isPay".equals(info)) {
                    showShortToast("支付成功");
                    DbHelper dbHelper = new DbHelper(getApplicationContext());
                    // Once paid, all rows of the getBusTangshiOrderDao table are deleted,
                    // ERROR_CODE is set to -10001 and the screen closes.
                    dbHelper.getBusTangshiOrderDao().deleteAll();

                    ERROR_CODE = -10001;
                    finish();
                } else {
                    // ERROR_CODE stays 0 on this path, so the next onResume queries again.
                    showShortToast("服务器繁忙，您的付款可能会稍后完成支付，请耐心等待");
                }
            }


            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showShortToast("服务器繁忙，您的付款可能会稍后完成支付，请耐心等待");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        super.onActivityResult(requestCode, resultCode, intentResult);
        // Only a non-null result Intent is read; the "result" extra is just logged, and resultCode
        // alone sets ERROR_CODE.
        if (intentResult != null) {
            String result = intentResult.getStringExtra("result");
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            String showStr = String.format("resultCode:%s;result：%s", resultCode, result);
            LogUtil.log(getTag(), showStr);
            // Maps -1 (RESULT_OK) to 0, which triggers a query; 0 (RESULT_CANCELED) to -2, a
            // cancel; 1 and 0x200 (512) to 1, a failure; any other code leaves ERROR_CODE
            // unchanged.
            switch (resultCode) {
                case -1:

                    ERROR_CODE = 0;
                    break;
                case 0:

                    ERROR_CODE = -2;
                    break;
                case 1:
                case 0x200:

                    ERROR_CODE = 1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // -10000 表示初始状态，无需处理
        if (ERROR_CODE != -10000) {
            switch (ERROR_CODE) {
                case -2:
                    //user cancel
                    showShortToast("用户取消");
                    ERROR_CODE = -10000;
                    break;
                // ERROR_CODE stays 0; only a paid reply in searchOrder changes it, so a failed
                // query repeats on the next resume.
                case 0:
                    //query result
                    searchOrder();
                    break;
                // Covers 1 from onActivityResult and any other value that is not idle.
                default:
                    showShortToast("支付失败");
                    ERROR_CODE = -10000;
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick calls outOrder or touches the views after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

}
