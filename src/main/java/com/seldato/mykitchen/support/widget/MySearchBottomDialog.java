/*
 * Shows a full-width bottom sheet with one RecyclerView built from a list of DishesInfo.Menus
 * items. The constructors store the context and, in one case, the list. onCreate sizes the window,
 * inflates the search layout, binds the view and attaches a new PopSearchDishesListAdapter.
 * dismiss clears the bound field, and the listener and adapter accessors only store and return
 * references.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.support.adapter.PopSearchDishesListAdapter;

import java.util.List;

public class MySearchBottomDialog extends BottomSheetDialog {


    @Bind(R.id.shopping_recyclerView)
    RecyclerView recyclerView;
    PopSearchDishesListAdapter popSelectDishesListAdapter;
    OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Null unless the two-argument list constructor was used; onCreate passes it to the adapter as
     * it is.
     */
    List<DishesInfo.Menus> selectDishesList;

    public MySearchBottomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MySearchBottomDialog(Context context, List<DishesInfo.Menus> selectDishesList) {
        super(context);
        this.context = context;
        this.selectDishesList = selectDishesList;
    }

    public MySearchBottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected MySearchBottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        //去除上下间隙
        win.getDecorView().setPadding(0, 0, 0, 0);

        // Full width, with height wrapped to the content, after the decor padding has been removed
        // so the sheet reaches the screen edges.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        setContentView(R.layout.dialog_shopping_search);
        // Must follow setContentView so the binder can find shopping_recyclerView in the inflated
        // layout.
        ButterKnife.bind(this);
        // The list is not checked for null or empty here, so the RecyclerView stays visible and
        // always receives an adapter.
        popSelectDishesListAdapter = new PopSearchDishesListAdapter(context, selectDishesList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerViewDecoration(context, true));
        recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        recyclerView.setAdapter(popSelectDishesListAdapter);
        popSelectDishesListAdapter.setOnItemClickListener(new PopSearchDishesListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {

            }

            @Override
            public void onMinusClick(View itemView, int position) {

            }

            @Override
            public void onPlusClick(View itemView, int position) {

            }
        });
    }


    @Override
    public void dismiss() {
        // Nulls recyclerView through the generated binder before the superclass closes the sheet.
        ButterKnife.unbind(this);
        super.dismiss();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PopSearchDishesListAdapter getPopSelectDishesListAdapter() {
        return popSelectDishesListAdapter;
    }

    /**
     * Replaces only the stored reference; the RecyclerView keeps the adapter it was given, and
     * onCreate overwrites this field when it runs.
     */
    public void setPopSelectDishesListAdapter(PopSearchDishesListAdapter popSelectDishesListAdapter) {
        this.popSelectDishesListAdapter = popSelectDishesListAdapter;
    }

    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onMinusClick(View itemView, int position);

        void onPlusClick(View itemView, int position);

        void onClear();
    }
}
