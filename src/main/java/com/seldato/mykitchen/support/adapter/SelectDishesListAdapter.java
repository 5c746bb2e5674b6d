/*
 * Feeds a ListView of selected dishes, one row per GroupBuyMenu entry, from a list handed in by
 * the caller. getView reuses a recycled row and its tagged ViewHolder when one is offered. It then
 * clears every field and fills the image, name, price, status and count from the entry's menu.
 * ButterKnife fills the holder's fields when a new holder is created.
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

public class SelectDishesListAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is kept, not copied, and is read on every getCount and getView call.
     */
    List<GroupInfo.GroupBuyMenu> data;
    LayoutInflater inflater = null;


    public SelectDishesListAdapter(List<GroupInfo.GroupBuyMenu> data, Context con) {
        this.data = data;
        context = con;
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

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder; //对应整个条目的视图
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout's own layout parameters are
            // not applied. Storing the holder as the tag lets recycled rows skip the view lookups.
            convertView = inflater.inflate(R.layout.item_dishes_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DishesInfo.Menus theDishesInfo = data.get(position).getMenu();
        // A recycled row still shows the previous entry, so every field is cleared first. Without
        // this, a row with no menu, or one whose filling fails partway, would show stale data.
        holder.dishesImage.setImageDrawable(null);
        holder.dishesName.setText("");
        holder.dishesPriceName.setText("");
        holder.dishesStatusTv.setText("");
        holder.dishesSalesNumber.setText("");
        // An entry without a menu is only logged, so its row stays blank.
        if (theDishesInfo == null) {
            LogUtil.log("selectdisheslistadapter", "  menu  空啦");
        } else {
            // Fields are set in order, so a failure stops the rest. For example, if the status
            // lookup throws, the count stays blank while the image, name and price are already
            // shown.
            try {
                ShowImageUtil.showImage(context,BaseActivity.menuImageUrl + theDishesInfo.getMenuIcon(),holder.dishesImage);
                holder.dishesName.setText(theDishesInfo.getName());
                holder.dishesPriceName.setText("价格:" + CommonUtil.showPrice(Double.valueOf(theDishesInfo.getPrice())) + " 元");
                // Status values are 1-based into the DishesStatus array, and anything below 1 maps
                // to the first entry. Status 3 picks index 2, while status 0 or -1 picks index 0.
                // A status past the array's end throws, and the catch below logs it.
                holder.dishesStatusTv.setText(context.getResources().getStringArray(R.array.DishesStatus)[theDishesInfo.getStatus() < 1 ? 0 : theDishesInfo.getStatus() - 1]);
                holder.dishesSalesNumber.setText("数量:" + data.get(position).getCount());
            } catch (Exception e) {
                LogUtil.log("selectdisheslistadapter", e.getMessage() + "   出错啦");
            }
        }

        return convertView;
    }

    /**
     * Holds the row's views so they are looked up once per inflated row instead of on each getView
     * call.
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
