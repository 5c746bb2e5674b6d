/*
 * Shows a restaurant's menu as two linked lists, menu types on the left and the dishes of all
 * types in one sectioned list on the right, and lets the user pick dish counts before going on to
 * order confirmation. getData loads the types for busInfo, flattens their dishes into dishesList
 * in type order, and seeds counts from a passed order, from locally cached rows or from nothing;
 * initUI then builds both adapters. dishesList, menuList and the running selectNumber and
 * selectAllPrice are shared by every click handler and must stay in step. With a QR code id, a
 * Handler polls the server about every SEARCH_TIME ms while resumed to pull the table's counts,
 * and onDestroyView writes the current picks back to the local database.
 */
package com.seldato.mykitchen.ui.fragment.select;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.BaseFragment;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.BusTangshiOrder;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.QrCodeInfo;
import com.seldato.mykitchen.model.bean.SelectDishes;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.adapter.DishesListAdapter;
import com.seldato.mykitchen.support.adapter.MenuListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.GoodsUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ToastUtil;
import com.seldato.mykitchen.support.widget.MyBottomDialog;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.mykitchen.ui.activity.ShowImageActivity;
import com.seldato.mykitchen.ui.activity.shopping.ConfirmOrderActivity;
import com.seldato.mykitchen.ui.activity.shopping.LookDishesActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class OrderFragment extends BaseFragment {

    /**
     * Request code for every ConfirmOrderActivity launch; onActivityResult does not check it and
     * reacts only to BaseActivity.ERROR_CODE.
     */
    public static final int ORDER_REQUEST_CODE = 800;
    /**
     * SEARCH_CODE is the Handler message that triggers one searchOrder poll; SEARCH_TIME is the
     * delay in milliseconds before the next one is queued, so a poll follows about 8 seconds after
     * the previous one ends.
     */
    public static final int SEARCH_CODE = 810;
    public static final int SEARCH_TIME = 8000;

    @Bind(R.id.menu_recyclerView)
    RecyclerView menuRecyclerView;
    @Bind(R.id.dishes_recyclerView)
    RecyclerView dishesRecyclerView;
    @Bind(R.id.select_all_price_tv)
    TextView selectAllPriceTv;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.bottom_bar_btn)
    RelativeLayout bottomBarBtn;
    @Bind(R.id.shopping_car)
    ImageView shoppingCar;
    @Bind(R.id.select_number_tv)
    TextView selectNumberTv;
    @Bind(R.id.error_title)
    TextView errorTitle;

    MenuListAdapter menuListAdapter;
    DishesListAdapter dishesListAdapter;
    /**
     * Recreated in every initUI; runs the animation from a tapped dish toward shoppingCar on each
     * plus click.
     */
    GoodsUtil goodsAnimUtil;
    StickyHeaderLayoutManager stickyHeaderLayoutManager;
    StoreInfo.BusinessUser busInfo;
    OrderInfo.Order order;//不为空则有下单列表
    MyBottomDialog myBottomDialog;
    /**
     * menuList keeps only types with dishes, and dishesList holds their dishes concatenated in
     * that same order, so a type's dishes start at the sum of the sizes of the types before it;
     * getMenuSelectNumber depends on this layout.
     */
    List<DishesInfo.ListMenuTypes> menuList = new ArrayList<>();
    List<DishesInfo.Menus> dishesList = new ArrayList<>();
    /**
     * Rebuilt on each cart click from dishes with a count above zero; each entry keeps its index
     * into dishesList so the bottom dialog can change the same dish.
     */
    List<SelectDishes> selectDishesList = new ArrayList<>();
    List<OrderInfo.OrderMenuRelation> lasrSelectDishesList = new ArrayList<>();//上次下单已点得菜
    /**
     * Cached picks read by getDbData for this business; addDbData applies them only when there is
     * neither a QR code id nor an order.
     */
    List<BusTangshiOrder> dbDataList = new ArrayList<>();

    /**
     * Set when moveToPosition jumps to a target below the visible range; the next scroll callback
     * consumes it and lines the target up with the top instead of updating the highlighted type.
     */
    boolean autoMove = false;
    /**
     * Adapter position a menu-type click asked for, read back by the scroll listener while
     * autoMove is set.
     */
    int targetDishesItem = 0;
    /**
     * curMenuItem is the highlighted type; curDisheesItem is the last first-visible dish position
     * seen, compared on each scroll to move the highlight one type up or down.
     */
    int curMenuItem = 0;
    int curDisheesItem = 0;
    /**
     * Running count of picked units and their total price, changed by one unit in the plus, minus
     * and clear handlers and recomputed from the lists in initUI.
     */
    int selectNumber = 0;
    double selectAllPrice = 0;
    /**
     * True once a menu request returned usable or empty data; getSelectDishes uses it to tell a
     * failed load from an empty selection.
     */
    boolean isGetData = false;

    int isSpel = 0;//是否拼桌 1=拼桌
    int tableNumber = -1;//号台号
    String codeId;//二维码id
    /**
     * payType and orderId are filled from an existing shared-table order in getStoreInfo and
     * passed on when submitting from a scanned table.
     */
    int payType = 0;
    String orderId;

    DbHelper dbHelper;
    /**
     * Cleared only when the server reports the scanned table already has an order; while true,
     * each pick is pushed to the server and polling runs.
     */
    boolean isFirstOrder = true;//是否为第一次下单
    boolean isShiTang = false;//是否支持堂食 默认不支持

    public OrderFragment() {
    }

    /**
     * Fills every argument key with defaults for a visit without a table: not shared, table -1 and
     * codeId as the literal text "null" rather than a null reference.
     */
    public static OrderFragment newInstance(StoreInfo.BusinessUser bus, OrderInfo.Order order) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", bus);
        args.putSerializable("order", order);
        args.putSerializable("isSpel", 0);
        args.putSerializable("tableNumber", -1);
        args.putSerializable("codeId", "null");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant for a scanned table; isSpel, tableNumber and codeId come from the caller and steer
     * init toward the table check in getStoreInfo.
     */
    public static OrderFragment newInstance(StoreInfo.BusinessUser bus, OrderInfo.Order order, int isSpel, int tableNumber, String codeId) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", bus);
        args.putSerializable("order", order);
        args.putSerializable("isSpel", isSpel);//是否拼桌 1=拼桌
        args.putSerializable("tableNumber", tableNumber);//号台号
        args.putSerializable("codeId", codeId);//二维码id
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Integer casts match what both factories store; a fragment built without arguments
        // keeps the field defaults.
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
            order = (OrderInfo.Order) getArguments().getSerializable("order");
            isSpel = (Integer) getArguments().getSerializable("isSpel");
            tableNumber = (Integer) getArguments().getSerializable("tableNumber");
            codeId = (String) getArguments().getSerializable("codeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind has to run before init, because init writes to errorTitle and, through
        // initUI, to the recycler views.
        View view = inflater.inflate(R.layout.fragment_tangshi, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Read only when submitting without a table and QR code: true goes straight to dine-in
     * confirmation, false asks for takeaway or dine-in first.
     */
    public void setShiTang(boolean shiTang) {
        isShiTang = shiTang;
    }

    private void init() {
        // Without a business nothing can be requested, so only the error text is shown and no data
        // is loaded.
        if (busInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.info_transmission_fail);
            return;
        }
        try {
            errorTitle.setVisibility(View.GONE);
            // Branch order matters: already loaded types only rebuild the views (as when the view
            // is recreated), a shared-table scan asks the server about the table first, a given
            // order is loaded and shown, and otherwise the local cache is read before loading.
            if (!isStringNull(menuList)) {//已获取数据
                initUI();
            } else if (!isStringNull(codeId) && isSpel == 1) {//有二维码id,拼桌
                //判断该号台是否支持拼桌 支持则有更新
                getStoreInfo(codeId);
            } else if (order != null) {//已下单
                getData();
            } else {
                getDbData();
            }
        } catch (Exception e) {
        }
    }

    private void getDbData() {
        // Created on first use only; onDestroyView relies on it having been set here.
        if (dbHelper == null) {
            dbHelper = new DbHelper(getActivity());
        }
        dbDataList.clear();
        // Cleared first so addDbData sees only this business's rows, not those of an earlier load.
        dbDataList.addAll(dbHelper.searchBusTangshiOrderByBusId(busInfo.getId()));
        getData();
    }

    /**
     * Asks the server about the scanned table's order state, then loads the menu; on a "repeat"
     * result it also keeps the existing order's id and pay type and shows its dishes.
     */
    private void getStoreInfo(String codeId) {
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/businessUser/findByQrcodeForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("codeId", "" + codeId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 ahead of the final response is treated as a lost login,
                            // so the timeout dialog is shown and the body is not parsed.
                            if (response.priorResponse() != null &&
                                    (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                QrCodeInfo tempInfo = gson.fromJson(s, new TypeToken<QrCodeInfo>() {
                                }.getType());
                                if ("error".equals(tempInfo.getResult())) {
                                    showShortToast(R.string.web_error);
                                } else {
                                    // Reset before the result is read; only the "repeat" branch
                                    // clears it, which stops pushing picks and polling for this
                                    // table.
                                    isFirstOrder = true;
                                    if ("newOrder".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌支持拼桌，请点餐");
                                        dbDataList.clear();
                                        getData();
                                    } else if ("repeat".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌正在拼桌，请点餐");
                                        // Cleared before getData is called, so when its response
                                        // arrives the SEARCH_CODE poll is not started for a table
                                        // that already has an order.
                                        isFirstOrder = false;
                                        dbDataList.clear();
                                        getData();
                                        orderId = "" + tempInfo.getOrder().getId();
                                        payType = tempInfo.getOrder().getPaymentType();
                                        // Lists the dishes of the table's earlier order in the
                                        // bottom dialog in shared mode.
                                        showLastOrder(tempInfo.getOrder());
                                    } else if ("notSupport".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌不支持拼桌，请点餐");
                                        dbDataList.clear();
                                        getData();
                                    } else {
                                        showWebErrorDialog(null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });
    }


    private void showLastOrder(OrderInfo.Order order) {
        // The previous order's lines also decide whether the cart button opens anything; the
        // dialog opens here only when there are lines.
        lasrSelectDishesList.clear();
        if (!isStringNull(order.getOrderMenus())) {
            lasrSelectDishesList.addAll(order.getOrderMenus());
            showBottomDialog(true);
        }
    }


    /**
     * One poll step: fetches the counts the server holds for this QR code, copies differing counts
     * onto matching dishes, sums each type's total again and rebuilds the views.
     */
    private void searchOrder() {
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/menu/getMenuByQrCodeForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("codeId", "" + codeId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null &&
                                    (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                QrCodeInfo tempInfo = gson.fromJson(s, new TypeToken<QrCodeInfo>() {
                                }.getType());
                                if ("error".equals(tempInfo.getResult())) {
                                    showShortToast(R.string.web_error);
                                } else if ("success".equals(tempInfo.getResult()) && handler != null) {
                                    for (QrCodeInfo.QrCodeMenuRelation tempCode : tempInfo.getList()) {
                                        for (DishesInfo.Menus dishes : dishesList) {
                                            // Dishes are matched by id; for example a server count
                                            // of 3 for a dish showing 1 sets it to 3, and each
                                            // type total is then summed again from dishesList.
                                            if (dishes.getId() == tempCode.getMenu().getId() &&
                                                    dishes.getSelectNumber() != tempCode.getNumber()) {
                                                dishes.setSelectNumber(tempCode.getNumber());
                                            }
                                        }
                                        for (int i = 0; i < menuList.size(); i++) {
                                            menuList.get(i).setSelectNumber(getMenuSelectNumber(i));
                                        }
                                        initUI();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        // The next poll is queued only after this request finishes, whether or not
                        // it succeeded, and only while the fragment is resumed, so onStop ends the
                        // cycle.
                        if (handler != null && isResumed()) {
                            handler.sendEmptyMessageDelayed(SEARCH_CODE, SEARCH_TIME);
                        }
                    }
                });
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; each SEARCH_CODE message runs
     * one searchOrder.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case SEARCH_CODE:
                        searchOrder();
                        Log.e(getClass().getSimpleName(), "searchOrder");
                        break;
                }
            }
        }
    };

    /**
     * Loads all menu types with their dishes for busInfo and rebuilds dishesList from them; which
     * seeding step runs depends on codeId, order and dbDataList as the caller left them.
     */
    private void getData() {
        String getTypeUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/menuType/allMenuTypeForPhone";
        OkHttpUtils.post(getTypeUrl)
                .tag(getTag())
                .params("businessId", "" + busInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null &&
                                    (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                DishesInfo tempDishesInfo = gson.fromJson(s, new TypeToken<DishesInfo>() {
                                }.getType());
                                // Both lists are emptied before the result is checked, so every
                                // branch below starts from empty lists.
                                menuList.clear();
                                dishesList.clear();
                                if (tempDishesInfo == null || tempDishesInfo.getListMenuTypes() == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                    isGetData = false;
                                } else if (tempDishesInfo.getListMenuTypes().isEmpty()) {//空数据
                                    showShortToast(getResources().getString(R.string.no_goods));
                                    isGetData = true;
                                } else if (!"01".equals(tempDishesInfo.getResult()) &&
                                        !"success".equals(tempDishesInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    isGetData = false;
                                } else {
                                    errorTitle.setVisibility(View.GONE);
                                    isGetData = true;
                                    // Types without dishes are dropped so every type in menuList
                                    // owns at least one dish, as the section arithmetic in
                                    // getMenuSelectNumber expects.
                                    for (int i = 0; i < tempDishesInfo.getListMenuTypes().size(); i++) {
                                        //去除空种类的数据
                                        if (!isStringNull(tempDishesInfo.getListMenuTypes().get(i).getMenus())) {
                                            menuList.add(tempDishesInfo.getListMenuTypes().get(i));
                                        }
                                    }
                                    LogUtil.log(getTag(), "data size :" + menuList.size());

                                    // With a QR code id the counts start at zero and, on a first
                                    // order, a poll is sent at once to fill them from the server;
                                    // without one they come from the order, then from the cache,
                                    // else stay at zero.
                                    if (!isStringNull(codeId)) {//有二维码id
                                        if (isFirstOrder) {
                                            handler.sendEmptyMessage(SEARCH_CODE);
                                            addEmptyData();
                                            initUI();
                                        } else {
                                            addEmptyData();
                                            initUI();
                                        }
                                    } else {
                                        if (order != null) {//有订单
                                            addOrderData();
                                            initUI();
                                        } else if (isStringNull(dbDataList)) {//无订单数据
                                            addEmptyData();
                                            initUI();
                                        } else {//有缓存数据
                                            addDbData();
                                            initUI();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            stopProgress();
                            isGetData = false;
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response,
                                        @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        // Runs after success and after failure, so the progress shown by
                        // onActivityResult is always closed.
                        stopProgress();
                    }
                });
    }

    /**
     * Sends the dish's current total count, not the change, for this QR code together with the
     * dish and business ids; the response is ignored.
     */
    private void updateSelectDishes(DishesInfo.Menus menus) {
        String dataUrl = "http://" + BaseActivity.IP + "/masc_kitchen/api/menu/addMenuCodeForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("codeId", "" + codeId)
                .params("menuId", "" + menus.getId())
                .params("businessId", "" + menus.getBusinessId())
                .params("number", "" + menus.getSelectNumber())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }
                });
    }

    /**
     * Seeds counts from the passed order. For each type, order lines whose menu id matches one of
     * its dishes are summed, then each dish takes its line's count. A line whose menu has a status
     * other than 1 sets the dish to 0 and is taken off the type total: a type with dish A × 2
     * (status 1) and dish B × 1 (status 0) first sums 3, then ends at 2 with B at 0.
     */
    private void addOrderData() {
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            int tempSelectNumber = 0;
            for (OrderInfo.OrderMenuRelation temp : order.getOrderMenus()) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    if (temp.getMenuId() == menuList.get(i).getMenus().get(j).getId()) {
                        tempSelectNumber += temp.getCount();
                    }
                }
            }
            menuList.get(i).setSelectNumber(tempSelectNumber);
            if (menuList.get(i).getSelectNumber() > 0) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    DishesInfo.Menus dishes = menuList.get(i).getMenus().get(j);
                    // Every dish gets its type name whichever branch runs, before the type's
                    // dishes are appended to dishesList.
                    dishes.setTypeName(typeName);
                    for (OrderInfo.OrderMenuRelation orderMenuRelation : order.getOrderMenus()) {
                        if (orderMenuRelation.getMenu().getId() == dishes.getId()) {
                            if (orderMenuRelation.getMenu().getStatus() == 1) {
                                dishes.setSelectNumber(orderMenuRelation.getCount());
                            } else {//套餐不可用
                                dishes.setSelectNumber(0);
                                menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() -
                                        orderMenuRelation.getCount());
                            }
                        }
                    }
                }
            } else {
                for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                    dishes.setTypeName(typeName);
                }
            }
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }

    /**
     * Tags each dish with its type name and appends it to dishesList without setting any count.
     */
    private void addEmptyData() {
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                dishes.setTypeName(typeName);
            }
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }

    /**
     * Same seeding as addOrderData, but from the local cache: rows are matched to a type through
     * getMenuId and to a dish through getDishesId, and a dish whose own status is not 1 is set to
     * 0 and its cached count taken off the type total.
     */
    private void addDbData() {
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            int tempSelectNumber = 0;
            for (BusTangshiOrder busTangshiOrder : dbDataList) {
                if (busTangshiOrder.getMenuId() == menuList.get(i).getId()) {
                    tempSelectNumber += busTangshiOrder.getDishesNumber();
                }
            }
            menuList.get(i).setSelectNumber(tempSelectNumber);
            if (menuList.get(i).getSelectNumber() > 0) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    DishesInfo.Menus dishes = menuList.get(i).getMenus().get(j);
                    dishes.setTypeName(typeName);
                    for (BusTangshiOrder busTangshiOrder : dbDataList) {
                        if (busTangshiOrder.getDishesId() == dishes.getId()) {
                            if (dishes.getStatus() == 1) {
                                dishes.setSelectNumber(busTangshiOrder.getDishesNumber());
                            } else {//套餐不可用
                                dishes.setSelectNumber(0);
                                menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() -
                                        busTangshiOrder.getDishesNumber());
                            }
                        }
                    }
                }
            } else {
                for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                    dishes.setTypeName(typeName);
                }
            }
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }


    /**
     * Totals are recomputed from the lists rather than taken from the running counters: the count
     * is the sum of type totals and the price the sum of count × price per picked dish, for
     * example 2 × 12.5 + 1 × 8 gives 33.0. The dish adapter is built before the menu adapter,
     * whose click handler reads dishesListAdapter.
     */
    private synchronized void initUI() {
        try {
            goodsAnimUtil = new GoodsUtil(getActivity());
            int tempCount = 0;
            double tempPrice = 0.0;
            for (DishesInfo.ListMenuTypes menu : menuList) {
                tempCount += menu.getSelectNumber();
            }
            for (DishesInfo.Menus dishes : dishesList) {
                if (dishes.getSelectNumber() > 0) {
                    tempPrice += dishes.getSelectNumber() * dishes.getPrice();
                }
            }
            selectNumber = tempCount;
            selectAllPrice = tempPrice;

            selectNumberTv.setText("" + selectNumber);
            selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));

            initDishes();
            initMenuList();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Creates a fresh adapter and layout manager each call; in the callbacks position indexes
     * dishesList and sectionIndex indexes menuList.
     */
    private synchronized void initDishes() {
        dishesListAdapter = new DishesListAdapter(getActivity());
        stickyHeaderLayoutManager = new StickyHeaderLayoutManager(getActivity());
        dishesRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
        dishesRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        dishesRecyclerView.setAdapter(dishesListAdapter);
        dishesRecyclerView.addOnScrollListener(new RecyclerViewListener());

        dishesListAdapter.setTempDataList(dishesList);
        dishesListAdapter.setOnItemClickListener(new DishesListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                Intent intent = new Intent(getActivity(), LookDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("look", dishesList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View itemView, int sectionIndex, int position, int adapterPosition) {

            }

            @Override
            public void onHeadClick(View itemView, int sectionIndex, int headerType, int adapterPosition) {
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + " headerType:" + headerType + " adapterPosition:" + adapterPosition);
            }

            @Override
            public void onMinusClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "    position:" + position + "    selectNumber:" + dishesList.get(position).getSelectNumber());
                // The dish's own count is not changed here; getMenuSelectNumber reads it from
                // dishesList as it stands, and the global counters drop by one unit and one price.
                selectNumber--;
                selectAllPrice -= dishesList.get(position).getPrice();
                selectNumberTv.setText("" + selectNumber);
                selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
                menuListAdapter.notifyItemChanged(sectionIndex);

                //有二维码,首次下单
                if (tableNumber >= 0 && !isStringNull(codeId) && isFirstOrder) {
                    updateSelectDishes(dishesList.get(position));
                }
            }

            @Override
            public void onPlusClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "    position:" + position + "    selectNumber:" + dishesList.get(position).getSelectNumber());
                menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
                menuListAdapter.notifyItemChanged(sectionIndex);
                selectNumber++;
                selectAllPrice += dishesList.get(position).getPrice();

                //有二维码,首次下单
                if (tableNumber >= 0 && !isStringNull(codeId) && isFirstOrder) {
                    updateSelectDishes(dishesList.get(position));
                }

                // The count and price labels are refreshed when the animation ends, unlike the
                // minus path, which refreshes them at once.
                goodsAnimUtil.setAnim(itemView, shoppingCar);//开启动画
                goodsAnimUtil.setOnEndAnimListener(new GoodsUtil.OnEndAnimListener() {
                    @Override
                    public void onEndAnim() {
                        LogUtil.log(getTag(), "" + dishesList.get(position).getSelectNumber());
                        selectNumberTv.setText("" + selectNumber);
                        selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                    }
                });
            }

            @Override
            public void onImageClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                // The full image address is BaseActivity.menuImageUrl followed by the dish's menu
                // icon value.
                Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("image", BaseActivity.menuImageUrl +
                        dishesList.get(position).getMenuIcon());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the type list over menuList itself, so count and highlight changes made to menuList
     * show after a notify call.
     */
    private synchronized void initMenuList() {
        menuListAdapter = new MenuListAdapter(getActivity(), menuList);
        menuListAdapter.setOnItemClickListener(new MenuListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                dishesRecyclerView.stopScroll();
                // Scrolls to the row after the section header, the section's first dish: a header
                // at 0 scrolls smoothly to 1, a header at 7 jumps through moveToPosition to 8.
                // Headers outside the adapter's range are ignored.
                int n = dishesListAdapter.getAdapterPositionForSectionHeader(position);
                if (n >= 0 && n < dishesListAdapter.getItemCount()) {
                    if (n == 0) {
                        targetDishesItem = 1;
                        dishesRecyclerView.smoothScrollToPosition(targetDishesItem);
                    } else {
                        n++;
                        targetDishesItem = n;
                        moveToPosition(n);
                    }
                    refreshMenuItem(position);
                }
            }

            @Override
            public void onLongClick(View itemView, int position) {
            }
        });
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        menuRecyclerView.setAdapter(menuListAdapter);

        // Restores the type that was highlighted before the rebuild.
        refreshMenuItem(curMenuItem);
    }


    @OnClick({R.id.submit_btn, R.id.bottom_bar_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_bar_btn://购物车
                try {
                    selectDishesList.clear();
                    // The index i is kept in each SelectDishes so the dialog's callbacks can reach
                    // the same dish in dishesList.
                    for (int i = 0; i < dishesList.size(); i++) {
                        if (dishesList.get(i).getSelectNumber() > 0) {
                            DishesInfo.Menus dishes = dishesList.get(i);
                            SelectDishes selectDishes = new SelectDishes(dishes.getName(),
                                    dishes.getPrice(), dishes.getSelectNumber(), i);
                            selectDishesList.add(selectDishes);
                        }
                    }
                    if (isStringNull(codeId)) {//无二维码id情况
                        showBottomDialog(false);
                    } else {//有二维码 且下单
                        // With a QR code and neither current picks nor an earlier order, the cart
                        // click does nothing; after joining a shared table the dialog also lists
                        // the earlier order.
                        if (isStringNull(selectDishesList) && isStringNull(lasrSelectDishesList)) {
                        } else if (isFirstOrder) {//首次下单
                            showBottomDialog(false);
                        } else {
                            showBottomDialog(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
                break;
            case R.id.submit_btn://提交
                try {
                    // Submitting needs at least one picked unit.
                    if (selectNumber < 0 || selectNumber == 0) {
                        showShortToast("请先选择你需要的菜");
                        return;
                    }
                    // Without a table and QR code the order type is fixed to dine-in by setShiTang
                    // or asked for; after a scan the table number, share flag, pay type and
                    // existing order id are passed on as well.
                    if (tableNumber < 0 && isStringNull(codeId)) {//点餐类型选择
                        if (isShiTang) {
                            List<DishesInfo.Menus> selects = new ArrayList<>();
                            for (int i = 0; i < dishesList.size(); i++) {
                                if (dishesList.get(i).getSelectNumber() > 0) {
                                    selects.add(dishesList.get(i));
                                }
                            }
                            Temp tempss = new Temp();
                            tempss.setDishes(selects);
                            tempss.setBusInfo(busInfo);
                            Intent intents = new Intent(getActivity(), ConfirmOrderActivity.class);
                            Bundle bundles = new Bundle();
                            bundles.putSerializable("select", tempss);
                            bundles.putInt("type", 3);
                            bundles.putBoolean("isShiTang", true);
                            intents.putExtras(bundles);
                            startActivityForResult(intents, ORDER_REQUEST_CODE);
                        } else {
                            showSelectOrderTypeDialog();
                        }
                    } else {//扫描要求下单
                        List<DishesInfo.Menus> selects = new ArrayList<>();
                        for (int i = 0; i < dishesList.size(); i++) {
                            if (dishesList.get(i).getSelectNumber() > 0) {
                                selects.add(dishesList.get(i));
                            }
                        }
                        Temp tempss = new Temp();
                        tempss.setDishes(selects);
                        tempss.setBusInfo(busInfo);
                        Intent intents = new Intent(getActivity(), ConfirmOrderActivity.class);
                        Bundle bundles = new Bundle();
                        bundles.putSerializable("select", tempss);
                        bundles.putInt("type", 3);
                        bundles.putInt("payType", payType);
                        bundles.putInt("tableNumber", tableNumber);
                        bundles.putInt("isSpel", isSpel);
                        bundles.putString("orderId", orderId);
                        intents.putExtras(bundles);
                        startActivityForResult(intents, ORDER_REQUEST_CODE);
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
                break;
        }
    }

    /**
     * Offers takeaway at position 0, launched with type 2, and dine-in at position 1, launched
     * with type 3; both pass the picked dishes and busInfo.
     */
    private void showSelectOrderTypeDialog() {
        String[] temps = new String[]{"外卖", "堂食"};
        new AlertView("选择类型", null, "取消", null,
                temps, getActivity(), AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0://外卖
                                List<DishesInfo.Menus> select = new ArrayList<>();
                                for (int i = 0; i < dishesList.size(); i++) {
                                    if (dishesList.get(i).getSelectNumber() > 0) {
                                        select.add(dishesList.get(i));
                                    }
                                }
                                Temp temp = new Temp();
                                temp.setDishes(select);
                                temp.setBusInfo(busInfo);
                                Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("select", temp);
                                bundle.putInt("type", 2);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, ORDER_REQUEST_CODE);
                                break;
                            case 1://堂食
                                List<DishesInfo.Menus> selects = new ArrayList<>();
                                for (int i = 0; i < dishesList.size(); i++) {
                                    if (dishesList.get(i).getSelectNumber() > 0) {
                                        selects.add(dishesList.get(i));
                                    }
                                }
                                Temp tempss = new Temp();
                                tempss.setDishes(selects);
                                tempss.setBusInfo(busInfo);
                                Intent intents = new Intent(getActivity(), ConfirmOrderActivity.class);
                                Bundle bundles = new Bundle();
                                bundles.putSerializable("select", tempss);
                                bundles.putInt("type", 3);
                                intents.putExtras(bundles);
                                startActivityForResult(intents, ORDER_REQUEST_CODE);
                                break;
                        }
                    }
                }).setCancelable(true).show();
    }

    /**
     * The dialog is given lasrSelectDishesList and selectDishesList; its plus and minus callbacks
     * change the dish in dishesList, the dialog entry and the running totals together.
     */
    private void showBottomDialog(boolean isPingzhuo) {
        myBottomDialog = new MyBottomDialog(getActivity(), lasrSelectDishesList, selectDishesList, isPingzhuo);
        myBottomDialog.setCanceledOnTouchOutside(true);
        myBottomDialog.setCancelable(true);
        myBottomDialog.setOnItemClickListener(new MyBottomDialog.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
            }

            @Override
            public void onPlusClick(View itemView, int position) {
                // The dialog position is mapped back to the dish through the index stored when the
                // cart list was built.
                int dishesPosition = selectDishesList.get(position).getPosition();
                dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() + 1);
                selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() + 1);

                selectNumber++;
                selectAllPrice += dishesList.get(dishesPosition).getPrice();
                selectNumberTv.setText("" + selectNumber);
                selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));

                // getHeadPosition gives the dish's type section, whose total is summed again from
                // dishesList before both lists are notified.
                int section = dishesListAdapter.getHeadPosition(dishesPosition);
                menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
                menuListAdapter.notifyItemChanged(section);
                dishesListAdapter.notifyItemChange(dishesPosition);

                myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
            }

            @Override
            public void onMinusClick(View itemView, int position) {
                int dishesPosition = selectDishesList.get(position).getPosition();
                dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() - 1);
                selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() - 1);

                selectNumber--;
                selectAllPrice -= dishesList.get(dishesPosition).getPrice();
                selectNumberTv.setText("" + selectNumber);
                selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));

                int section = dishesListAdapter.getHeadPosition(dishesPosition);
                menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
                menuListAdapter.notifyItemChanged(section);
                dishesListAdapter.notifyItemChange(dishesPosition);

                // An entry that reaches zero leaves the dialog list, the rows after it are
                // renumbered, and the dialog closes once no entries remain.
                if (dishesList.get(dishesPosition).getSelectNumber() < 1) {
                    selectDishesList.remove(position);

                    if (isStringNull(selectDishesList)) {//空数据
                        myBottomDialog.dismiss();
                    }
                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemRemoved(position);
                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemRangeChanged(position, selectDishesList.size());
                } else {
                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
                }
            }

            @Override
            public void onClear() {
                if (!isStringNull(selectDishesList)) {
                    selectDishesList.clear();
                    for (int i = 0; i < dishesList.size(); i++) {
                        dishesList.get(i).setSelectNumber(0);
                    }
                    dishesListAdapter.notifyDataSetChanged();

                    for (int j = 0; j < menuList.size(); j++) {
                        menuList.get(j).setSelectNumber(0);
                    }
                    menuListAdapter.notifyDataSetChanged();

                    selectNumber = 0;
                    selectAllPrice = 0;
                    selectNumberTv.setText("" + selectNumber);
                    selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                }
                if (myBottomDialog != null && myBottomDialog.isShowing()) {
                    myBottomDialog.dismiss();
                }
            }
        });
        myBottomDialog.show();
    }

    /**
     * Sums dish counts for one type by offsetting into dishesList. For type sizes 3, 2 and 4 and
     * sectionIndex 2, start is 3 + 2 = 5 and the loop adds dishesList[5] to dishesList[8]. Returns
     * 0 when there are no types.
     */
    private synchronized int getMenuSelectNumber(int sectionIndex) {
        int temp = 0;
        if (!isStringNull(menuList) && sectionIndex <= menuList.size()) {
            if (!isStringNull(menuList.get(sectionIndex).getMenus())) {
                int start = 0;
                for (int i = 0; i < sectionIndex; i++) {
                    start += menuList.get(i).getMenus().size();
                }
                for (int j = start; j < menuList.get(sectionIndex).getMenus().size() + start; j++) {
                    temp += dishesList.get(j).getSelectNumber();
                }
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "   number:" + temp);
            }
        }
        return temp;
    }


    /**
     * Out-of-range values are only logged, so stepping past the first or last type in
     * dealFirstPosition changes nothing.
     */
    private void refreshMenuItem(int item) {
        if (item < 0 || item > menuList.size() - 1) {
            LogUtil.log(getTag(), "超出范围");
            return;
        }
        curMenuItem = item;
        for (int i = 0; i < menuList.size(); i++) {
            menuList.get(i).setIsSelect(false);
        }
        menuList.get(item).setIsSelect(true);
        menuListAdapter.notifyDataSetChanged();
    }


    /**
     * Three cases: a target at or above the first visible row is scrolled to directly, a visible
     * target is pulled up to the top, and a target below the view is first scrolled into view with
     * autoMove set so the scroll listener finishes the alignment.
     */
    private void moveToPosition(int position) {
        curDisheesItem = position;//让左边刷新指定位置
        int firstItem = stickyHeaderLayoutManager.findFirstVisibleItemPosition();
        int lastItem = stickyHeaderLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            dishesRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt takes an index among the attached children, hence position - firstItem;
            // scrolling by that child's top moves it to the top edge.
            int top = dishesRecyclerView.getChildAt(position - firstItem).getTop();
            dishesRecyclerView.scrollBy(0, top);
        } else {
            dishesRecyclerView.scrollToPosition(position);
            autoMove = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // After a jump the one pending alignment is done instead of updating the highlight, so
            // the programmatic scroll does not move the type selection.
            if (autoMove) {
                autoMove = false;
                int n = targetDishesItem - stickyHeaderLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < dishesRecyclerView.getChildCount()) {
                    int top = dishesRecyclerView.getChildAt(n).getTop();
                    dishesRecyclerView.scrollBy(0, top);
                }
            } else {
                dealFirstPosition(stickyHeaderLayoutManager.findFirstVisibleItemPosition());
            }
        }
    }

    /**
     * Moves the highlight by one type when the first visible row jumps more than one position:
     * with curDisheesItem 5 and a first visible row of 8 the next type is highlighted, with 2 the
     * previous one. The last position seen is always stored.
     */
    private void dealFirstPosition(int firstVisibleItemPosition) {
        LogUtil.log(getTag(), "firstVisibleItemPosition:" + firstVisibleItemPosition);
        if (firstVisibleItemPosition - curDisheesItem > 1) {
            refreshMenuItem(curMenuItem + 1);
        }
        if (firstVisibleItemPosition - curDisheesItem < -1) {
            refreshMenuItem(curMenuItem - 1);
        }
        curDisheesItem = firstVisibleItemPosition;
    }


    /**
     * Returns null only when nothing is loaded and the last load failed; an empty list means
     * nothing is picked or the business has no dishes.
     */
    public List<DishesInfo.Menus> getSelectDishes() {
        List<DishesInfo.Menus> tempList = new ArrayList<>();
        if (isStringNull(dishesList)) {
            if (!isGetData) {
                ToastUtil.showToast(getActivity(), "服务器暂时无法响应，稍后再试");
                return null;
            }
        } else {
            for (int i = 0; i < dishesList.size(); i++) {
                if (dishesList.get(i).getSelectNumber() > 0) {
                    tempList.add(dishesList.get(i));
                }
            }
        }
        return tempList;
    }


    public void updateList() {
        // When the shared ERROR_CODE is -10001, it is reset to -10000 and the QR code and table
        // are dropped before reloading with zero counts; otherwise the cache is read again before
        // reloading.
        if (BaseActivity.ERROR_CODE == -10001) {
            BaseActivity.ERROR_CODE = -10000;
            dbDataList.clear();
            order = null;
            codeId = null;
            tableNumber = -1;
            getData();
        } else {
            BaseActivity.ERROR_CODE = -10000;
            dbDataList.clear();
            order = null;
            getDbData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Same -10001 check as updateList, with a progress indicator that getData's onAfter
            // closes; any other result leaves the screen as it is.
            if (BaseActivity.ERROR_CODE == -10001) {
                BaseActivity.ERROR_CODE = -10000;
                showProgress(getTag());
                dbDataList.clear();
                order = null;
                codeId = null;
                tableNumber = -1;
                getData();
            }
        } catch (Exception e) {
        }
        LogUtil.log(getTag(), "-------订单------OnActivityResult-------------");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pending polls are removed before one is sent at once, so returning to the fragment
        // restarts a single polling cycle.
        if (handler != null && !isStringNull(codeId) && isFirstOrder) {
            handler.removeMessages(SEARCH_CODE);
            handler.sendEmptyMessage(SEARCH_CODE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Stops the polling; a request already in flight does not queue another because
            // onAfter checks isResumed.
            handler.removeMessages(SEARCH_CODE);//结束计时查找
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Replaces this business's cached rows with the current picks, so the next getDbData
            // for the same business restores them; failures are only logged.
            dbHelper.deleteBusTangshiOrder(busInfo.getId());
            for (int i = 0; i < dishesList.size(); i++) {
                if (dishesList.get(i).getSelectNumber() > 0) {
                    DishesInfo.Menus dishes = dishesList.get(i);
                    // Each row is built from the dish's business id, type id, id and current
                    // count.
                    BusTangshiOrder busTangshiOrder = new BusTangshiOrder(null, dishes.getBusinessId(),
                            dishes.getTypeId(), dishes.getId(), dishes.getSelectNumber());
                    dbHelper.addBusTangshiOrder(busTangshiOrder);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        // Runs after the picks are saved; that step reads only the lists, not the bound views.
        ButterKnife.unbind(this);
    }
}
