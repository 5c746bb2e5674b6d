/*
 * Shows business users as rows of a circular picture and a name, with a white background for
 * status 3 and gray for any other status. onCreateViewHolder inflates item_simple_store, and the
 * holder binds its views when it is built; onBindViewHolder fills the row and installs tap and
 * long-press handlers. Those handlers read the listener field and the data list at the moment of
 * the press, so setOnItemClickListener may be called before or after rows are bound. Taps reach
 * the listener only for status 3 entries, and long presses for any non-null entry still in range.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.StoreInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

/**
 * 功能说明：商家的列表-适配器 <br>
 */
public class SimpleStoreListAdapter extends RecyclerView.Adapter<SimpleStoreListAdapter.ListViewHolder> {
    /**
     * Data is kept by reference and may be null, in which case getItemCount reports no rows;
     * listener stays null until it is set, and until then presses are ignored.
     */
    Context context;
    List<StoreInfo.BusinessUser> data;
    OnItemClickListener listener;

    public SimpleStoreListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_simple_store, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        // If anything in binding throws, the error is logged, the row's click handlers are removed
        // and the rest of the row is left as it was.
        try {
            final StoreInfo.BusinessUser  store = data.get(position);
            ShowImageUtil.showBusCircleImage(context,BaseActivity.headImageUrl + store.getBusinessInfoAddress(),holder.imageView);
            // A null or empty name shows as blank text.
            holder.contentTv.setText( TextUtils.isEmpty(store.getName()) ? "" : store.getName() );
            holder.contentTv.setBackgroundResource( store.getStatus() == 3 ? R.color.white: R.color.gray);

            // position is the value captured at bind time; re-reading data here means that a list
            // which has since shrunk, or a null entry, ends the tap without calling the listener.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && data != null ){
                        if (position >= data.size() || data.get(position) == null) return ;

                        // Status is read from the current list entry rather than the one bound
                        // above, so an entry whose status has become 3 is tappable even before the
                        // row is rebound.
                        if (data.get(position).getStatus() == 3)
                            listener.onClick(view, position);
                    }
                }
            });

            holder.root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null && data != null){
                        if (position >= data.size() || data.get(position) == null) return false;

                        listener.onLongClick(view, position);
                    }
                    // Returning false leaves the long press unconsumed, so Android may still
                    // deliver a tap when the finger lifts, and that tap goes through the status
                    // check above.
                    return false;
                }
            });

        } catch (Exception e) {
            LogUtil.log("dealorderadapter", "出错啦 " + Log.getStackTraceString(e));
            holder.root.setOnClickListener(null);
            holder.root.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.image)
        ImageView imageView;
        @Bind(R.id.content_tv)
        ScrollForeverTextView contentTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position); // 点击事件

        void onLongClick(View view, int position); // 长按监听
    }
}
