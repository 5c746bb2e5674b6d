/*
 * Shows a confirmation screen for buying a store's group deal, lets the user pick a quantity or
 * shows a fixed one, keeps the running total and posts the order to the server. init reads the
 * stored user id and the deal, store and quantity from the intent extras, and closes the screen if
 * any are missing. The total lives in selectAllPrice, set once in init for a fixed quantity or by
 * the stepper listener, and submitOrder both checks it and sends it. A successful reply is taken
 * as the new order id and handed to PayOrderActivity, after which this screen closes.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.listener.SnappingStepperValueChangeListener;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.support.widget.SnappingStepper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ConfirmGroupActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.pay_tv)
    TextView payTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;

    @Bind(R.id.group_select_number_tv)
    TextView groupSelectNumberTv;
    @Bind(R.id.name_tv)
    ScrollForeverTextView nameTv;
    @Bind(R.id.price_tv)
    ScrollForeverTextView priceTv;
    @Bind(R.id.select_number)
    SnappingStepper selectNumber;
    GroupInfo.GroupBuy groupBuy;
    StoreInfo.BusinessUser busInfo;
    String userId;
    /**
     * Unit price times quantity. It stays 0 until a quantity is known, and submitOrder refuses to
     * submit while it is 0 or negative.
     */
    double selectAllPrice = 0;
    IWXAPI api;
    public static final int CONFIRM_GROUP_REQUEST_CODE=0x32b;
    /**
     * Read from the "number" extra. Bundle.getInt gives 0 when that extra is absent, so a caller
     * that passes no quantity gets the stepper.
     */
    int number=0;//为0时由用户选择数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_group);
        // Must follow setContentView so the views exist, and must come before init, which reads
        // the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            // With no stored user id, the screen closes with a re-login message before any extras
            // are read.
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
                return;
            }
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            // The deal is read under the key "goup", the same key used when it is passed on to
            // PayOrderActivity.
            groupBuy = (GroupInfo.GroupBuy) b.getSerializable("goup");
            busInfo = (StoreInfo.BusinessUser) b.getSerializable("busInfo");
            number=b.getInt("number");
            if (groupBuy == null || busInfo == null) {
                showShortToast(R.string.info_transmission_fail);
                finish();
                return;
            }
            // Example: with number 2 and a unit price of 12.5, the stepper is hidden, the label
            // shows "2" and selectAllPrice becomes 25.0 at once. With number 0 the stepper shows
            // and the total stays 0 until the user changes its value.
            if(number==0){
                groupSelectNumberTv.setVisibility(View.GONE);
                selectNumber.setVisibility(View.VISIBLE);
            }else {
                groupSelectNumberTv.setVisibility(View.VISIBLE);
                groupSelectNumberTv.setText(number+"");
                selectNumber.setVisibility(View.GONE);
                selectAllPrice = groupBuy.getPrice() * number;
                payTv.setText("¥"+CommonUtil.showPrice(selectAllPrice));
            }
            nameTv.setText(isStringNull(groupBuy.getTitle()) ? "未命名" : groupBuy.getTitle());
            priceTv.setText("¥"+ CommonUtil.showPrice(groupBuy.getPrice()));
            // The listener is set in both cases, but it only fires from the stepper, which is
            // hidden when a fixed quantity was passed.
            selectNumber.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
                @Override
                public void onValueChange(View view, int value) {
                    selectAllPrice = groupBuy.getPrice() * value;
                    payTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                }
            });
        } catch (Exception e) {
            // Any failure during setup is only logged, and the screen stays open with whatever
            // fields were filled before it.
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick({R.id.back_btn, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                submitOrder();
                break;
        }
    }

    /**
     * 提交订单，成功后进入支付页面
     */
    private void submitOrder() {
        if (groupBuy == null) {
            showErrorDialog(getString(R.string.group_null));
            return;
        }
        // Also catches the stepper case where the user never changed the value, because the total
        // is only set by the listener.
        if (selectAllPrice < 0 || selectAllPrice == 0) {
            showErrorDialog(getString(R.string.select_goods_null));
            return;
        }
        showProgress(getTag());
        String ip = CommonUtil.getHostIP();
        if (isStringNull(ip)) {
            showErrorDialog("请检查您的网络");
            return;
        }
        String url = "http://" + IP + "/masc_kitchen/api/order/addForPhone";
        PreferencesUtil p = new PreferencesUtil(this);
        String phone = p.getUser().getPhone();
        // orderType and phoneType are sent as fixed codes. groupCount uses the stepper's value
        // when no fixed quantity was passed and number otherwise, so it matches the quantity
        // behind selectAllPrice.
        OkHttpUtils.post(url)
                .tag(getTag())
                .params("orderType", "1")
                .params("userId", userId)
                .params("busIcon", busInfo.getBusinessInfoAddress())
                .params("busName", busInfo.getName())
                .params("groupName", groupBuy.getTitle())
                .params("phoneIp", ip)
                .params("phoneType", "2")
                .params("busId", groupBuy.getBusinessId() + "")
                .params("groupId", groupBuy.getId() + "")
                .params("phone", phone + "")
                .params("groupCount", number==0?selectNumber.getValue()+"":number+"")
                .params("price", CommonUtil.showPrice(selectAllPrice))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A 301 or 302 before the final response is treated as the server sending
                        // the user back to log in. It is reported as a login timeout instead of
                        // being parsed as an order.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else if ("overMaxSize".equals(s)) {
                            showErrorDialog("没有足够的团购数量了");
                        } else if ("noBusiness".equals(s)) {
                            showErrorDialog("该商店已不在营业时间");
                        } else if ("02".equals(s) || "error".equals(s)) {
                            showWebErrorDialog(null);
                        } else {//订单创建成功。拉取支付方式
                            // Any body not matched above is treated as the new order id and
                            // forwarded with the deal, store, type 1 and the formatted total.
                            try {
                                Intent i = new Intent(ConfirmGroupActivity.this, PayOrderActivity.class);
                                i.putExtra("goup", groupBuy);
                                i.putExtra("busInfo", busInfo);
                                i.putExtra("type", 1);
                                i.putExtra("price", CommonUtil.showPrice(selectAllPrice));
                                i.putExtra("orderId",s);
                                startActivityForResult(i,CONFIRM_GROUP_REQUEST_CODE);
                                // The screen finishes right after starting the payment screen, so
                                // going back from payment skips this form.
                                finish();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception ex) {
                        // Runs the base callback's error handling first, then shows a generic
                        // error dialog.
                        super.onError(isFromCache, call, response, ex);
                        showErrorDialog(null);
                    }
                });
    }
}
