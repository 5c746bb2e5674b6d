/*
 * Feeds a RecyclerView with a list of virtual goods. Each bind fills one row's title, points text,
 * background and thumbnail from one item. It also attaches a click handler that forwards to the
 * listener given to setOnItemClickListener, but only for items whose status is 0. The holder's
 * views are bound by ButterKnife when the holder is built.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.VirtualGoodsInfo;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class IntegralStoreListAdapter extends RecyclerView.Adapter<IntegralStoreListAdapter.ListViewHolder> {

    Context context;
    List<VirtualGoodsInfo.VirtualGoods> data;
    OnItemClickListener listener;

    public IntegralStoreListAdapter(Context context, List<VirtualGoodsInfo.VirtualGoods> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_integral_store, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        final VirtualGoodsInfo.VirtualGoods virtualGoods = data.get(position);
        // A null or empty product name is shown as an empty string.
        holder.titleTv.setText(TextUtils.isEmpty(virtualGoods.getProductName()) ? "" : virtualGoods.getProductName());
        holder.numberTv.setText("积分数：" + virtualGoods.getIntegral());
        // Status 0 gets the white selector background, and any other status, e.g. 1, shows gray;
        // this matches the click rule below, where only status 0 reaches the listener.
        holder.root.setBackgroundResource(virtualGoods.getStatus()==0 ? R.drawable.selector_btn_white_no : R.color.gray);
        // The icon value is appended to the base URL held in BaseActivity.
        ShowImageUtil.showAllImage(context, BaseActivity.virtualGoodsUrl +virtualGoods.getProductIcon(), holder.thumbImage);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks at tap time that a listener is set and that the position captured at
                // bind still indexes a non-null item with status 0; otherwise the tap is ignored.
                if(listener !=null&& data !=null&& position < data.size()&&
                        data.get(position)!=null&&data.get(position).getStatus() == 0){
                    listener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data!=null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.thumb_image)
        ImageView thumbImage;
        @Bind(R.id.number_tv)
        ScrollForeverTextView numberTv;
        @Bind(R.id.title_tv)
        ScrollForeverTextView titleTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
