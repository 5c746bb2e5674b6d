/*
 * Feeds a RecyclerView with menu categories. Each bind shows the category name, a count badge and
 * a selected or unselected look, and it sets click and long-click handlers on the name view. Those
 * handlers forward to the listener given to setOnItemClickListener, passing the row's itemView and
 * position. Selection and counts are read from the list items, so a row shows changes to them only
 * when it is bound again.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.DishesInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class MenuListAdapter   extends RecyclerView.Adapter<MenuListAdapter.ListViewHolder> {

    Context context;
    List<DishesInfo.ListMenuTypes> data;
    OnItemClickListener listener;

    public MenuListAdapter(Context context, List<DishesInfo.ListMenuTypes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_menu, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // Any exception while binding is logged under the "store" tag, and the row keeps whatever
        // was set before the failure.
        try {
            final DishesInfo.ListMenuTypes menu = data.get(position);
            // Blank names, as defined by isStringNull, show a fixed placeholder text.
            holder.menuNameTv.setText(isStringNull(menu.getName()) ? "未命名" : menu.getName());
            // The badge is shown only for a count above 0. Its text is set either way, so a count
            // of 0 leaves a hidden badge reading 0.
            holder.selectNumberTv.setVisibility(menu.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
            holder.selectNumberTv.setText(menu.getSelectNumber()+"");
            // Both views are reset to the unselected look first because holders are reused;
            // without this, a row that once showed a selected category would keep the white
            // background and the border.
            holder.itemView.setBackgroundResource(R.color.gray);
            holder.menuLeftBorder.setVisibility(View.GONE);
            if(menu.isSelect()){
                holder.itemView.setBackgroundResource(R.color.white);
                holder.menuLeftBorder.setVisibility(View.VISIBLE);
            }
            holder.menuNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at tap time against the position captured at bind, and the
                    // listener receives the whole row view rather than the tapped name view.
                    if (listener != null&& data != null&& position < data.size()&&
                            data.get(position)!=null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.menuNameTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null&& data != null&& position < data.size()&&
                            data.get(position)!=null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returning true consumes the long press, so lifting the finger afterwards
                    // does not also fire the click listener.
                    return true;
                }
            });

        }catch (Exception e){
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data!=null? data.size() : 0;
    }

    /**
     * True for null, for the literal text "null", or for text that is empty after trimming; for
     * example, "  " trims to length 0.
     */
    public boolean isStringNull(String str){
        return (str==null||"null".equals(str)||str.trim().length()<=0);
    }

    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.menu_name_tv)
        ScrollForeverTextView menuNameTv;
        @Bind(R.id.select_number_tv)
        TextView selectNumberTv;
        @Bind(R.id.menu_left_border)
        View menuLeftBorder;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks come from the row's name view and receive the row's itemView and the position
     * it was bound at.
     */
    public interface OnItemClickListener {
        void onClick(View view, int pos);
        void onLongClick(View view,int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
