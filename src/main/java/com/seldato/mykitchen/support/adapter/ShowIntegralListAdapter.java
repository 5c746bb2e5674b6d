/*
 * Lists a user's point records in a RecyclerView, one row per UserIntegral. onBindViewHolder
 * writes the description, a formatted creation time and a signed, colored amount. It then attaches
 * click and long-click handlers that forward the row to the optional OnItemClickListener. The
 * listener field is read when a click happens, so setOnItemClickListener works whether it is
 * called before or after binding.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.IntegralInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;

import java.util.List;

public class ShowIntegralListAdapter extends RecyclerView.Adapter<ShowIntegralListAdapter.ListViewHolder> {
    Context context;
    List<IntegralInfo.UserIntegral> data;
    OnItemClickListener listener;

    public ShowIntegralListAdapter(Context context, List<IntegralInfo.UserIntegral> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root= View.inflate(context, R.layout.item_integral,null);
        ListViewHolder vh = new ListViewHolder(root);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        // This get runs outside the try, so an exception it throws is not caught and logged here.
        IntegralInfo.UserIntegral item=data.get(position);

        try{

            holder.numberTv.setText(TextUtils.isEmpty(item.getInfo())?"":item.getInfo());
            holder.timeTv.setText(DateUtil.getDate(item.getCreateTime()));


            /*
                类型     0：增加 1：减少
             */
            if(item.getType()==0){
                // Type 0 shows a plus sign in green, and every other type shows a minus sign in
                // orange. So type 1 with count 5 reads "- 5".
                holder.typeTv.setText("+ "+item.getCount());
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.store_light_green));
            }else{
                holder.typeTv.setText("- "+item.getCount());
                holder.typeTv.setTextColor(context.getResources().getColor(R.color.store_orange));

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when the row was bound. The size and null checks keep
                    // a position beyond the current list from reaching the listener after the list
                    // shrinks.
                    if (listener != null && data!=null&&position<data.size()&&data.get(position)!=null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data!=null&&position<data.size()&&data.get(position)!=null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });




        }catch (Exception e){
            LogUtil.log("comment",e);
        }

    }

    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.number_tv)
        TextView numberTv;
        @Bind(R.id.type_tv)
        TextView typeTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


    }

    /**
     * Both callbacks receive the row's item view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

}
