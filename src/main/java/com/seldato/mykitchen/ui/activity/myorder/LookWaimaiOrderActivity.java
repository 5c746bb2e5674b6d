/*
 * Shows the details of one order passed in the starting Intent's extras under the key "order".
 * onCreate inflates the layout, binds the view fields and then calls init, which reads the order
 * and fills in price, code, status, times, payment, notes, store, recipient and courier. Depending
 * on the status, init shows either a step bar of progress or a reason row. It also builds the dish
 * list and derives a delivery fee from the dish totals. A missing order, or any exception while
 * filling the views, closes the screen with a toast.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.config.OrderStatus;
import com.seldato.mykitchen.support.adapter.ShowOrderDishesListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.MyRecyclerView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.ArrayList;
import java.util.List;

//外卖订单详情
public class LookWaimaiOrderActivity extends BaseActivity {
    /**
     * The binder fills in each field below at bind time, so these fields must stay non-private.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.order_status_tv)
    ScrollForeverTextView orderStatusTv;
    @Bind(R.id.stepview)
    HorizontalStepView stepview;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;
    @Bind(R.id.dishes_lv)
    MyRecyclerView dishesLv;
    @Bind(R.id.take_price_tv)
    TextView takePriceTv;
    @Bind(R.id.vouchered_price_tv)
    TextView voucheredPriceTv;
    @Bind(R.id.again_btn)
    TextView againBtn;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.select_dishes_root)
    LinearLayout selectDishesRoot;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.phone_tv)
    TextView phoneTv;
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.take_name_tv)
    TextView takeNameTv;
    @Bind(R.id.take_phone_tv)
    TextView takePhoneTv;
    @Bind(R.id.take_bar)
    LinearLayout takeBar;
    @Bind(R.id.order_code_tv)
    ScrollForeverTextView orderCodeTv;
    @Bind(R.id.create_time_tv)
    ScrollForeverTextView createTimeTv;
    @Bind(R.id.payment_type_tv)
    ScrollForeverTextView paymentTypeTv;
    @Bind(R.id.payment_status_tv)
    ScrollForeverTextView paymentStatusTv;
    @Bind(R.id.reason_tv)
    ScrollForeverTextView reasonTv;
    @Bind(R.id.reason_ll)
    LinearLayout reasonLl;
    @Bind(R.id.content_tv)
    ScrollForeverTextView contentTv;   //订单备注
    @Bind(R.id.order_type_tv)
    ScrollForeverTextView orderTypeTv;
    @Bind(R.id.order_bar)
    LinearLayout orderBar;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.quit_btn)
    TextView quitBtn;
    @Bind(R.id.pay_btn)
    TextView payBtn;
    @Bind(R.id.reason_type_tv)
    TextView reasonTypeTv;  //订单失效原因：店主原因、用户原因

    //订单上方步骤条
    String[] orderStatusWaiMai = {"待付款", "待接单", "已接单待处理", "派送中", "结束派送", "用户确认送达", "完成"};
    /**
     * Parallel to the labels above: entry i is the status value that step i stands for, so both
     * arrays must keep the same length and order. A status value missing here, such as 5, leaves
     * the step bar hidden.
     */
    int[] orderStatusWaiMaiId = {0, 1, 2, 3, 4, 8, 11};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_waimai_order);
        // Binding must happen after setContentView and before init, since init reads the bound
        // fields directly.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Dispatches on the clicked view's id; the back button closes this screen.
     */
    @OnClick({R.id.back_btn, R.id.again_btn, R.id.quit_btn, R.id.pay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:   //返回
                finish();
                break;
        }
    }

    private void init() {
        //获取传递过来的相关信息
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extras bundle and a missing order entry both end the screen at once. The
        // return is needed because finish does not stop execution, and without it the code would
        // go on to read the null order.
        if (bundle == null || bundle.getSerializable("order") == null) {
            showShortToast("获取信息有误，请重试");
            finish();
            return;
        }
        try {
            // The cast throws if the entry is another Serializable type; the catch at the end
            // turns that into a toast and closes the screen.
            OrderInfo.Order order = (OrderInfo.Order) bundle.getSerializable("order");

            priceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice())));  //订单金额
            orderCodeTv.setText(isStringNull(order.getOrderCode()) ? "" : order.getOrderCode());   //订单编号
            int length = getResources().getStringArray(R.array.OrderStatus).length;
            // A status code past the end of the status array shows the array's last label instead
            // of throwing. A negative code still throws and ends in the catch.
            orderStatusTv.setText(getResources().getStringArray(R.array.OrderStatus)[order.getStatus() < length ? order.getStatus() : length - 1]);   //订单状态
            createTimeTv.setText(order.getCreateTime() == null ? "" : DateUtil.getDate(order.getCreateTime()));   //下单时间
            // A null appointment time is shown as the fixed "deliver as soon as possible" text
            // rather than a date.
            timeTv.setText(order.getAppointmentTime() == null ? "尽快送达" : DateUtil.getDate(order.getAppointmentTime()));  //送达时间或期望时间
            int l = getResources().getStringArray(R.array.PaymentType).length;
            // A payment type past the end of the array shows the first label, so index 0 also
            // serves as the fallback.
            paymentTypeTv.setText(getResources().getStringArray(R.array.PaymentType)[order.getPaymentType() >= l ? 0 : order.getPaymentType()]);   //支付方式
            contentTv.setText(isStringNull(order.getInfo()) ? "" : order.getInfo());  //订单备注
            int ll = getResources().getStringArray(R.array.OrderTypeName).length;
            // An unknown order type falls back to index 3, which requires the type-name array to
            // have at least four entries.
            orderTypeTv.setText(getResources().getStringArray(R.array.OrderTypeName)[order.getOrderType() < ll ? order.getOrderType() : 3]); //订单类型
            // Only the value 1 counts as paid; every other value shows as not paid.
            paymentStatusTv.setText(order.getIsPayment() == 1 ? "是" : "否"); //是否支付

            storeNameTv.setText(isStringNull(order.getBusName()) ? "" : order.getBusName());   //商家名称
            voucheredPriceTv.setText("¥ " + CommonUtil.showPrice(Long.valueOf(order.getCouponCount())));   //优惠金额
            // The icon value is appended to the shared base image URL; a null icon is concatenated
            // as the text "null".
            ShowImageUtil.showBusCircleImage(this, BaseActivity.headImageUrl + order.getBusIcon(),
                    storeHeadImage);  //商家头像
            nameTv.setText(isStringNull(order.getAddressName()) ? "" : order.getAddressName());     //收货人
            phoneTv.setText(isStringNull(order.getPhoneNumber()) ? "" : order.getPhoneNumber());   //联系电话
            addressTv.setText(isStringNull(order.getAddress()) ? "" : order.getAddress());    //收货地址


            //骑手信息
            if (isStringNull(order.getTakeOutPhone())) {
                // Whether the courier row shows depends on the phone alone. With a phone but no
                // name, the row still shows, with an empty name.
                takeBar.setVisibility(View.GONE);
            } else {
                takeBar.setVisibility(View.VISIBLE);
                takeNameTv.setText(isStringNull(order.getTakeOutName()) ? "" : order.getTakeOutName());   //骑手姓名
                takePhoneTv.setText(isStringNull(order.getTakeOutPhone()) ? "" : order.getTakeOutPhone()); //骑手联系方式
            }
            //判断是否失效取消
            if (order.getStatus() == OrderStatus.DENY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.QUIT) {
                // The DENY, CLOSE and QUIT statuses hide the step bar and show the reason row. The
                // reason block further down runs later and hides this row again when neither
                // reason text is set.
                reasonLl.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.GONE);
            } else {
                reasonLl.setVisibility(View.GONE);
                topBar.setVisibility(View.VISIBLE);

                // Starts past the last index as a not-found marker. The loop replaces it with the
                // position of the step whose status id equals the order status.
                int curStatus = orderStatusWaiMaiId.length + 1;
                for (int i = 0; i < orderStatusWaiMaiId.length; i++) {
                    if (order.getStatus() == orderStatusWaiMaiId[i]) {
                        curStatus = i;
                        break;
                    }
                }

                List<StepBean> stepsBeanList = new ArrayList<>();
                if (curStatus >= orderStatusWaiMaiId.length) {
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                    for (int i = 0; i < orderStatusWaiMai.length; i++) {
                        int state;
                        // Steps are marked by comparing status ids, not positions. For status 3,
                        // the steps with ids 0 to 2 get 1, id 3 gets 0, and ids 4, 8 and 11 get
                        // -1.
                        if (orderStatusWaiMaiId[i] < order.getStatus()) {
                            state = 1;
                        } else if (orderStatusWaiMaiId[i] == order.getStatus()) {
                            state = 0;
                        } else {
                            state = -1;
                        }
                        StepBean stepBean = new StepBean(orderStatusWaiMai[i], state);
                        stepsBeanList.add(stepBean);
                    }

                    // Reached only when the status matched a step, so the list holds one entry for
                    // each label.
                    stepview.setStepViewTexts(stepsBeanList)//总步骤
                            .setTextSize(15)//set textSize
                            .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置StepsViewIndicator完成线的颜色
                            .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置StepsViewIndicator未完成线的颜色
                            .setStepViewComplectedTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置已完成步骤文字的颜色
                            .setStepViewUnComplectedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置未完成步骤文字的颜色
                            .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.complted))//设置StepsViewIndicator CompleteIcon
                            .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                            .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.attention));//设置StepsViewIndicator AttentionIcon
                }
            }
            //订单取消原因
            //判定取消原因
            if (!isStringNull(order.getReason())) {
                // A store-side reason takes precedence over a refund reason, so only one of the
                // two is shown even when both are set.
                reasonLl.setVisibility(View.VISIBLE);
                reasonTypeTv.setText(R.string.order_invalid_reason_bus);
                reasonTv.setText(isStringNull(order.getReason()) ? "" : order.getReason());
            } else if (!isStringNull(order.getRefundRease())) {
                reasonLl.setVisibility(View.VISIBLE);
                reasonTypeTv.setText(R.string.order_invalid_reason_user);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(isStringNull(order.getRefundRease()) ? "" : order.getRefundRease());
                // The refund step is used directly as an index into the check-status array, so it
                // must fall inside that array. Otherwise the exception ends in the catch and the
                // screen closes.
                stringBuffer.append("(" + getResources().getStringArray(R.array.OrderCheckStatus)[order.getRefundStep()] + ")");
                reasonTv.setText(stringBuffer);
            } else {
                reasonLl.setVisibility(View.GONE);
            }


            //订单明细
            if (order.getOrderMenus() != null && order.getOrderMenus().size() > 0) {
                selectDishesRoot.setVisibility(View.VISIBLE);
                dishesLv.setLayoutManager(new LinearLayoutManager(this));
                ShowOrderDishesListAdapter itemDishesAdapter = new ShowOrderDishesListAdapter(this,
                        order.getOrderMenus());
                dishesLv.setAdapter(itemDishesAdapter);

                // Sums count times unit price over the dishes, to compare with the order's price
                // below.
                double tempAllPrice = 0;  //计算总金额是否能对上
                for (OrderInfo.OrderMenuRelation temp : order.getOrderMenus()) {
                    tempAllPrice += temp.getCount() * temp.getMenu().getPrice();
                }
                // Any part of the price not covered by the dishes after the coupon is shown as the
                // delivery fee. For example, dishes of 30, a coupon of 5 and a price of 28 give 25
                // < 28, so the fee is 28 + 5 - 30 = 3. When the difference is not below the price,
                // the fee text keeps whatever the layout gave it.
                if (tempAllPrice - order.getCouponCount() < order.getPrice()) {
                    takePriceTv.setText("¥ " +
                            CommonUtil.showPrice(Double.valueOf(order.getPrice() + order.getCouponCount() - tempAllPrice))); //外卖配送费
                }
            } else {
                selectDishesRoot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception while filling the views, including a failed cast or index above, is
            // logged under this screen's tag, reported with a toast and ends the screen.
            LogUtil.log(this.getTag(), e);
            showShortToast("数据异常");
            finish();
        }
    }

}
