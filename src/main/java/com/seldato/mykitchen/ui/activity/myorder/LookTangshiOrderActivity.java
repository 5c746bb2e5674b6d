/*
 * Shows the details of one dine-in order, passed in the launching intent as a serialized Order
 * under the key "order". onCreate sets the layout, binds the views and calls init. init fills each
 * text view and picks labels from string arrays by the order's status, payment type, order type
 * and refund step. It also builds a four-step progress bar from two parallel arrays and shows a
 * merchant reason, a user refund reason or no reason row. A missing order, or any exception while
 * filling the views, shows a toast and closes the screen.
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

/**
 * description：堂食订单 - 订单详情
 */

public class LookTangshiOrderActivity extends BaseActivity {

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
    @Bind(R.id.table_tv)
    TextView tableTv;
    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.phone_tv)
    TextView phoneTv;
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
    ScrollForeverTextView contentTv;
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
    TextView reasonTypeTv;

    /**
     * Parallel arrays: label i belongs to status id i, and both arrays must keep the same length.
     * The ids must stay ascending, because init marks a step as done when its id is smaller than
     * the order's status.
     */
    String[] orderStatusTangshi = {"待付款", "待接单", "已接单", "完成"};
    int[] orderStatusTangshiId = {0, 1, 2, 11};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before binding, and init reads the bound fields, so the order
        // setContentView, bind, init is required.
        setContentView(R.layout.activity_look_tangshi_order);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Shared click target for four views. Only back_btn has a case, which finishes the activity;
     * clicks on quit, pay and again match no case and do nothing here.
     */
    @OnClick({R.id.back_btn, R.id.quit_btn, R.id.pay_btn, R.id.again_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Reads the order from the intent once and fills every view from it. It runs only from
     * onCreate, after binding.
     */
    private void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extras bundle, or a bundle without an "order" entry, ends the screen before
        // any view is touched. The try block can therefore assume the extra exists, and a failed
        // cast is caught below.
        if (bundle == null || bundle.getSerializable("order") == null) {
            showShortToast("获取信息有误，请重试");
            finish();
        } else {
            try {
                OrderInfo.Order order = (OrderInfo.Order) bundle.getSerializable("order");

                priceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice())));
                orderCodeTv.setText(isStringNull(order.getOrderCode()) ? "" : order.getOrderCode());//订单编号

                int orderStatusCount = getResources().getStringArray(R.array.OrderStatus).length;
                // A status at or beyond the number of names in R.array.OrderStatus falls back to
                // entry 0. For example, with eight names a status of 9 shows entry 0, while status
                // 3 shows entry 3. A negative status is not guarded and would throw into the catch
                // block.
                orderStatusTv.setText(getResources().getStringArray(R.array.OrderStatus)[order.getStatus() < orderStatusCount ? order.getStatus() : 0]);

                createTimeTv.setText(order.getCreateTime() == null ? "" : DateUtil.getDate(order.getCreateTime()));//订单时间
                timeTv.setText(order.getAppointmentTime() == null ? "" : DateUtil.getDate(order.getAppointmentTime()));//用餐时间

                int paymentTypeCount = getResources().getStringArray(R.array.PaymentType).length;
                // Uses the same bounds rule as the status label: a payment type at or past the end
                // of R.array.PaymentType shows entry 0.
                paymentTypeTv.setText(getResources().getStringArray(R.array.PaymentType)[order.getPaymentType() >= paymentTypeCount ? 0 : order.getPaymentType()]);//支付方式
                contentTv.setText(isStringNull(order.getInfo()) ? "" : order.getInfo());//备注

                int orderTypeCount = getResources().getStringArray(R.array.OrderTypeName).length;
                // Order types past the end of R.array.OrderTypeName fall back to entry 3, not 0,
                // so the fallback succeeds only if that array has at least four entries.
                orderTypeTv.setText(getResources().getStringArray(R.array.OrderTypeName)[order.getOrderType() < orderTypeCount ? order.getOrderType() : 3]);//订单类型

                // Only an isPayment value of exactly 1 counts as paid. Every other value,
                // including 0 and 2, shows the unpaid text.
                paymentStatusTv.setText(order.getIsPayment() == 1 ? "是" : "否");//支付状态
                storeNameTv.setText(isStringNull(order.getBusName()) ? "" : order.getBusName());//商家名称
                voucheredPriceTv.setText("¥ " + CommonUtil.showPrice(Long.valueOf(order.getCouponCount())));//代金券

                tableTv.setText(isStringNull(order.getTableNo()) ? "" : order.getTableNo());//桌号

                // The image address is headImageUrl with the order's bus icon path appended, so
                // the icon is expected to be a path relative to that prefix.
                ShowImageUtil.showBusCircleImage(this, headImageUrl + order.getBusIcon(), storeHeadImage);//商家头像
                nameTv.setText(isStringNull(order.getUserName()) ? "" : order.getUserName());//姓名
                phoneTv.setText(isStringNull(order.getPhone()) ? "" : order.getPhone());//手机
                // For these three statuses the progress bar is hidden and the reason row is shown
                // here. The reason block below still sets reasonLl's final visibility from the
                // reason strings, so this setting can be overwritten.
                if (order.getStatus() == OrderStatus.DENY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.QUIT) {//状态为5、6、7时显示原因，隐藏进度条
                    reasonLl.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.GONE);
                } else {
                    reasonLl.setVisibility(View.GONE);
                    topBar.setVisibility(View.VISIBLE);
                    // Starting past the last index means "not found"; the loop replaces it with
                    // the index of the matching id. Example: status 2 gives curStatus 2, while
                    // status 5 leaves it at 5 and hides the bar.
                    int curStatus = orderStatusTangshiId.length + 1;// 初始化当前接单进度
                    for (int i = 0; i < orderStatusTangshiId.length; i++) {
                        if (order.getStatus() == orderStatusTangshiId[i]) {
                            curStatus = i;
                            break;
                        }
                    }
                    List<StepBean> stepsBeanList = new ArrayList<>();
                    if (curStatus >= orderStatusTangshiId.length) {//不在进度列表中的状态，隐藏进度条
                        topBar.setVisibility(View.GONE);
                    } else {
                        topBar.setVisibility(View.VISIBLE);
                        for (int i = 0; i < orderStatusTangshi.length; i++) {
                            StepBean stepBean;
                            int state;
                            // Each step's state compares its id with the order's status: a smaller
                            // id is done (1), an equal id is current (0), a larger id is pending
                            // (-1). For status 2, the steps for ids 0, 1, 2 and 11 get 1, 1, 0 and
                            // -1. For status 11 they get 1, 1, 1 and 0.
                            if (orderStatusTangshiId[i] < order.getStatus()) {
                                state = 1;
                            } else if (orderStatusTangshiId[i] == order.getStatus()) {
                                state = 0;
                            } else {
                                state = -1;
                            }
                            stepBean = new StepBean(orderStatusTangshi[i], state);
                            stepsBeanList.add(stepBean);
                        }

                        // The step view is configured only when the status matches one of the four
                        // ids. Completed lines and text are white; the rest use
                        // uncompleted_text_color.
                        stepview.setStepViewTexts(stepsBeanList)//总步骤
                                .setTextSize(15)//set textSize
                                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置StepsViewIndicator完成线的颜色
                                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置StepsViewIndicator未完成线的颜色
                                .setStepViewComplectedTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置StepsView text完成的颜色
                                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置StepsView text未完成的颜色
                                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.complted))//设置StepsViewIndicator CompleteIcon
                                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.attention));//设置StepsViewIndicator AttentionIcon
                    }
                }
                //拒绝或撤销
                if (!isStringNull(order.getReason())) {//如果拒绝原因和取消原因都为空，隐藏
                    // A merchant reason takes priority over a user refund reason. When both are
                    // empty the row is hidden, whatever the status branch set above.
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTypeTv.setText(R.string.order_invalid_reason_bus);
                    reasonTv.setText(isStringNull(order.getReason()) ? "" : order.getReason());//理由
                } else if (!isStringNull(order.getRefundRease())) {//退款撤销理由
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTypeTv.setText(R.string.order_invalid_reason_user);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(isStringNull(order.getRefundRease()) ? "" : order.getRefundRease());
                    // The refund step indexes R.array.OrderCheckStatus with no range check, so a
                    // step outside that array throws and is handled by the catch block.
                    stringBuffer.append("(" + getResources().getStringArray(R.array.OrderCheckStatus)[order.getRefundStep()] + ")");
                    reasonTv.setText(stringBuffer);
                } else {
                    reasonLl.setVisibility(View.GONE);
                }
                //已选菜品
                if (order.getOrderMenus() != null && order.getOrderMenus().size() > 0) {
                    selectDishesRoot.setVisibility(View.VISIBLE);
                    // The dish list is set up only for a non-empty menu list. A new
                    // LinearLayoutManager and adapter are created on each run of init.
                    dishesLv.setLayoutManager(new LinearLayoutManager(this));
                    ShowOrderDishesListAdapter itemDishesAdapter = new ShowOrderDishesListAdapter(this, order.getOrderMenus());
                    dishesLv.setAdapter(itemDishesAdapter);
                } else {
                    selectDishesRoot.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Any runtime failure while filling the views ends up here: a failed cast of the
                // extra, a value that fails to convert, or an out-of-range array index. It is
                // logged under the activity's tag, reported with a toast, and the screen is closed
                // so a partly filled page is not left open.
                LogUtil.log(getTag(), e);
                showShortToast("数据异常");
                finish();
            }
        }
    }

}
