/*
 * Lets the user search one business's dishes by name, page through the results, and change
 * quantities while a running count and total price stay up to date. The Temp received under
 * "select" carries the business info and the list of already chosen dishes. Every quantity change,
 * whether from a search row or from the bottom dialog, edits that list. Each search row stores in
 * its position field its index into that list; syncSearchDish and shiftSearchPositions keep rows
 * and list consistent. Submit passes the Temp to ConfirmOrderActivity; back writes the chosen
 * dishes to the database through saveData and finishes.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.db.BusTangshiOrder;
import com.seldato.mykitchen.db.DbHelper;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.SearchDishesInfo;
import com.seldato.mykitchen.model.bean.Temp;
import com.seldato.mykitchen.support.adapter.SearchDishesListAdapter;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.GoodsUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.MyEditView;
import com.seldato.mykitchen.support.widget.MySearchBottomDialog;
import com.seldato.mykitchen.support.widget.RecyclerViewItemAnimator;
import com.seldato.myprogresslibrary.MyCircle;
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

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 搜索菜品页面
 */

public class SearchDishesActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.search_name_tv)
    MyEditView searchNameTv;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.shopping_car)
    ImageView shoppingCar;
    @Bind(R.id.select_number_tv)
    TextView selectNumberTv;
    @Bind(R.id.select_all_price_tv)
    TextView selectAllPriceTv;
    @Bind(R.id.bottom_bar_btn)
    RelativeLayout bottomBarBtn;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.progress)
    MyCircle progress;
    @Bind(R.id.search_result_tv)
    TextView searchResultTv;
    @Bind(R.id.search_result_ll)
    LinearLayout searchResultLl;

    /**
     * Rows shown by the adapter; the adapter is built over this same list, so the code mutates it
     * and then notifies the adapter rather than handing over a new list.
     */
    List<DishesInfo.Menus> dataList = new ArrayList<>();
    /**
     * Holds one page of results while it is merged with the current selection; getData clears it
     * at the start of every request before the rows are appended to dataList.
     */
    List<DishesInfo.Menus> addDataList = new ArrayList<>();
    SearchDishesListAdapter searchDishesListAdapter;
    Temp temp;
    int selectNumber = 0;       //已选中的菜品数
    double selectAllPrice = 0;  //已选中的菜品总价
    /**
     * Page most recently requested; the search button resets it to 1 and each load-more raises it
     * by one.
     */
    int page = 1;
    /**
     * Upper bound for load-more. It starts at 10 and is replaced by the server's total page count
     * after each successful response.
     */
    int maxPage = 10;
    MySearchBottomDialog myBottomDialog;             //点击悬浮按钮弹出的对话框
    GoodsUtil goodsAnimUtil;
    String userId;

    /**
     * Request code for ConfirmOrderActivity; the result code is set both when saveData finishes
     * the page and when onResume sees ERROR_CODE at -10001.
     */
    public final static int SEARCH_DISHES_REQUEST_CODE = 880;
    public final static int SEARCH_DISHES_RESULT_CODE = 882;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dishes);
        // Views must be bound before init, because init writes to the count labels and the
        // recycler view straight away.
        ButterKnife.bind(this);

        init();
    }

    /**
     * 页面初始化
     */
    private void init() {
        // Sets up state from the incoming Temp, the list, and the search box. ERROR_CODE is set to
        // -10000 here because onResume finishes the page only when it equals -10001.
        ERROR_CODE = -10000;

        //获取上一页面传过来的数据
        Intent intent = getIntent();
        // Expects a Serializable Temp stored under the key "select"; if it is null the page shows
        // a toast and closes without building the list.
        temp = (Temp) intent.getExtras().getSerializable("select");
        if (temp == null) {
            //没有获取到传送的数据关闭该页面
            showShortToast(R.string.info_transmission_fail);
            finish();
        } else {
            //获取到的数据
            for (int i = 0; i < temp.getDishes().size(); i++) {
                // Starts the totals from dishes chosen earlier. For example, one dish at 12.5
                // chosen twice plus one at 8 chosen once gives selectAllPrice 33.0 and
                // selectNumber 3.
                selectAllPrice += temp.getDishes().get(i).getPrice() * temp.getDishes().get(i).getSelectNumber();
                selectNumber += temp.getDishes().get(i).getSelectNumber();
            }
            //已经选中的菜品数
            selectNumberTv.setText("" + selectNumber);
            //已经选中的菜品总价
            selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
            //初始化搜索的菜品列表
            searchDishesListAdapter = new SearchDishesListAdapter(this, dataList);
            // Attaches the adapter with a linear layout in BOTTOM mode; only the load-more
            // listener is registered, and it always asks getData to append (state 1).
            RecyclerViewManager.with(searchDishesListAdapter,
                    new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTTOM)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // With maxPage 3 after the first search, two pulls load pages 2 and 3;
                            // a third pull only closes the footer.
                            if (page < maxPage) {
                                page = page + 1;
                                getData(page, 1);
                            } else {
                                //收起尾部
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, this);
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            searchDishesListAdapter.setOnItemClickListener(new SearchDishesListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    // Tapping a row opens LookDishesActivity with that row's Menus object passed
                    // under "look".
                    Intent intent = new Intent(SearchDishesActivity.this, LookDishesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("look", dataList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                /**
                 * 点击菜品列表的减，修改菜品数量
                 * @param itemView
                 * @param position
                 */
                @Override
                public void onMinusClick(View itemView, int position) {
                    // Lowers the overall count by one and treats the row's current count as the
                    // dish's new quantity. If it is above zero, the count is copied to the entry
                    // at the row's stored position in temp's list. At zero, that entry is removed
                    // and the later positions of other rows are shifted down.
                    LogUtil.log(getTag(), "position:  " + position + "    selectNumber:"
                            + dataList.get(position).getSelectNumber());
                    selectNumber = selectNumber - 1;
                    int selectNumber2 = dataList.get(position).getSelectNumber();
                    if (selectNumber2 > 0) {
                        //该菜品的数量没有被减为0
                        temp.getDishes().get(dataList.get(position).getPosition()).setSelectNumber(selectNumber2);

                    } else {
                        //该菜品的数量被减为0，从选中的集合中移除该菜品
                        int removed = dataList.get(position).getPosition();
                        temp.getDishes().remove(removed);
                        // For example, with temp's list [A, B, C] and B removed from index 1, C
                        // moves to index 1, so any row that recorded position 2 must be changed to
                        // 1.
                        shiftSearchPositions(removed);
                    }
                    // Only one unit price is subtracted, in both branches, matching the
                    // single-step decrease in selectNumber.
                    selectAllPrice = selectAllPrice - dataList.get(position).getPrice();

                    selectNumberTv.setText("" + selectNumber);
                    selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                }

                /**
                 * 点击菜品列表的加，修改菜品数量
                 * @param itemView
                 * @param position
                 */
                @Override
                public void onPlusClick(View itemView, final int position) {
                    // Raises the totals by one unit. A row count above 1 means the dish already
                    // sits in temp's list at its stored position, so only the count is copied.
                    // Otherwise this is its first selection: the row's Menus object is appended
                    // and its index is recorded as the row's position.
                    LogUtil.log(getTag(), "position:  " + position + "    selectNumber:"
                            + dataList.get(position).getSelectNumber());
                    selectNumber = selectNumber + 1;
                    selectAllPrice = selectAllPrice + dataList.get(position).getPrice();

                    if (dataList.get(position).getSelectNumber() > 1) {
                        //该菜品被选大于1次
                        temp.getDishes().get(dataList.get(position).getPosition()).
                                setSelectNumber(dataList.get(position).getSelectNumber());
                    } else {
                        //该菜品被选第1次
                        DishesInfo.Menus dishes = dataList.get(position);
                        temp.getDishes().add(dishes);
                        dataList.get(position).setPosition(temp.getDishes().size() - 1);
                    }
                    goodsAnimUtil.setAnim(itemView, shoppingCar);
                    // The labels are refreshed only when the fly-to-cart animation ends. They read
                    // the fields at that moment, so they show every click made up to then.
                    goodsAnimUtil.setOnEndAnimListener(new GoodsUtil.OnEndAnimListener() {
                        @Override
                        public void onEndAnim() {
                            LogUtil.log(getTag(), "" + dataList.get(position).getSelectNumber());
                            selectNumberTv.setText("" + selectNumber);
                            selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                        }
                    });
                }
            });
            // Gives the search box focus as soon as the page opens.
            searchNameTv.setFocusable(true);
            searchNameTv.setFocusableInTouchMode(true);
            searchNameTv.requestFocus();
            searchNameTv.requestFocusFromTouch();

            goodsAnimUtil = new GoodsUtil(this);
            // Starts with the result panel showing a prompt and the list hidden; the list becomes
            // visible only after a search returns rows.
            showGetDataResult("请输入要查找的信息");
        }
    }

    @OnClick({R.id.back_btn, R.id.submit_btn, R.id.bottom_bar_btn})
    public void onClick(View view) {
        // Handles the three views bound to onClick, told apart by view id.
        switch (view.getId()) {
            case R.id.back_btn:
                //返回页面，将未点击下单的订单保存
                saveData();
                break;
            case R.id.submit_btn:
                //点击下单
                try{
                    // Ordering needs at least one chosen dish. Both action-sheet options open
                    // ConfirmOrderActivity for a result with the Temp under "select"; they differ
                    // only in the "type" extra, 2 for the first option and 3 for the second.
                    if (selectNumber > 0) {
                        String[] temps = {"外卖", "堂食"};
                        new AlertView("选择类型", null, "取消", null,
                                temps,
                                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        //外卖
                                        Intent intent = new Intent(SearchDishesActivity.this, ConfirmOrderActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("select", temp);
                                        bundle.putInt("type", 2);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, SEARCH_DISHES_REQUEST_CODE);
                                        break;
                                    case 1:
                                        //堂食
                                        Intent intent1 = new Intent(SearchDishesActivity.this,
                                                ConfirmOrderActivity.class);
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putSerializable("select", temp);
                                        bundle1.putInt("type", 3);
                                        intent1.putExtras(bundle1);
                                        startActivityForResult(intent1, SEARCH_DISHES_REQUEST_CODE);
                                        break;
                                }
                            }
                        }).setCancelable(true).show();
                    } else {
                        showShortToast("请先选择你需要的菜");
                    }
                }catch (Exception e){
                    LogUtil.log(getTag(), e);
                }

                break;
            case R.id.bottom_bar_btn:

                //弹出选中的菜品列表
                try{
                    // The dialog opens only when isStringNull(temp.getDishes()) is false. It is
                    // built over temp's list itself, so the positions in its callbacks index that
                    // list.
                    if (!isStringNull(temp.getDishes())) {
                        myBottomDialog = new MySearchBottomDialog(this, temp.getDishes());

                        //设置dialog在界面外是否可消失
                        myBottomDialog.setCanceledOnTouchOutside(true);
                        //返回键是否使得外层dialog消失
                        myBottomDialog.setCancelable(true);

                        //底部弹出窗 item点击事件
                        myBottomDialog.setOnItemClickListener(new MySearchBottomDialog.OnItemClickListener() {
                            // Empties the search rows and resets both totals and labels, but only
                            // when there are search rows. This handler does not change temp's
                            // list. The dialog is closed in either case.
                            @Override
                            public void onClear() {
                                //清空搜索的菜品列表
                                if (!isStringNull(dataList)) {
                                    dataList.clear();
                                    searchDishesListAdapter.notifyDataSetChanged();
                                    selectNumber = 0;
                                    selectAllPrice = 0;
                                    selectNumberTv.setText("" + selectNumber);
                                    selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                                }
                                if (myBottomDialog != null && myBottomDialog.isShowing()) {
                                    myBottomDialog.dismiss();
                                }
                            }

                            @Override
                            public void onClick(View itemView, int position) {
                            }

                            // Lowers the dish's count and the totals by one unit, then copies the
                            // new count into any matching search row. That copy must happen before
                            // removal, because after removal get(position) would return the next
                            // dish. A count below 1 removes the entry and shifts stored positions.
                            @Override
                            public void onMinusClick(View itemView, int position) {
                                //菜品列表减
                                temp.getDishes().get(position).setSelectNumber(temp.getDishes().get(position).getSelectNumber() - 1);
                                selectNumber = selectNumber - 1;
                                selectAllPrice = selectAllPrice - temp.getDishes().get(position).getPrice();
                                selectNumberTv.setText("" + selectNumber);
                                selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                                syncSearchDish(temp.getDishes().get(position));
                                if (temp.getDishes().get(position).getSelectNumber() < 1) {
                                    //菜品数量小于1删掉该菜品
                                    temp.getDishes().remove(position);
                                    shiftSearchPositions(position);
                                    if (isStringNull(temp.getDishes())) {
                                        // Closes the dialog once the last chosen dish is gone.
                                        myBottomDialog.dismiss();
                                    }
                                    //更新列表
                                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemRemoved(position);
                                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemRangeChanged(position, temp.getDishes().size());
                                } else {
                                    //更新列表
                                    myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
                                }
                            }

                            // Mirrors onMinusClick without the removal step: one more unit is
                            // added to the dish, the totals, and any matching search row.
                            @Override
                            public void onPlusClick(View itemView, int position) {
                                //菜品列表加
                                temp.getDishes().get(position).setSelectNumber(temp.getDishes().get(position).getSelectNumber() + 1);
                                selectNumber = selectNumber + 1;
                                selectAllPrice = selectAllPrice + temp.getDishes().get(position).getPrice();
                                selectNumberTv.setText("" + selectNumber);
                                selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
                                syncSearchDish(temp.getDishes().get(position));
                                //更新列表
                                myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
                            }
                        });

                        //开启底部弹出窗
                        myBottomDialog.show();
                    }
                }catch (Exception e){
                    LogUtil.log(getTag(), e);
                }

                break;
        }
    }


    /**
     * 将选中菜品的数量同步到搜索列表
     */
    private void syncSearchDish(DishesInfo.Menus dish) {
        // Copies the dish's count to every search row with the same id and redraws each match;
        // rows without a match are left as they are.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getId() == dish.getId()) {
                dataList.get(i).setSelectNumber(dish.getSelectNumber());
                searchDishesListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 从选中集合移除菜品后，更新搜索列表中记录的位置
     */
    private void shiftSearchPositions(int removed) {
        // Keeps each row's stored index into temp's list valid after the entry at the removed
        // index is deleted, by lowering every stored position greater than that index by one.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getPosition() > removed) {
                dataList.get(i).setPosition(dataList.get(i).getPosition() - 1);
            }
        }
    }

    /**
     * 根据搜索的条件从网络获取菜品
     *
     * @param page1
     */
    private void getData(final int page1, final int state) {
        // Requests one page of dishes matching the search text. A state of 0 means a new search:
        // it shows the spinner and fills dataList, which the search button has already emptied,
        // then refreshes the whole list. A state of 1 means load-more: it appends the page and
        // notifies each inserted row.
        if (addDataList != null) {
            addDataList.clear();
        }
        if (state == 0) {
            showGetDataProgress();
        }

        // IP is not declared in this class; the endpoint is built from it on every call.
        final String dataUrl = "http://" + IP + "/masc_kitchen/api/menu/findNameForPhone";

        OkHttpUtils
                .post(dataUrl)
                .tag(getTag())
                .params("businessId", "" + temp.getBusInfo().getId())
                .params("name", getText(searchNameTv))
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page1 + ",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s,
                                           Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login: an error dialog is shown along with the failure text, and no
                            // rows are parsed.
                            if (response != null && response.priorResponse() != null &&
                                    (response.priorResponse().code()==302 ||
                                            response.priorResponse().code()==301)){
                                //判断是否被重定向
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                showGetDataResult("获取信息失败");
                            }else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                SearchDishesInfo tempInfo = gson.fromJson(s,
                                        new TypeToken<SearchDishesInfo>() {
                                        }.getType());

                                // The result field is checked only when the page has rows; a null
                                // or empty list always goes to the not-found branch.
                                if (tempInfo != null && tempInfo.getList() != null && !tempInfo.getList().isEmpty()) {
                                    if ("success".equals(tempInfo.getResult())) {
                                        //得到信息，隐藏progress
                                        hideGetDataLl();
                                        errorTitle.setVisibility(View.GONE);
                                        addDataList.addAll(tempInfo.getList());
                                        //遍历检查数据添加与原有的选中表中是否有重复的，如果有将原有的selectNumber赋值给新的
                                        //并记录该菜品在原list中的位置
                                        for (int i = 0; i < addDataList.size(); i++) {
                                            for (int j = 0; j < temp.getDishes().size(); j++) {
                                                if (temp.getDishes().get(j).getId() == addDataList.get(i).getId()) {
                                                    addDataList.get(i).setSelectNumber(temp.getDishes().get(j).getSelectNumber());
                                                    addDataList.get(i).setPosition(j);
                                                }
                                            }
                                        }
                                        // maxPage is refreshed from every successful page, so
                                        // load-more stops at the server's latest total.
                                        maxPage = tempInfo.getTotalPage();
                                        switch (state) {
                                            case 0:
                                                dataList.addAll(addDataList);
                                                //收起头部与尾部
                                                recyclerView.onRefreshCompleted();
                                                searchDishesListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                //本次开始添加的位置
                                                int start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                for (int i = start_position; i < start_position + addDataList.size(); i++) {//本次最后的位置
                                                    searchDishesListAdapter.notifyItemInserted(i);
                                                }
                                                //收起头部与尾部
                                                recyclerView.onRefreshCompleted();
                                                break;
                                        }
                                        LogUtil.log(getTag(), "页数：" + maxPage);
                                    } else if ("error".equals(tempInfo.getResult())) {
                                        // Both non-success results replace the list with a message
                                        // and close the header or footer.
                                        showGetDataResult(getResources().getString(R.string.web_error));
                                        searchDishesListAdapter.notifyDataSetChanged();
                                        //收起头部与尾部
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        showGetDataResult(getResources().getString(R.string.other_error));
                                        searchDishesListAdapter.notifyDataSetChanged();
                                        //收起头部与尾部
                                        recyclerView.onRefreshCompleted();
                                    }
                                } else {
                                    //返回数据为null 代表未找到信息
                                    if (state == 0) {
                                        showGetDataResult("未查找到相应信息");
                                    }
                                    //收起头部与尾部
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from updating the views is logged. A
                            // new search then shows the generic error text, and the footer is
                            // always closed.
                            LogUtil.log(getTag(), e);
                            if (state == 0) {
                                showGetDataResult(getResources().getString(R.string.other_error));
                            }
                            recyclerView.onRefreshCompleted();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            // A network failure shows the error text, which hides the list in both
                            // states, including during load-more.
                            showGetDataResult(getResources().getString(R.string.error));
                            searchDishesListAdapter.notifyDataSetChanged();
                            //收起头部与尾部
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }

    /**
     * 显示更新数据对话框
     */
    public void showGetDataProgress(){
        // Swaps the list for the result panel with the spinner running and the text hidden.
        // Together with the next two methods it puts the same four views into one of three states.
        try{
            recyclerView.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            searchResultTv.setVisibility(View.GONE);

            progress.startAnimator();
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
    }

    /**
     * 显示更新数据结果并关闭该对话框
     * @param result 显示的结果
     */
    public void showGetDataResult(String result){
        // Shows the result panel with only the message, stopping the spinner first.
        try{
            recyclerView.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.VISIBLE);

            progress.stopAnimator();
            progress.setVisibility(View.GONE);
            searchResultTv.setVisibility(View.VISIBLE);
            searchResultTv.setText(result);

        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
    }

    /**
     * 得到结果后隐藏该对话框
     */
    public void hideGetDataLl(){
        // Shows the list and hides the whole result panel, stopping the spinner.
        try{
            recyclerView.setVisibility(View.VISIBLE);
            searchResultLl.setVisibility(View.GONE);

            progress.stopAnimator();
            progress.setVisibility(View.GONE);
            searchResultTv.setVisibility(View.GONE);
        }catch (Exception e){
            LogUtil.log(getTag(),e);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Both listeners are set again each time the window gains focus, replacing the earlier
        // ones rather than adding to them.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchNameTv.requestFocus();
                    searchNameTv.requestFocusFromTouch();
                    //打开键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // If showSoftInput reports that the keyboard was not shown, toggleSoftInput is
                    // tried as a second way to open it.
                    boolean isShow = imm.showSoftInput(searchNameTv, InputMethodManager.SHOW_IMPLICIT);
                    LogUtil.log(getTag(), "-----isShow-----" + isShow);
                    if (!isShow) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log(getTag(), "-----点击-----");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard before searching. For non-empty input it resets to page 1
                    // and clears the rows, so state 0 fills the list from scratch.
                    imm.hideSoftInputFromWindow(searchNameTv.getWindowToken(), 0);
                    if (isStringNull(searchNameTv)) {
                        showGetDataResult("您没有输入任何信息");
                    } else {
                        //获取数据
                        page = 1;
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                        }
                        getData(page, 0);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page with the result code as soon as it resumes with ERROR_CODE at -10001;
        // init sets it to -10000.
        if (ERROR_CODE == -10001) {
            setResult(SEARCH_DISHES_RESULT_CODE);
            finish();
        }
    }

    @Override
    public void onStop() {
        // Closes any open pull header or footer before the page stops.
        if (recyclerView != null) {
            recyclerView.onRefreshCompleted();
        }
        super.onStop();
    }

    /**
     * 页面退出时被调用
     */
    private void saveData() {
        // Replaces the stored order rows for this business: the old rows are deleted first, so
        // removed dishes do not stay, and then one row per chosen dish is written with its
        // business id, type id, dish id and count. If anything throws, the error is only logged
        // and the page stays open.
        try{
            DbHelper dbHelper = new DbHelper(this);
            //清空旧数据
            dbHelper.deleteBusTangshiOrder(temp.getBusInfo().getId());
            //保存当前数据
            for (int i = 0; i < temp.getDishes().size(); i++) {
                DishesInfo.Menus dishes = temp.getDishes().get(i);
                BusTangshiOrder busTangshiOrder = new BusTangshiOrder(null, dishes.getBusinessId(),
                        dishes.getTypeId(), dishes.getId(), dishes.getSelectNumber());
                dbHelper.addBusTangshiOrder(busTangshiOrder);
            }
            setResult(SEARCH_DISHES_RESULT_CODE);
            finish();
        }catch (Exception e){
            LogUtil.log(getTag(), e);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuccess;
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                //返回键，保存数据后关闭页面
                saveData();
                isSuccess = true;
                break;

            default:
                isSuccess = super.onKeyDown(keyCode, event);
                break;
        }
        return isSuccess;
    }
}
