/*
 * Lists exchangeable virtual goods with name, points, creation date and icon, and reports taps on
 * the icon of an available item. The list is given once in the constructor, and getItemCount and
 * onBindViewHolder read it directly; a null list shows no rows. Status 0 marks an item as
 * available: it gets the normal background and its icon tap reaches the listener, while any other
 * status gets a gray background and its taps are ignored.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VirtualGoodsInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class ExchangeListAdapter extends RecyclerView.Adapter<ExchangeListAdapter.ListViewHolder> {

    List<VirtualGoodsInfo.VirtualGoods> data;
    OnItemClickListener listener;
    Context context;

    public ExchangeListAdapter(Context context, List<VirtualGoodsInfo.VirtualGoods> virtualGoods) {
        this.context = context;
        this.data = virtualGoods;

    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_exchange, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        final VirtualGoodsInfo.VirtualGoods virtualGoods = data.get(position);
        holder.nameTv.setText(TextUtils.isEmpty(virtualGoods.getProductName()) ? "" : virtualGoods.getProductName());
        holder.numberTv.setText("积分数：" + virtualGoods.getIntegral());
        // A missing creation time shows as empty text instead of being passed to DateUtil.
        holder.dateTv.setText(virtualGoods.getCreateTime() == null ? "" : DateUtil.getDate(virtualGoods.getCreateTime()));
        // Status 0 gets the selector background and every other status the plain gray color.
        holder.root.setBackgroundResource(virtualGoods.getStatus() == 0 ? R.drawable.selector_btn_white_no : R.color.gray);
        ShowImageUtil.showImage(context, BaseActivity.virtualGoodsUrl + virtualGoods.getProductIcon(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time, so the guard reads data again at click time and
                // requires status 0.
                if (listener != null && data != null && position < data.size() && data.get(position) != null && data.get(position).getStatus() == 0) {
                    listener.onClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called with a null list.
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image) ImageView image;
        @Bind(R.id.name_tv) ScrollForeverTextView nameTv;
        @Bind(R.id.date_tv) ScrollForeverTextView dateTv;
        @Bind(R.id.number_tv)TextView numberTv;
        @Bind(R.id.root) LinearLayout root;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;

    }
}
