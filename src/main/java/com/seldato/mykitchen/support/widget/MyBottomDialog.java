/*
 * Shows a full-width bottom sheet with the dishes now selected and, when isPingzhuo is set, a
 * header list of the order's earlier dishes above it. The constructors only store the context and
 * the lists. onCreate inflates the layout, binds the views, then fills or hides each RecyclerView
 * depending on whether its list is null or empty. Row and clear-button events go out through the
 * OnItemClickListener set by the caller. That listener is read at click time, so it can be set
 * before or after the sheet is shown. dismiss clears the bound view fields.
 */
package com.seldato.mykitchen.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.bean.SelectDishes;
import com.seldato.mykitchen.support.adapter.PopLastSelectDishesListAdapter;
import com.seldato.mykitchen.support.adapter.PopSelectDishesListAdapter;

import java.util.List;

/**
 * Bottom sheet listing the selected dishes. When isPingzhuo is set, it also shows a header list
 * built from lasrSelectDishesList.
 */
public class MyBottomDialog extends BottomSheetDialog {


    @Bind(R.id.clear_btn)
    LinearLayout clearBtn;
    @Bind(R.id.shopping_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.shop_name)
    TextView shopName;
    @Bind(R.id.shopping_head_recyclerView)
    MyRecyclerView shoppingHeadRecyclerView;
    /**
     * Stays null until onCreate finds a non-empty selectDishesList, so
     * getPopSelectDishesListAdapter can return null.
     */
    PopSelectDishesListAdapter popSelectDishesListAdapter;
    /**
     * Created only when isPingzhuo is true and lasrSelectDishesList has entries.
     */
    PopLastSelectDishesListAdapter popLastSelectDishesListAdapter;
    OnItemClickListener onItemClickListener;
    boolean isPingzhuo=false;
    Context context;
    List<SelectDishes> selectDishesList;
    List<OrderInfo.OrderMenuRelation> lasrSelectDishesList;

    public MyBottomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyBottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Leaves lasrSelectDishesList null and isPingzhuo false, so only the main list can appear.
     */
    public MyBottomDialog(Context context, List<SelectDishes> selectDishesList) {
        super(context);
        this.context = context;
        this.selectDishesList = selectDishesList;
    }
    public MyBottomDialog(Context context,List<OrderInfo.OrderMenuRelation> lasrSelectDishesList, List<SelectDishes> selectDishesList,boolean isPingzhuo) {
        super(context);
        this.context = context;
        this.selectDishesList = selectDishesList;
        this.lasrSelectDishesList=lasrSelectDishesList;
        this.isPingzhuo=isPingzhuo;
    }


    protected MyBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        //去除上下间隙
        win.getDecorView().setPadding(0, 0, 0, 0);

        // The window attributes are changed before setContentView. Together with the zero decor
        // padding, they make the sheet span the screen width and size its height to the content.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        setContentView(R.layout.dialog_shopping);
        // Binding must follow setContentView, because the generated binder finds the views inside
        // the layout just set; findRequiredView throws when a required id is absent.
        ButterKnife.bind(this);

        // When isPingzhuo is false, the header list is hidden whatever lasrSelectDishesList holds.
        if (isPingzhuo){
            shopName.setText(R.string.shopping_car_tangshi);
            // A null list is treated like an empty one: the view is hidden and no adapter is built
            // for it.
            if (lasrSelectDishesList == null || lasrSelectDishesList.isEmpty()) {
                shoppingHeadRecyclerView.setVisibility(View.GONE);
            } else {
                shoppingHeadRecyclerView.setVisibility(View.VISIBLE);
                popLastSelectDishesListAdapter = new PopLastSelectDishesListAdapter(context, lasrSelectDishesList);
                shoppingHeadRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                shoppingHeadRecyclerView.addItemDecoration(new RecyclerViewDecoration(context, true));
                shoppingHeadRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
                shoppingHeadRecyclerView.setAdapter(popLastSelectDishesListAdapter);
            }
        }else {
            shopName.setText(R.string.shopping_car);
            shoppingHeadRecyclerView.setVisibility(View.GONE);
        }
        // Example: with isPingzhuo true, three earlier dishes and an empty selectDishesList, the
        // title reads shopping_car_tangshi, the header shows three rows and the main list is GONE.
        if (selectDishesList == null || selectDishesList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            popSelectDishesListAdapter = new PopSelectDishesListAdapter(context, selectDishesList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(context, true));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            recyclerView.setAdapter(popSelectDishesListAdapter);
            // Each of the three adapter callbacks passes the view and position through unchanged,
            // and does nothing while no OnItemClickListener is set.
            popSelectDishesListAdapter.setOnItemClickListener(new PopSelectDishesListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(itemView, position);
                    }
                }

                @Override
                public void onMinusClick(View itemView, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMinusClick(itemView, position);
                    }
                }

                @Override
                public void onPlusClick(View itemView, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onPlusClick(itemView, position);
                    }
                }
            });
        }
    }

    /**
     * Called from the binder's debounced click listener on clear_btn; it reports only onClear and
     * leaves both lists and adapters untouched.
     */
    @OnClick(R.id.clear_btn)
    public void onClick() {
        if (onItemClickListener != null) {
            onItemClickListener.onClear();
        }
    }

    /**
     * Unbinding first nulls clearBtn, recyclerView, shopName and shoppingHeadRecyclerView, and
     * then the superclass closes the sheet.
     */
    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        super.dismiss();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PopSelectDishesListAdapter getPopSelectDishesListAdapter() {
        return popSelectDishesListAdapter;
    }

    /**
     * Replaces only the stored reference; the RecyclerView keeps the adapter it was given. If this
     * is called before onCreate, onCreate overwrites the field when the list is non-empty.
     */
    public void setPopSelectDishesListAdapter(PopSelectDishesListAdapter popSelectDishesListAdapter) {
        this.popSelectDishesListAdapter = popSelectDishesListAdapter;
    }

    /**
     * Implemented by the caller. The first three methods carry the tapped row view and its adapter
     * position. onClear fires from the clear button.
     */
    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onMinusClick(View itemView, int position);

        void onPlusClick(View itemView, int position);

        void onClear();
    }
}
