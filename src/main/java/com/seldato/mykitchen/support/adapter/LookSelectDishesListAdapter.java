/*
 * Supplies rows for a ListView of the dishes in a group-buy selection. Each entry's menu provides
 * the picture, name and price, and the entry itself provides the count; the status view is always
 * hidden. Rows are reused through convertView, and the holder is kept in the view's tag, so
 * ButterKnife binding runs once per inflated row.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.model.bean.GroupInfo;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.MyImageView;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class LookSelectDishesListAdapter extends BaseAdapter{

    List<GroupInfo.GroupBuyMenu> data;
    Context context;
    LayoutInflater inflater = null;

    public LookSelectDishesListAdapter(List<GroupInfo.GroupBuyMenu> data, Context context){
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when no recycled view is offered; a recycled view
        // already carries the holder stored in its tag here.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_dishes_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        DishesInfo.Menus menu = data.get(position).getMenu();
        // An entry without a menu is only logged, and none of the row's views are updated for it.
        if(menu == null){
            LogUtil.log("selectdisheslistadapter", "  menu  空啦");
        } else{
            // If any step throws, for instance while converting the price, the remaining steps are
            // skipped and the message is logged.
            try {
                ShowImageUtil.showImage(context, BaseActivity.menuImageUrl + menu.getMenuIcon(), holder.dishesImage);
                holder.dishesName.setText(menu.getName());
                // The price is passed through Double.valueOf and CommonUtil.showPrice before the
                // label and unit are added.
                holder.dishesPriceName.setText("价格:" + CommonUtil.showPrice(Double.valueOf(menu.getPrice())) + " 元");
                holder.dishesStatusTv.setVisibility(View.GONE);
                holder.dishesSalesNumber.setText("数量:" + data.get(position).getCount());
            } catch (Exception e) {
                LogUtil.log("selectdisheslistadapter", e.getMessage() + "   出错啦");
            }
        }
        return convertView;
    }

    /**
     * Holder cached in each row's tag; its constructor binds the annotated fields to views inside
     * the given row.
     */
    static class ViewHolder {
        @Bind(R.id.dishes_image)
        MyImageView dishesImage;
        @Bind(R.id.dishes_name)
        ScrollForeverTextView dishesName;
        @Bind(R.id.dishes_price_name)
        ScrollForeverTextView dishesPriceName;
        @Bind(R.id.dishes_sales_number)
        ScrollForeverTextView dishesSalesNumber;
        @Bind(R.id.dishes_status_tv)
        TextView dishesStatusTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
