/*
 * Binds a list of OrderInfo.Order records to order rows in a RecyclerView, reading status, payment
 * and comment flags to decide which texts and action buttons each row shows. onCreateViewHolder
 * inflates the row and ListViewHolder's constructor attaches its views, then onBindViewHolder
 * fills them for one position. Every tap is forwarded, with the bound position, to the single
 * OnItemClickListener held in the listener field. That field can be set at any time, because the
 * click handlers read it only when tapped. The adapter keeps the caller's list object itself, so
 * changes to that list and the adapter's change notifications have to go together.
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
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.model.config.OrderStatus;
import com.seldato.mykitchen.support.utils.CommonUtil;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.ShowImageUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class MyTangShiOrderListAdapter extends RecyclerView.Adapter<MyTangShiOrderListAdapter.ListViewHolder>{

    /**
     * Used to inflate rows and to read colours and the OrderStatus string array.
     */
    Context context;
    /**
     * The caller's own list; a null list yields zero rows, and click handlers check its current
     * size before calling the listener.
     */
    List<OrderInfo.Order> data;
    OnItemClickListener listener;
    public MyTangShiOrderListAdapter(Context context,List<OrderInfo.Order> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout_ attributes on the row's root element are not
        // resolved against the RecyclerView.
        View view = View.inflate(context, R.layout.item_my_take_out_order, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        try{
            OrderInfo.Order order = data.get(position);

            // The icon URL is the shared prefix BaseActivity.headImageUrl with the order's bus
            // icon appended directly; no separator is added here.
            ShowImageUtil.showBusCircleImage(context,BaseActivity.headImageUrl + order.getBusIcon(),holder.storeImage);
            holder.nameTv.setText(order.getBusName());
            holder.dateTv.setText(DateUtil.getDateFull(order.getCreateTime()));
            // Payment is offered only for an order in ACCEPTED_WAITING_DEAL whose payment type is
            // 0 and whose isPayment flag is 0. Every other combination hides the button, which
            // matters because holders are reused across rows.
            if(order.getStatus() == OrderStatus.ACCEPTED_WAITING_DEAL && order.getPaymentType() == 0 && order.getIsPayment() == 0){
                holder.payBtn.setVisibility(View.VISIBLE);
                holder.payBtn.setText("付款");
            }else{
                holder.payBtn.setVisibility(View.GONE);
            }

            // Finished orders always show the again button. They also show a comment button while
            // isComment is 0, and the status text records whether a comment exists.
            if (order.getStatus() == OrderStatus.FINISH) {
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.text_no));
                if (order.getIsComment() == 0){
                    holder.commentBtn.setVisibility(View.VISIBLE);
                    holder.commentBtn.setText(R.string.assess_get_intgral);
                    holder.statusTv.setText("已完成");
                }
                else{
                    holder.commentBtn.setVisibility(View.GONE);
                    holder.statusTv.setText("已完成(已评价)");
                }
                holder.againBtn.setVisibility(View.VISIBLE);
            } else {
                holder.againBtn.setVisibility(View.GONE);
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                holder.commentBtn.setVisibility(View.GONE);
                // Any status at or below 0, or at or past the array's length, shows "待支付";
                // otherwise the status indexes the OrderStatus array directly. For example, with a
                // five-entry array, status 2 shows entry 2, while status 5 falls back to "待支付".
                holder.statusTv.setText(order.getStatus() <= 0 || order.getStatus() >= context.getResources().getStringArray(R.array.OrderStatus).length ?
                        "待支付" : context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()]);
            }
            // The quit button is hidden for every row.
            holder.quitBtn.setVisibility(View.GONE);

            // This has its own try block so that a menu entry with no menu object only clears the
            // dish text. Without it, the price and click listeners below would be
            // skipped.
            try {
                if (order.getOrderMenus() != null && !order.getOrderMenus().isEmpty()) {
                    // One dish shows its name alone; several show the first dish's name plus the
                    // count, so three dishes starting with a dish named X read "X等3件商品". A null or
                    // empty first name is replaced by "未命名" in both forms.
                    if (order.getOrderMenus().size() == 1)
                        holder.dishesNameTv.setText(TextUtils.isEmpty(order.getOrderMenus().get(0).getMenu().getName()) ? "未命名" :
                                "" + order.getOrderMenus().get(0).getMenu().getName());
                    else
                        holder.dishesNameTv.setText(TextUtils.isEmpty(order.getOrderMenus().get(0).getMenu().getName()) ? "未命名等" + order.getOrderMenus().size() + "件商品" :
                                order.getOrderMenus().get(0).getMenu().getName() + "等" +order.getOrderMenus().size() + "件商品");
                } else {
                    // With no dishes the line is cleared rather than keeping the previous row's
                    // text.
                    holder.dishesNameTv.setText("");
                }
            } catch (Exception e) {
                holder.dishesNameTv.setText("");
                LogUtil.log("MyTangShiOrderListAdapter.java","onBindViewHolder(行数：116)-->>[holder, position]" + e);
            }

            // Delete is offered for orders in WAIING_PAY, CLOSE, FINISH or OUT_TIME and hidden for
            // all other statuses.
            if (order.getStatus() == OrderStatus.WAIING_PAY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.FINISH || order.getStatus() == OrderStatus.OUT_TIME){
                holder.deletBtn.setVisibility(View.VISIBLE);
            }else{
                holder.deletBtn.setVisibility(View.GONE);
            }


            // Each handler captures the position from this bind. At tap time it checks that a
            // listener is set and that the index still holds a non-null order, so a list that
            // shrank since binding does not throw.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v,position);
                    }
                }
            });
            // The price text is the currency sign followed by CommonUtil.showPrice's formatting of
            // the order's raw price.
            holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));

            holder.dishesNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v,position);
                    }
                }
            });

            // A view holds one click listener at a time, so the handler set for this button
            // further down replaces this one, and taps on it reach onComment rather than onClick.
            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v,position);
                    }
                }
            });
            // Taps on the store image go to onStore instead of the row's onClick.
            holder.storeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onStore(v,position);
                    }
                }
            });
            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onComment(v,position);
                    }
                }
            });
            // The pay button is visible only in the state checked above, but its handler is
            // attached for every row.
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onPay(v,position);
                    }
                }
            });
            holder.againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onAgain(v,position);
                    }
                }
            });
            holder.deletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onDelet(v,position);
                    }
                }
            });
        }catch (Exception e){
            LogUtil.log("MyTangShiOrderListAdapter.java","onBindViewHolder(行数：202)-->>[holder, position]" + e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    /**
     * Field types must match the layout's views, because binding casts each found view to the
     * declared type.
     */
    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.store_image)
        ImageView storeImage;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.status_tv)
        TextView statusTv;
        @Bind(R.id.date_tv)
        TextView dateTv;
        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.price_tv)
        TextView priceTv;
        @Bind(R.id.comment_btn)
        TextView commentBtn;
        @Bind(R.id.delet_btn)
        TextView deletBtn;
        @Bind(R.id.pay_btn)
        TextView payBtn;
        @Bind(R.id.again_btn)
        TextView againBtn;
        @Bind(R.id.quit_btn)
        TextView quitBtn;
        public ListViewHolder(View itemView) {
            super(itemView);
            // After this call the @Bind fields are filled, so they are usable as soon as the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * True for null, the literal text "null", or text that is empty after trimming; for example "
     * " and "null" both count, while " a " does not.
     */
    public boolean isStringNull(String str) {
        return str == null || "null".equals(str) || str.trim().length() <= 0;
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one on their next tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every method receives the tapped view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
        void onStore(View view, int position);
        void onComment(View view, int position);
        void onDelet(View view, int position);
        void onAgain(View view, int position);
        void onPay(View view, int position);
        void onOut(View view, int position);
    }
}
