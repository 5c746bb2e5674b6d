/*
 * Shows the details of one order passed in the starting intent under the "order" extra. onCreate
 * sets the layout, builds the pull-to-zoom header and content in init, binds the annotated fields,
 * then fills them in initData. initData maps the numeric status, payment type and order type to
 * string-array labels, with fallbacks for out-of-range values. It picks which customer and
 * delivery fields to show by order type. It shows or hides the reason, group code, header image
 * and dish list depending on what the order carries. Missing or malformed data closes the screen
 * after a short toast.
 */
package com.seldato.mykitchen.ui.activity.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.adapter.ItemDishesAdapter;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.MyListView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

public class LookOrderActivity extends BaseActivity {
    @Bind(R.id.price_tv)
    ScrollForeverTextView priceTv;
    @Bind(R.id.number_tv)
    ScrollForeverTextView numberTv;
    @Bind(R.id.user_name_tv)
    ScrollForeverTextView userNameTv;
    @Bind(R.id.user_phone_tv)
    ScrollForeverTextView userPhoneTv;
    @Bind(R.id.user_address_tv)
    ScrollForeverTextView userAddressTv;
    @Bind(R.id.takeout_name_tv)
    ScrollForeverTextView takeoutNameTv;
    @Bind(R.id.takeout_phone_tv)
    ScrollForeverTextView takeoutPhoneTv;
    @Bind(R.id.take_ll)
    LinearLayout takeLl;
    @Bind(R.id.order_code_tv)
    ScrollForeverTextView orderCodeTv;
    @Bind(R.id.order_status_tv)
    ScrollForeverTextView orderStatusTv;
    @Bind(R.id.order_type_tv)
    ScrollForeverTextView orderTypeTv;
    @Bind(R.id.create_time_tv)
    ScrollForeverTextView createTimeTv;
    @Bind(R.id.appointment_time_tv)
    ScrollForeverTextView appointmentTimeTv;
    @Bind(R.id.payment_type_tv)
    ScrollForeverTextView paymentTypeTv;
    @Bind(R.id.payment_status_tv)
    ScrollForeverTextView paymentStatusTv;
    @Bind(R.id.info_tv)
    ScrollForeverTextView infoTv;

    @Bind(R.id.dishes_lv)
    MyListView dishesLv;
    @Bind(R.id.select_dishes_root)
    LinearLayout selectDishesRoot;
    @Bind(R.id.group_code_tv)
    ScrollForeverTextView groupCodeTv;
    @Bind(R.id.group_code_ll)
    LinearLayout groupCodeLl;
    @Bind(R.id.reason_tv)
    ScrollForeverTextView reasonTv;
    @Bind(R.id.reason_title_tv)
    TextView reasonTitleTv;
    @Bind(R.id.reason_ll)
    LinearLayout reasonLl;

    /**
     * Set up in init with findViewById rather than by ButterKnife; its header shows zoomView.
     */
    PullToZoomScrollViewEx pullToZoomScrollViewEx;
    ImageView zoomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_order);
        // init runs before binding, so the content layout has already been handed to the scroll
        // view when the bound fields are looked up. initData must come after bind because it
        // writes to those fields.
        init();
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // An intent without extras or without an order closes the screen at once.
        if (bundle == null || bundle.getSerializable("order") == null) {
            showShortToast("获取信息有误，请重试");
            this.finish();
        } else {
            try {
                OrderInfo.Order order = (OrderInfo.Order) bundle.getSerializable("order");
                priceTv.setText("¥ " + order.getPrice());
                // Quantity text appears only for a positive group count.
                numberTv.setText((order.getGroupCount() > 0 ? "数量：" + order.getGroupCount() : ""));
                orderCodeTv.setText((isStringNull(order.getOrderCode()) ? "" : order.getOrderCode()));
                // Out-of-range statuses show the last label: with 5 labels, status 7 maps to index
                // 4. A negative status is not clamped and lands in the catch below.
                int count = getResources().getStringArray(R.array.OrderStatus).length;
                orderStatusTv.setText(getResources().getStringArray(R.array.OrderStatus)[order.getStatus() < count ? order
                        .getStatus() : count - 1]);
                createTimeTv.setText((order.getCreateTime() == null ? "" : DateUtil.getDate(order.getCreateTime())));
                // A missing appointment time shows an as-soon-as-possible delivery text instead of
                // a date.
                appointmentTimeTv.setText((order.getAppointmentTime() == null ? "尽快送达" : DateUtil.getDate(order
                        .getAppointmentTime())));
                count = getResources().getStringArray(R.array.PaymentType).length;
                // Unknown payment types fall back to the first label rather than the last.
                paymentTypeTv.setText(getResources().getStringArray(R.array.PaymentType)[order.getPaymentType() < count
                        ? order.getPaymentType() : 0]);
                infoTv.setText((isStringNull(order.getInfo()) ? "" : order.getInfo()));

                count = getResources().getStringArray(R.array.OrderTypeName).length;
                // Unknown order types fall back to index 3, so OrderTypeName needs at least four
                // entries; with fewer, the catch below closes the screen.
                orderTypeTv.setText(getResources().getStringArray(R.array.OrderTypeName)[order.getOrderType() < count ? order
                        .getOrderType() : 3]);
                // Only the value 1 counts as paid.
                paymentStatusTv.setText((order.getIsPayment() == 1 ? "是" : "否"));

                // Hidden first and shown again only for type 2.
                takeLl.setVisibility(View.GONE);
                // Types other than 1, 2 and 3 leave the customer fields and the group code row as
                // the layout set them.
                switch (order.getOrderType()) {
                    case 1:
                        // Type 1 is the only case that can show the group code row, and only when
                        // twoCode is present.
                        userNameTv.setText((isStringNull(order.getUserName()) ? "" : order.getUserName()));
                        userPhoneTv.setText((isStringNull(order.getPhone()) ? "" : order.getPhone()));
                        userAddressTv.setText((isStringNull(order.getAddress()) ? "" : order.getAddress()));
                        if (isStringNull(order.getTwoCode())) {
                            groupCodeLl.setVisibility(View.GONE);
                        } else {
                            groupCodeLl.setVisibility(View.VISIBLE);
                            groupCodeTv.setText(order.getTwoCode());
                        }
                        break;
                    case 2:
                        // Type 2 reads the contact from addressName and phoneNumber instead of
                        // userName and phone, and also fills the takeout contact.
                        takeLl.setVisibility(View.VISIBLE);
                        userNameTv.setText((isStringNull(order.getAddressName()) ? "" : order.getAddressName()));
                        userPhoneTv.setText((isStringNull(order.getPhoneNumber()) ? "" : order.getPhoneNumber()));
                        userAddressTv.setText((isStringNull(order.getAddress()) ? "" : order.getAddress()));
                        takeoutNameTv.setText((isStringNull(order.getTakeOutName()) ? "" : order.getTakeOutName()));
                        takeoutPhoneTv.setText((isStringNull(order.getTakeOutPhone()) ? "" : order.getTakeOutPhone()));
                        groupCodeLl.setVisibility(View.GONE);
                        break;
                    case 3:
                        userNameTv.setText((isStringNull(order.getUserName()) ? "" : order.getUserName()));
                        userPhoneTv.setText((isStringNull(order.getPhone()) ? "" : order.getPhone()));
                        userAddressTv.setText((isStringNull(order.getAddress()) ? "" : order.getAddress()));
                        groupCodeLl.setVisibility(View.GONE);
                        break;

                }

                // A rejection reason takes precedence; the refund reason shows only when no
                // rejection reason exists.
                if (!isStringNull(order.getReason())) {
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTitleTv.setText("拒单原因:");
                    reasonTv.setText((isStringNull(order.getReason()) ? "" : order.getReason()));
                } else if (!isStringNull(order.getRefundRease())) {
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTitleTv.setText("退单原因:");
                    reasonTv.setText((isStringNull(order.getRefundRease()) ? "" : order.getRefundRease()));
                } else {
                    reasonLl.setVisibility(View.GONE);
                }
                // Without a business icon, the header is hidden and zooming disabled, undoing what
                // init turned on. With one, the image is loaded from businessUrl followed by the
                // icon path.
                if (!isStringNull(order.getBusIcon())) {
                    pullToZoomScrollViewEx.setHideHeader(false);
                    pullToZoomScrollViewEx.setZoomEnabled(true);
                    ShowImageUtil.showImage(this, businessUrl + order.getBusIcon(), zoomView);
                } else {
                    pullToZoomScrollViewEx.setHideHeader(true);
                    pullToZoomScrollViewEx.setZoomEnabled(false);
                }
                // The dish section appears only for a non-empty menu list.
                if (order.getOrderMenus() != null && order.getOrderMenus().size() > 0) {
                    selectDishesRoot.setVisibility(View.VISIBLE);
                    ItemDishesAdapter itemDishesAdapter = new ItemDishesAdapter(order.getOrderMenus(), this);
                    dishesLv.setAdapter(itemDishesAdapter);
                } else {
                    selectDishesRoot.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception while filling the views, such as a bad array index or a failed
                // cast, is logged and closes the screen.
                LogUtil.log(getTag(), e);
                showShortToast("数据异常");
                this.finish();
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it just closes the screen.
     */
    public void back(View v) {
        this.finish();
    }

    private void init() {
        // Must run after setContentView, which supplies pullToZoomScrollView.
        pullToZoomScrollViewEx = this.findViewById(R.id.pullToZoomScrollView);
        // Both layouts are inflated without a parent and handed to the scroll view, which places
        // them.
        View contentView = LayoutInflater.from(this).inflate(R.layout.scroll_look_order, null, false);
        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.other_only_image, null, false);
        pullToZoomScrollViewEx.setZoomView(zoomView);
        pullToZoomScrollViewEx.setScrollContentView(contentView);
        // Zoom and header start enabled; initData turns them off when the order has no business
        // icon.
        pullToZoomScrollViewEx.setZoomEnabled(true);
        pullToZoomScrollViewEx.setHideHeader(false);
        /***
         * 计算手机屏幕以及图片的适配度
         */
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // The header is full screen width with a 16:9 ratio. A 1080 px wide screen gives 9 × 67.5
        // = 607.5, truncated to 607 px.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F
                * (mScreenWidth / 16.0F)));
        this.pullToZoomScrollViewEx.setHeaderLayoutParams(headerParams);
    }
}
