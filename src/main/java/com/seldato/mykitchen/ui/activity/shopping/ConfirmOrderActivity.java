/*
 * Shows a confirmation screen for a set of selected dishes and submits them as an order. init
 * reads the selection and the order context from the intent extras, sums price times quantity into
 * selectAllPrice, and serialises the dish-id-to-quantity map into selectMap. For delivery (type 2)
 * it then chains getTempStoreInfo and getDefaultAddress to fill in the fee and the address.
 * onClick drives the time pickers, the payment-type sheet and the voucher and address screens, and
 * onActivityResult and initPayTye keep selectAllPrice equal to oldSelectAllPrice minus any
 * voucher, floored at zero. Submitting either posts a new order (submitOrder, which for delivery
 * goes through getStoreInfo to postWaiMaiOrder) or, when a table number and an order id were
 * passed in, adds the dishes to that order through addDishes.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.AddressInfo;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.model.bean.VoucheredInfo;
import com.seldato.mykitchen.support.adapter.ShowSelectDishesListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.seldato.mykitchen.support.widget.MyRecyclerView;
import com.seldato.mykitchen.support.widget.RecyclerViewDecoration;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;
import com.seldato.mykitchen.ui.activity.myintegral.ShowMyVoucheredActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 确认订单付款页面
 */

public class ConfirmOrderActivity extends BaseActivity {

    /**
     * ConfirmOrderActivity$$ViewBinder fills these fields when ButterKnife.bind runs in onCreate,
     * so they are null before that call and after unbind.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.top_bar_btn)
    LinearLayout topBarBtn;
    @Bind(R.id.voucher_ll)
    LinearLayout voucherLl;
    @Bind(R.id.pay_ll)
    LinearLayout payLl;
    @Bind(R.id.second_bar)
    RelativeLayout secondBar;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.sex_tv)
    TextView sexTv;
    @Bind(R.id.phone_tv)
    TextView phoneTv;
    @Bind(R.id.label_tv)
    TextView labelTv;
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.pay_style_tv)
    ScrollForeverTextView payStyleTv;
    @Bind(R.id.voucher_tv)
    ScrollForeverTextView voucherTv;
    @Bind(R.id.arrive_time)
    ScrollForeverTextView arriveTimeTv;
    @Bind(R.id.appoint_tv)
    ScrollForeverTextView appointTv;
    @Bind(R.id.appoint_btn)
    RelativeLayout appointBtn;
    @Bind(R.id.appoint_ll)
    LinearLayout appointLl;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.remark_tv)
    EditText remarkTv;
    @Bind(R.id.take_price_tv)
    TextView takePriceTv;
    @Bind(R.id.pay_tv)
    TextView payTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    @Bind(R.id.pay_style_btn)
    RelativeLayout payStyleBtn;
    @Bind(R.id.voucher_btn)
    RelativeLayout voucherBtn;

    /**
     * Read from preferences in init. When it is empty the activity finishes before any request
     * sends it.
     */
    String userId;
    /**
     * The selection passed as the "select" extra. Its dishes seed selectDishesList, and its
     * business info supplies busName, busIcon and the business id in every request.
     */
    Temp temp;
    /**
     * Set either from the server's default address or from the address screen's result. Null means
     * there is no delivery address, which blocks a delivery submit and the store lookup in
     * getStoreInfo.
     */
    AddressInfo.AddressList defaultAddress;
    ShowSelectDishesListAdapter showSelectDishesListAdapter;
    int type;//1堂食2外卖3自提

    /**
     * Indexed by payType and by the action-sheet position, so the order of its entries must match
     * the codes 0 (online) and 1 (offline).
     */
    String[] payTypeArray = {"线上支付", "线下支付"};
    /**
     * The payable amount after any voucher. Every recomputation starts again from
     * oldSelectAllPrice, the undiscounted sum fixed in init, so discounts never stack. Example:
     * dishes total 30 and a voucher of 5 give 25; switching to offline restores 30; switching back
     * gives 25 again.
     */
    double selectAllPrice = 0;
    double oldSelectAllPrice = 0;
    int payType = 0;//0线上支付1线下支付
    boolean isShiTang = false;
    List<DishesInfo.Menus> selectDishesList = new ArrayList<>();

    IWXAPI api; //微信接口

    int isSpel = 0;
    /**
     * Together with orderId, this decides between a new order and adding to an existing one. Only
     * a table number of 0 or more combined with a non-empty orderId sends submit to addDishes and
     * locks the payment type.
     */
    int tableNumber = -1;
    String orderId;

    /**
     * The most recently chosen coupon. It counts only while payType is 0. Requests send its id and
     * count only in that case, and "0" for both otherwise.
     */
    VoucheredInfo.UserCoupon voucher;
    /**
     * JSON object text mapping dish id to selected quantity, both as strings. It is built once in
     * init and sent unchanged as the "map" parameter.
     */
    String selectMap;


    /**
     * Request codes for the voucher screen and the address screen, which onActivityResult uses to
     * route results.
     */
    public static final int VOUCHER_REQUEST_CODE = 710;
    public final static int CONFIRM_ORDER_REQUEST_CODE = 810;
    public static final long TEN_YEARS = 315360000000L;
    public static final long THREE_YEARS = 94608000000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before init,
        // because init reads and changes the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Any exception in setup, such as having no extras bundle or no "select" entry, is only
        // logged, and the screen stays partly filled.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            temp = (Temp) bundle.getSerializable("select");
            type = bundle.getInt("type");
            // When the caller omits them, the defaults give online payment, no table (-1), no
            // existing order id and not isShiTang.
            payType = bundle.getInt("payType", 0);
            tableNumber = bundle.getInt("tableNumber", -1);
            isSpel = bundle.getInt("isSpel", 0);
            orderId = bundle.getString("orderId", null);
            isShiTang = bundle.getBoolean("isShiTang", false);
            // The dishes are copied into this activity's own list, which the adapter then
            // displays.
            selectDishesList.addAll(temp.getDishes());
            showSelectDishesListAdapter = new ShowSelectDishesListAdapter(this, selectDishesList);

            // Both totals are still 0 at this point, so this call only sets the payment label and
            // the voucher row. payTv is overwritten once the real total has been summed below.
            initPayTye(payType);


            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            recyclerView.setAdapter(showSelectDishesListAdapter);
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();
            // Without a stored user id the user is asked to log in again and the screen closes.
            // None of the layout or pricing setup below runs.
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
            } else {
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                // Delivery hides the payment and booking rows and starts the fee lookup, which in
                // turn loads the default address. Every other type hides the address bar and the
                // arrival-time bar and shows the payment and booking rows instead.
                if (type == 2) {
                    payLl.setVisibility(View.GONE);
                    takePriceTv.setText("");
                    appointLl.setVisibility(View.GONE);


                    getTempStoreInfo();

                } else {
                    topBarBtn.setVisibility(View.GONE);
                    secondBar.setVisibility(View.GONE);
                    payLl.setVisibility(View.VISIBLE);
                    appointLl.setVisibility(View.VISIBLE);
                    takePriceTv.setText("");
                }
                // Dine-in hides the payment row again after the branch above made it visible.
                if (type == 1) {
                    payLl.setVisibility(View.GONE);
                }
                Map<String, String> tempSelectMap = new HashMap<>();
                // Only dishes with a positive count add to the total and the map. Example: 12.5 ×
                // 2 plus 8 × 0 gives a total of 25 and one map entry with the value "2".
                for (int i = 0; i < selectDishesList.size(); i++) {
                    if (selectDishesList.get(i).getSelectNumber() > 0) {
                        selectAllPrice += selectDishesList.get(i).getPrice() * selectDishesList.get(i).getSelectNumber();
                        tempSelectMap.put("" + selectDishesList.get(i).getId(), "" + selectDishesList.get(i).getSelectNumber());
                    }
                }


                // JSONObject copies the map, and toString yields text such as {"12":"2"}. The
                // quantities stay quoted strings because they were concatenated onto "".
                JSONObject json = new JSONObject(tempSelectMap);
                selectMap = json.toString();

                LogUtil.log(getTag(), "selectMap" + selectMap);

                // This fixes the base that every later voucher or payment-type change subtracts
                // from.
                oldSelectAllPrice = selectAllPrice;
                payTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                // The voucher row is shown only for online payment, which matches the check made
                // when a voucher result returns.
                voucherLl.setVisibility(payType == 0 ? View.VISIBLE : View.GONE);
                // isShiTang overrides the type-based layout, whatever the type is: it hides the
                // payment, booking, address and arrival-time sections.
                if (isShiTang) {
                    payLl.setVisibility(View.GONE);
                    takePriceTv.setText("");
                    appointLl.setVisibility(View.GONE);

                    topBarBtn.setVisibility(View.GONE);
                    secondBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @OnClick({R.id.back_btn, R.id.top_bar_btn, R.id.submit_btn, R.id.second_bar, R.id.pay_style_btn, R.id.appoint_btn, R.id.voucher_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.top_bar_btn:
                Intent intent = new Intent(getApplication(), PersonInfoActivity.class);
                intent.putExtra("isNeed", true);
                startActivityForResult(intent, CONFIRM_ORDER_REQUEST_CODE);
                break;
            case R.id.submit_btn:
                // A new order is posted unless there is both a table number of 0 or more and a
                // non-empty orderId. In that case the selection is added to the existing order.
                if (tableNumber < 0 || isStringNull(orderId)) {
                    submitOrder();
                } else {
                    addDishes();
                }
                break;
            case R.id.second_bar:
                // Arrival-time picker, allowed from now until 24 hours ahead (1000·60·60·24 =
                // 86,400,000 ms). The chosen time is written to arriveTimeTv as text, and
                // postWaiMaiOrder reads that text back.
                TimePickerDialog dialogPlanStart = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                arriveTimeTv.setText(DateUtil.getFullDate(millseconds));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("选择预定到达时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + (1000 * 60 * 60 * 24))
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.store_green))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.text_yes))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.store_green))
                        .setWheelItemTextSize(12)
                        .build();
                dialogPlanStart.show(getSupportFragmentManager(), "all");
                break;
            case R.id.pay_style_btn:
                // Uses the same new-order test as submit: the payment type can change only for a
                // new order, and adding to a table's order just shows a toast.
                if (tableNumber < 0 || isStringNull(orderId)) {
                    new AlertView("选择类型", null, "取消", null, payTypeArray, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        public void onItemClick(Object o, int position) {

                            // Negative positions are ignored, so only the two listed entries ever
                            // reach initPayTye.
                            if (position >= 0) {
                                initPayTye(position);
                            }
                        }
                    }).setCancelable(true).show();
                } else {
                    showShortToast("抱歉，拼桌不能更换支付方式");
                }
                break;
            case R.id.appoint_btn:
                // Booking-time picker, allowed up to 14 days ahead. 1000·60·60·24·14 =
                // 1,209,600,000 ms, which still fits in an int (the limit is 2,147,483,647), so
                // the int product does not overflow before it is added to the long.
                TimePickerDialog dialogPlanStart1 = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                appointTv.setText(DateUtil.getFullDate(millseconds));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确定")
                        .setTitleStringId("选择预定用餐时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 14))
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.store_green))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.text_yes))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.store_green))
                        .setWheelItemTextSize(12)
                        .build();
                dialogPlanStart1.show(getSupportFragmentManager(), "all");
                break;
            case R.id.voucher_btn:
                // The voucher screen receives the current, possibly already discounted, price. Its
                // result comes back under VOUCHER_REQUEST_CODE.
                Intent thisIntent = new Intent(this.getApplication(), ShowMyVoucheredActivity.class);
                thisIntent.putExtra("price", selectAllPrice);
                startActivityForResult(thisIntent, VOUCHER_REQUEST_CODE);
                break;
        }
    }

    /**
     * Delivery submit step. It asks the server for the store's details with the address
     * coordinates, and posts the order through postWaiMaiOrder only if the result is "success",
     * the store's distance is within its send distance, and the dish total plus the fee reaches
     * the minimum. The ip argument is passed on unchanged.
     */
    private void getStoreInfo(final String ip) {
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        // Both coordinates of a default address are required. Without them the user is asked to
        // choose a delivery point and no request is sent.
        if (defaultAddress != null && !isStringNull(defaultAddress.getLongitude()) && !isStringNull(defaultAddress.getLatitude())) {
            OkHttpUtils.post(storeInfoUrl)
                    .tag(getTag())
                    .params("businessId", "" + temp.getBusInfo().getId())
                    .params("longitude", defaultAddress.getLongitude())
                    .params("latitude", defaultAddress.getLatitude())
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                            try {
                                // A prior 301 or 302 response means the request was redirected,
                                // which every handler in this class treats as an expired login.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                        response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");

                                    showErrorDialog("登录超时，请重新登录");

                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();

                                    // A body that parses to null and a result other than "success"
                                    // both show the web error dialog.
                                    StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    if (businessInfo == null) {
                                        LogUtil.log(getTag(), "dishesInfo null");
                                        showWebErrorDialog(null);
                                    } else if ("success".equals(businessInfo.getResult())) {
                                        StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                        takePriceTv.setText("配送费：" + CommonUtil.showPrice(tempBusInfo.getSendMealPrice()) + " 元");
                                        // Example of the minimum check: dishes 18 plus a fee of 3
                                        // give 21, which is below a minimum of 25, so a toast
                                        // appears and nothing is posted.
                                        if (tempBusInfo.getSendDistance() < tempBusInfo.getDistance() && type == 2) {
                                            showShortToast("您的位置超出了该店的派送范围");
                                        } else if (selectAllPrice + tempBusInfo.getSendMealPrice() < tempBusInfo.getSendPrice()) {
                                            showShortToast("您选择的菜品价格低于起送价,请重新选择");
                                        } else {
                                            postWaiMaiOrder(ip, tempBusInfo);
                                        }

                                    } else {
                                        showWebErrorDialog(null);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in parsing or reading the response is only logged,
                                // so no dialog or toast reports it.
                                LogUtil.log(getTag(), e);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            showErrorDialog(null);
                        }
                    });
        } else {
            showShortToast("请选择送单地点");
        }
    }

    /**
     * Called from init for delivery only. It fetches the store without coordinates just to show
     * the delivery fee, and on success moves on to getDefaultAddress. Any failure clears the fee
     * text.
     */
    private void getTempStoreInfo() {
        showProgress(getTag());
        String storeInfoUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/oneForPhone";
        OkHttpUtils.post(storeInfoUrl)
                .tag(getTag())
                .params("businessId", "" + temp.getBusInfo().getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");

                                showErrorDialog("登录超时，请重新登录");

                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();

                                StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                } else if ("success".equals(businessInfo.getResult())) {
                                    // The fee is shown through CommonUtil.showPrice with a
                                    // currency suffix. The same fee is added to the total only
                                    // later, in postWaiMaiOrder.
                                    takePriceTv.setText("配送费：" + CommonUtil.showPrice(businessInfo.getBusinesssUser().getSendMealPrice()) + " 元");
                                    getDefaultAddress();
                                } else {
                                    takePriceTv.setText("");
                                    showWebErrorDialog(null);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                        takePriceTv.setText("");
                    }
                });
    }

    /**
     * Loads the user's default address and fills the address bar. Progress stops only when
     * showJudgeErrorDialog returns false for the result.
     */
    private void getDefaultAddress() {
        showProgress(getTag());
        String signUrl = "http://" + IP + "/masc_kitchen/api/address/defaultAddressForPhone";
        OkHttpUtils.post(signUrl).tag(getTag())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();

                                AddressInfo tempInfo = gson.fromJson(s, new TypeToken<AddressInfo>() {
                                }.getType());
                                if (!showJudgeErrorDialog(tempInfo.getResult(), null, null, null, null)) {
                                    stopProgress();
                                    // With no default address on the server, placeholder text is
                                    // shown and defaultAddress keeps whatever value it had before.
                                    if (tempInfo.getDefaultAddress() != null) {
                                        defaultAddress = tempInfo.getDefaultAddress();


                                        nameTv.setText(defaultAddress.getName());
                                        // A sex value of 0 shows the female string, and any other
                                        // value shows the male string.
                                        sexTv.setText(defaultAddress.getSex() == 0 ? R.string.female : R.string.male);
                                        phoneTv.setText(defaultAddress.getPhone());
                                        labelTv.setText(defaultAddress.getTitle());
                                        // The label view is hidden when the address has no title.
                                        labelTv.setVisibility(isStringNull(defaultAddress.getTitle()) ? View.GONE : View.VISIBLE);
                                        addressTv.setText(defaultAddress.getAddress());

                                    } else {
                                        nameTv.setText("请选择收货地址");
                                        sexTv.setText("");
                                        phoneTv.setText("");
                                        labelTv.setText("");

                                        addressTv.setText("");

                                    }
                                }

                            }
                        } catch (Exception e) {
                            // Any failure while parsing or filling the views, including a body
                            // that parses to null, shows the generic error dialog.
                            showOtherErrorDialog(null);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showShortToast(R.string.error);

                    }
                });
    }

    /**
     * Switches the payment type and recomputes the price from the undiscounted base. Online
     * payment (0) applies the chosen voucher if there is one. Offline payment (1) hides the
     * voucher row and charges the full sum, but keeps the voucher for a later switch back.
     * Example: a base of 10 with a voucher of 15 gives −5, which is floored to 0.
     */
    private void initPayTye(int position) {
        payType = position;
        // position must be 0 or 1 because it indexes the two-entry array.
        payStyleTv.setText(payTypeArray[position]);
        if (position == 0) {
            voucherLl.setVisibility(View.VISIBLE);
            if (voucher != null) {
                selectAllPrice = oldSelectAllPrice - voucher.getCount();
                voucherTv.setText("已优惠：" + voucher.getCount() + "元");
            } else {
                selectAllPrice = oldSelectAllPrice;
            }
        } else {
            voucherLl.setVisibility(View.GONE);
            selectAllPrice = oldSelectAllPrice;
        }
        if (selectAllPrice < 0) {
            selectAllPrice = 0;
        }
        payTv.setText("¥ " + CommonUtil.showPrice(selectAllPrice));
    }

    private void submitOrder() {
        // A delivery order needs a chosen address and non-empty name, sex, phone and address text.
        // Otherwise an error dialog appears and nothing is sent.
        if (type == 2 && (defaultAddress == null || isStringNull(nameTv) || isStringNull(sexTv) || isStringNull(phoneTv) || isStringNull(addressTv))) {
            showErrorDialog(getString(R.string.address_null));
        } else {
            showProgress(getTag());

            // An empty local IP is reported as a network problem, and no request is sent.
            String ip = CommonUtil.getHostIP();

            LogUtil.log("ip", "" + ip);
            if (isStringNull(ip)) {
                showErrorDialog("请检查您的网络");

            } else if (type == 2) {
                // Delivery does not post here: it first checks the store's range and minimum in
                // getStoreInfo.
                getStoreInfo(ip);
            } else {
                String addOrderUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/addForPhone";
                String date;
                // Text that is exactly 4 characters long is taken to mean no time was picked, and
                // DateUtil.getSoonDate() is used instead. Picked text gets ":00" appended for the
                // seconds.
                if (getText(appointTv).length() == 4) {
                    date = DateUtil.getSoonDate();
                } else {
                    date = getText(appointTv) + ":00";
                }
                PreferencesUtil preferencesUtil = new PreferencesUtil(this);
                String phone = preferencesUtil.getUser().getPhone();
                // One callback is shared by the three request variants below. The body is plain
                // text: "noBusiness", "02" and "error" are failures, and anything else counts as
                // success.
                StringCallback stringCallback = new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else if (s.equals("noBusiness")) {
                                showErrorDialog("该商店已不在营业时间");
                            } else if ("02".equals(s) || "error".equals(s)) {
                                showWebErrorDialog(null);
                            } else {
                                stopProgress();
                                // On success, confirming clears the stored dine-in order table,
                                // sets BaseActivity.ERROR_CODE to -10001, returns result 465 and
                                // finishes. Dismissing the dialog also finishes, but without
                                // clearing anything or setting the result.
                                final AlertView alterDialog = new AlertView("下单成功", "请用餐后在我的订单选项中完成付款", null, new String[]{getResources().getString(R.string.confirm)}, null, ConfirmOrderActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                    public void onItemClick(Object o, int position) {

                                        DbHelper dbHelper = new DbHelper(getApplicationContext());
                                        dbHelper.getBusTangshiOrderDao().deleteAll();

                                        BaseActivity.ERROR_CODE = -10001;
                                        setResult(465);
                                        finish();

                                    }
                                });
                                alterDialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(Object o) {
                                        finish();
                                    }
                                });
                                alterDialog.setCancelable(true);
                                alterDialog.show();
                            }
                        } catch (Exception w) {
                            LogUtil.log(getTag(), w);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                };


                // The three requests differ only in extra fields: isShiTang adds isOpen=1, a table
                // number of 0 or more adds tableNo, and the last case adds neither. isShiTang is
                // tested first, so it never sends tableNo.
                if (isShiTang) {
                    OkHttpUtils
                            .post(addOrderUrl)
                            .tag(getTag())
                            .params("orderType", "" + type)
                            .params("userId", userId)
                            .params("busName", temp.getBusInfo().getName())
                            .params("busIcon", temp.getBusInfo().getBusinessInfoAddress())
                            .params("busId", "" + selectDishesList.get(0).getBusinessId())
                            .params("price", CommonUtil.showPrice(selectAllPrice))
                            .params("info", getText(remarkTv))
                            .params("map", selectMap)
                            .params("userCouponId", voucher != null && payType != 1 ? "" + voucher.getId() : "0")
                            .params("couponCount", voucher != null && payType != 1 ? "" + voucher.getCount() : "0")
                            .params("phone", "" + phone)
                            .params("isOpen", "1")
                            .params("phoneIp", ip)
                            .params("phoneType", "2")
                            .params("paymentType", "" + payType)
                            .params("longitude", defaultAddress != null && !isStringNull(defaultAddress.getLongitude()) ? "" + defaultAddress.getLongitude() : "")
                            .params("latitude", defaultAddress != null && !isStringNull(defaultAddress.getLatitude()) ? "" + defaultAddress.getLatitude() : "")
                            .params("addressName", "" + getText(nameTv))
                            .params("address", "" + getText(addressTv))
                            .params("phoneNumber", "" + getText(phoneTv))
                            .params("appointmentTime", date)
                            .execute(stringCallback);
                } else if (tableNumber < 0) {
                    // No table: the same fields as above, without isOpen and tableNo. busId is
                    // always taken from the first selected dish, so the list must not be empty.
                    OkHttpUtils
                            .post(addOrderUrl)
                            .tag(getTag())
                            .params("orderType", "" + type)
                            .params("userId", userId)
                            .params("busName", temp.getBusInfo().getName())
                            .params("busIcon", temp.getBusInfo().getBusinessInfoAddress())
                            .params("busId", "" + selectDishesList.get(0).getBusinessId())
                            .params("price", CommonUtil.showPrice(selectAllPrice))
                            .params("info", getText(remarkTv))
                            .params("map", selectMap)
                            .params("userCouponId", voucher != null && payType != 1 ? "" + voucher.getId() : "0")
                            .params("couponCount", voucher != null && payType != 1 ? "" + voucher.getCount() : "0")
                            .params("phone", "" + phone)
                            .params("phoneIp", ip)
                            .params("phoneType", "2")
                            .params("paymentType", "" + payType)
                            .params("longitude", defaultAddress != null && !isStringNull(defaultAddress.getLongitude()) ? "" + defaultAddress.getLongitude() : "")
                            .params("latitude", defaultAddress != null && !isStringNull(defaultAddress.getLatitude()) ? "" + defaultAddress.getLatitude() : "")
                            .params("addressName", "" + getText(nameTv))
                            .params("address", "" + getText(addressTv))
                            .params("phoneNumber", "" + getText(phoneTv))
                            .params("appointmentTime", date)
                            .execute(stringCallback);
                } else {
                    // Table order without an existing order id: tableNo carries the number passed
                    // in through the extras.
                    OkHttpUtils
                            .post(addOrderUrl)
                            .tag(getTag())
                            .params("orderType", "" + type)
                            .params("userId", userId)
                            .params("busName", temp.getBusInfo().getName())
                            .params("busIcon", temp.getBusInfo().getBusinessInfoAddress())
                            .params("busId", "" + selectDishesList.get(0).getBusinessId())
                            .params("price", CommonUtil.showPrice(selectAllPrice))
                            .params("info", getText(remarkTv))
                            .params("map", selectMap)
                            .params("userCouponId", voucher != null && payType != 1 ? "" + voucher.getId() : "0")
                            .params("couponCount", voucher != null && payType != 1 ? "" + voucher.getCount() : "0")
                            .params("phone", "" + phone)
                            .params("phoneIp", ip)
                            .params("tableNo", "" + tableNumber)
                            .params("phoneType", "2")
                            .params("paymentType", "" + payType)
                            .params("longitude", defaultAddress != null && !isStringNull(defaultAddress.getLongitude()) ? "" + defaultAddress.getLongitude() : "")
                            .params("latitude", defaultAddress != null && !isStringNull(defaultAddress.getLatitude()) ? "" + defaultAddress.getLatitude() : "")
                            .params("addressName", "" + getText(nameTv))
                            .params("address", "" + getText(addressTv))
                            .params("phoneNumber", "" + getText(phoneTv))
                            .params("appointmentTime", date)
                            .execute(stringCallback);
                }
            }
        }
    }

    /**
     * Adds the current selection to the existing order orderId through addHallForPhone, sending
     * only the price, the map and the order id. Success either shows a confirmation dialog or
     * opens PayOrderActivity with the response body as the order id.
     */
    private void addDishes() {
        String addOrderUrl = "http://" + IP + "/masc_kitchen/api/order/addHallForPhone";
        // Re-checks orderId, because this method can be reached only when orderId is non-empty,
        // and shows a generic error when it is empty.
        if (isStringNull(orderId)) {
            showOtherErrorDialog(null);
        } else {
            OkHttpUtils
                    .post(addOrderUrl)
                    .tag(getTag())
                    .params("price", CommonUtil.showPrice(selectAllPrice))
                    .params("map", selectMap)
                    .params("orderId", "" + orderId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                        response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else if (s.equals("noBusiness")) {
                                    showErrorDialog("该商店已不在营业时间");
                                } else if ("02".equals(s) || "error".equals(s)) {
                                    showWebErrorDialog(null);
                                } else {
                                    // A pickup order (type 3) paid offline, with a response body
                                    // between 1 and 199 characters long, ends here with a success
                                    // dialog. Every other successful response goes on to payment.
                                    if (type == 3 && payType == 1 && s.length() > 0 && s.length() < 200) {
                                        stopProgress();
                                        final AlertView alterDialog = new AlertView("恭喜", "提交成功，请前往用餐", null, new String[]{getResources().getString(R.string.confirm)}, null, ConfirmOrderActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                            public void onItemClick(Object o, int position) {

                                                DbHelper dbHelper = new DbHelper(getApplicationContext());
                                                dbHelper.getBusTangshiOrderDao().deleteAll();

                                                BaseActivity.ERROR_CODE = -10001;
                                                setResult(465);
                                                finish();

                                            }
                                        });
                                        // Dismissing the dialog finishes without clearing the
                                        // stored order or setting a result. Only the confirm
                                        // button does both.
                                        alterDialog.setOnDismissListener(new OnDismissListener() {
                                            @Override
                                            public void onDismiss(Object o) {
                                                finish();
                                            }
                                        });
                                        alterDialog.setCancelable(true);
                                        alterDialog.show();
                                    } else {
                                        // PayOrderActivity receives the selection, the type, the
                                        // formatted price and the response body as the orderId,
                                        // and this screen closes.
                                        Intent intent = new Intent(ConfirmOrderActivity.this, PayOrderActivity.class);
                                        intent.putExtra("select", temp);
                                        intent.putExtra("type", type);
                                        intent.putExtra("price", CommonUtil.showPrice(selectAllPrice));
                                        intent.putExtra("orderId", s);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } catch (Exception w) {
                                LogUtil.log(getTag(), w);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            showErrorDialog(null);
                        }
                    });
        }
    }

    /**
     * Posts the delivery order once getStoreInfo has passed its checks. The price sent is the dish
     * total plus the store's fee: for example 25 + 3 gives a price of 28. Unlike submitOrder, it
     * sends no phone and no tableNo field.
     */
    private void postWaiMaiOrder(String ip, final StoreInfo.BusinessUser businessUser) {
        String addOrderUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/order/addForPhone";
        String date;
        // Uses the same 4-character rule as the booking time, here applied to arriveTimeTv.
        if (getText(arriveTimeTv).length() == 4) {
            date = DateUtil.getSoonDate();
        } else {
            date = getText(arriveTimeTv) + ":00";
        }
        OkHttpUtils.post(addOrderUrl)
                .tag(getTag())
                .params("orderType", "" + type)
                .params("userId", userId)
                .params("busName", temp.getBusInfo().getName())
                .params("busIcon", temp.getBusInfo().getBusinessInfoAddress())
                .params("busId", "" + selectDishesList.get(0).getBusinessId())
                .params("price", CommonUtil.showPrice(selectAllPrice + businessUser.getSendMealPrice()))
                .params("info", getText(remarkTv))
                .params("map", selectMap)
                .params("userCouponId", voucher != null && payType != 1 ? "" + voucher.getId() : "0")
                .params("couponCount", voucher != null && payType != 1 ? "" + voucher.getCount() : "0")
                .params("phoneIp", ip)
                .params("phoneType", "2")
                .params("paymentType", "" + payType)
                .params("longitude", defaultAddress != null && !isStringNull(defaultAddress.getLongitude()) ? "" + defaultAddress.getLongitude() : "")
                .params("latitude", defaultAddress != null && !isStringNull(defaultAddress.getLatitude()) ? "" + defaultAddress.getLatitude() : "")
                .params("addressName", "" + getText(nameTv))
                .params("address", "" + getText(addressTv))
                .params("phoneNumber", "" + getText(phoneTv))
                .params("appointmentTime", date)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 ||
                                    response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else if (s.equals("noBusiness")) {
                                showErrorDialog("该商店已不在营业时间");
                            } else if ("02".equals(s) || "error".equals(s)) {
                                showWebErrorDialog(null);
                            } else {

                                // The success check matches addDishes, but here the confirm button
                                // only finishes and the dismiss listener does the cleanup and sets
                                // result 465.
                                if (type == 3 && payType == 1 && s.length() > 0 && s.length() < 200) {
                                    stopProgress();
                                    final AlertView alterDialog = new AlertView("恭喜", "提交成功，请前往用餐", null, new String[]{getResources().getString(R.string.confirm)}, null, ConfirmOrderActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                        public void onItemClick(Object o, int position) {

                                            finish();

                                        }
                                    });
                                    alterDialog.setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss(Object o) {

                                            DbHelper dbHelper = new DbHelper(getApplicationContext());
                                            dbHelper.getBusTangshiOrderDao().deleteAll();

                                            BaseActivity.ERROR_CODE = -10001;
                                            setResult(465);
                                            finish();
                                        }
                                    });
                                    alterDialog.setCancelable(true);
                                    alterDialog.show();
                                } else {
                                    // Payment is opened with the fee-inclusive price and the
                                    // response body as the order id.
                                    Intent intent = new Intent(ConfirmOrderActivity.this, PayOrderActivity.class);
                                    intent.putExtra("select", temp);
                                    intent.putExtra("type", type);
                                    intent.putExtra("price", CommonUtil.showPrice(selectAllPrice + businessUser.getSendMealPrice()));
                                    intent.putExtra("orderId", s);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception w) {
                            LogUtil.log(getTag(), w);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches run inside the try, so a missing extra or a cast failure is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == CONFIRM_ORDER_REQUEST_CODE) {
                switch (resultCode) {
                    // Result from the address screen. With no data the default address is fetched
                    // again. A "delete" list clears the current address if its id is among the
                    // deleted ones. Otherwise the returned "persionInfo" address becomes the
                    // current one.
                    case PersonInfoActivity.PERSIONINFO_RESULT_CODE://地址修改
                        if (data == null) {
                            getDefaultAddress();
                        } else {
                            ArrayList<String> deleteInfoList = data.getStringArrayListExtra("delete");
                            if (deleteInfoList != null) {
                                if (defaultAddress != null) {
                                    // The loop variable shadows the field temp. Ids are compared
                                    // as decimal strings, because the list holds strings.
                                    for (String temp : deleteInfoList) {
                                        if (temp.equals("" + defaultAddress.getId())) {
                                            defaultAddress = null;
                                            nameTv.setText("请选择收货地址");
                                            sexTv.setText("");
                                            phoneTv.setText("");
                                            labelTv.setText("");
                                            labelTv.setVisibility(View.GONE);
                                            addressTv.setText("");
                                        }
                                    }
                                }
                            } else {
                                defaultAddress = (AddressInfo.AddressList) data.getSerializableExtra("persionInfo");
                                nameTv.setText(defaultAddress.getName());
                                sexTv.setText(defaultAddress.getSex() == 0 ? R.string.female : R.string.male);
                                phoneTv.setText(defaultAddress.getPhone());
                                labelTv.setText(defaultAddress.getTitle());
                                labelTv.setVisibility(isStringNull(defaultAddress.getTitle()) ? View.GONE : View.VISIBLE);
                                addressTv.setText(defaultAddress.getAddress());
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
            /**
             * 代金券选择返回
             */
            else if (requestCode == VOUCHER_REQUEST_CODE) {
                // A chosen voucher is applied only while online payment is active, and a result
                // that arrives while paying offline is ignored. The discount is recomputed from
                // oldSelectAllPrice, so a second voucher replaces the first instead of adding to
                // it: with a base of 30, 5 gives 25 and then 8 gives 22.
                if (data != null) {
                    if (payType == 0) {
                        voucher = (VoucheredInfo.UserCoupon) data.getSerializableExtra("voucher");
                        selectAllPrice = oldSelectAllPrice - voucher.getCount();
                        voucherTv.setText("已优惠" + voucher.getCount() + "元");
                        // The same zero floor as in initPayTye keeps a large voucher from
                        // producing a negative price.
                        if (selectAllPrice < 0) {
                            selectAllPrice = 0;
                        }
                        payTv.setText("¥ " + CommonUtil.showPrice(selectAllPrice));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

}
