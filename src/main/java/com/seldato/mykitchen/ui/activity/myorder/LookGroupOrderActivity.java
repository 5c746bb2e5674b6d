/*
 * Shows one group-purchase order that arrives serialized in the launching intent. onCreate
 * inflates the layout, binds the annotated views and only then calls init, which reads the order
 * and fills prices, codes, status texts, buyer and store data, a QR code and a progress step bar.
 * A missing extra or any exception while filling closes the screen with a toast. The two status
 * arrays drive the step bar, with labels in one and matching status ids in the other.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *团购单订单详情
 */
public class LookGroupOrderActivity extends BaseActivity {

    /**
     * All these fields are filled by ButterKnife.bind in onCreate, so none may be used before that
     * call; they stay package-visible because the binder writes them directly.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.order_status_tv)
    ScrollForeverTextView orderStatusTv;
    @Bind(R.id.stepview)
    HorizontalStepView stepview;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;
    @Bind(R.id.again_btn)
    TextView againBtn;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.select_dishes_root)
    LinearLayout selectDishesRoot;
    @Bind(R.id.name_tv)
    TextView nameTv;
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
    @Bind(R.id.order_type_tv)
    ScrollForeverTextView orderTypeTv;
    @Bind(R.id.order_bar)
    LinearLayout orderBar;
    @Bind(R.id.twocode_image)
    ImageView twocodeImage;
    @Bind(R.id.group_code_tv)
    TextView groupCodeTv;
    @Bind(R.id.group_name_tv)
    ScrollForeverTextView groupNameTv;
    @Bind(R.id.group_number_tv)
    TextView groupNumberTv;
    @Bind(R.id.single_price_tv)
    ScrollForeverTextView singlePriceTv;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.quit_btn)
    TextView quitBtn;
    @Bind(R.id.pay_btn)
    TextView payBtn;
    @Bind(R.id.reason_type_tv)
    TextView reasonTypeTv;

    // 待付款、可消费、完成
    String[] orderStatusTangshi = new String[]{
            "待付款", "可消费", "完成"
    };
    /**
     * Status ids compared with order.getStatus(); the first three line up with the three labels
     * above, while 11 has no label and only keeps the bar visible for that status.
     */
    int[] orderStatusTangshiId = new int[]{
            0, 1, 2, 11
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_group_order);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Only back_btn has an action; again, quit and pay also arrive here but fall to the default
     * branch and do nothing.
     */
    @OnClick({R.id.back_btn, R.id.again_btn, R.id.quit_btn, R.id.pay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void init() {
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // A missing bundle or a missing "order" entry closes the screen; the return is needed
        // because finish() only schedules closing and the code below would otherwise run on a null
        // order.
        if (bundle == null || bundle.getSerializable("order") == null) {
            showShortToast("获取信息有误，请重试");
            finish();
            return;
        }
        try {
            // A value under "order" that is not an OrderInfo.Order throws here and is handled by
            // the outer catch.
            final OrderInfo.Order order = (OrderInfo.Order) bundle.getSerializable("order");
            priceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice())));
            orderCodeTv.setText(isStringNull(order.getOrderCode()) ? "" : order.getOrderCode());
            // Status, payment type and order type index string arrays; a value past the end falls
            // back to index 0 for status and payment type and to index 3 for order type, e.g. with
            // 12 status entries, status 20 shows entry 0. A negative value passes these checks and
            // throws into the outer catch.
            int statusCount = getResources().getStringArray(R.array.OrderStatus).length;
            orderStatusTv.setText(getResources().getStringArray(R.array.OrderStatus)[order.getStatus() < statusCount ? order.getStatus() : 0]);
            createTimeTv.setText(order.getCreateTime() == null ? "" : DateUtil.getDate(order.getCreateTime()));
            int j = getResources().getStringArray(R.array.PaymentType).length;
            paymentTypeTv.setText(getResources().getStringArray(R.array.PaymentType)[order.getPaymentType() >= j ? 0 : order.getPaymentType()]);
            int l = getResources().getStringArray(R.array.OrderTypeName).length;
            orderTypeTv.setText(getResources().getStringArray(R.array.OrderTypeName)[order.getOrderType() < l ? order.getOrderType() : 3]);
            paymentStatusTv.setText(order.getIsPayment() == 1 ? "是" : "否");
            storeNameTv.setText(isStringNull(order.getBusName()) ? "" : order.getBusName());
            groupNameTv.setText(isStringNull(order.getGroupName()) ? "" : order.getGroupName());
            groupNumberTv.setText("x" + order.getGroupCount());
            // Unit price is total price divided by group count; if the division or conversion
            // throws, the total price is shown instead.
            try {
                singlePriceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice() / order.getGroupCount())));
            } catch (Exception e) {
                singlePriceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice())));
            }

            // 显示二维码信息
            if (isStringNull(order.getTwoCode()) || order.getStatus() != OrderStatus.GETTING) { // 不为9
                // The QR image and code text appear only when a two-code string exists and the
                // status equals OrderStatus.GETTING; any other case hides both.
                twocodeImage.setVisibility(View.GONE);
                groupCodeTv.setVisibility(View.GONE);
            } else {
                twocodeImage.setVisibility(View.VISIBLE);
                groupCodeTv.setVisibility(View.VISIBLE);
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(order.getTwoCode(), 100, 100,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app));
                twocodeImage.setImageBitmap(qrCodeBitmap);
                groupCodeTv.setText(order.getTwoCode());
                // Tapping the code opens ShowTwoCodeActivity with the same string under "twoCode";
                // order is final so the listener can read it.
                twocodeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("twoCode", order.getTwoCode());
                        openActivity(ShowTwoCodeActivity.class, b);
                    }
                });
            }

            ShowImageUtil.showBusCircleImage(this, headImageUrl + order.getBusIcon(), this.storeHeadImage);
            nameTv.setText(isStringNull(order.getUserName()) ? "" : order.getUserName());
            phoneTv.setText(isStringNull(order.getPhone()) ? "" : order.getPhone());

            // DENY, CLOSE and QUIT hide the step bar and show the reason row, but reasonLl's
            // visibility is only provisional here because the reason block below sets it again.
            if (order.getStatus() == OrderStatus.DENY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.QUIT) {
                reasonLl.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.GONE);
            } else { // 如果当前显示在进度的时候，不显示原因
                reasonLl.setVisibility(View.GONE);
                topBar.setVisibility(View.VISIBLE);
                // nowIndex starts at length + 1, which is 5, as a not-found marker, and is
                // replaced by the position of the first id equal to the status.
                int nowIndex = orderStatusTangshiId.length + 1;
                for (int idx = 0; idx < orderStatusTangshiId.length; idx++) {
                    if (order.getStatus() == orderStatusTangshiId[idx]) {
                        nowIndex = idx;
                        break;
                    }
                }
                List<StepBean> stepsBeanList = new ArrayList<>();
                // An unlisted status keeps nowIndex at 5, not below the length of 4, so the bar is
                // hidden: status 5 hides it, while status 11 gives index 3 and shows it.
                if (nowIndex >= orderStatusTangshiId.length) {// 实际状态超前压后，不做显示
                    topBar.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                    for (int k = 0; k < orderStatusTangshi.length; k++) {
                        int state = 0;
                        // Lower ids mark finished steps (1), the equal id the current step (0),
                        // higher ids pending ones (-1); status 1 yields 1, 0, -1, and status 11
                        // marks all three steps 1.
                        if (orderStatusTangshiId[k] < order.getStatus()) {
                            state = 1; // 已访问
                        } else if (orderStatusTangshiId[k] == order.getStatus()) {
                            state = 0; // 正在访问
                        } else {
                            state = -1; // 未访问
                        }
                        StepBean stepBean = new StepBean(orderStatusTangshi[k], state);
                        stepsBeanList.add(stepBean);
                    }
                    stepview
                            .setStepViewTexts(stepsBeanList)//总步骤
                            .setTextSize(15)//设置StepsViewIndicator显示的文字大小
                            .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置StepsViewIndicator完成线的颜色
                            .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置StepsViewIndicator未完成线的颜色
                            .setStepViewComplectedTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//设置StepsView text完成线的颜色
                            .setStepViewUnComplectedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//设置StepsView text未完成线的颜色
                            .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.complted))//设置StepsViewIndicator CompleteIcon
                            .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.default_icon))//设置StepsViewIndicator DefaultIcon
                            .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.attention));//设置StepsViewIndicator AttentionIcon
                }
            }
            // A merchant reason wins over a user refund reason; whichever is found decides
            // reasonLl's final visibility, and with neither the row is hidden even for DENY, CLOSE
            // or QUIT.
            if (!isStringNull(order.getReason())) {
                reasonLl.setVisibility(View.VISIBLE);
                reasonTypeTv.setText(R.string.order_invalid_reason_bus);
                reasonTv.setText(isStringNull(order.getReason()) ? "" : order.getReason());

            } else if (!isStringNull(order.getRefundRease())) {
                reasonLl.setVisibility(View.VISIBLE);
                reasonTypeTv.setText(R.string.order_invalid_reason_user);
                StringBuffer sb = new StringBuffer();
                sb.append(isStringNull(order.getRefundRease()) ? "" : order.getRefundRease());
                // The refund step indexes OrderCheckStatus and its label is appended in
                // parentheses; an index outside that array throws into the outer catch.
                sb.append("(" + getResources().getStringArray(R.array.OrderCheckStatus)[order.getRefundStep()] + ")");
                reasonTv.setText(sb);
            } else {
                reasonLl.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure while filling is logged under the activity's tag, reported with a toast
            // and closes the screen instead of leaving a half-filled page open.
            LogUtil.log(getTag(), e);
            showShortToast("数据异常");
            finish();
        }

    }
}
