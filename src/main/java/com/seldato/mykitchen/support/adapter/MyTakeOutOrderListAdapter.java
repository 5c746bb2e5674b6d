/*
 * Binds a list of take-out orders into RecyclerView rows, each showing store icon, name, creation
 * time, status, a dish summary and price, and shows or hides action buttons by order status. Row
 * actions go to one OnItemClickListener together with the position captured at bind time. For an
 * unpaid order younger than 15 minutes, a per-holder Runnable posted on the shared Handler
 * refreshes the row each minute and reports the timeout through onOut. Each bind first removes the
 * holder's earlier Runnable, so a recycled row drops the timer of the order it showed before.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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

public class MyTakeOutOrderListAdapter extends RecyclerView.Adapter<MyTakeOutOrderListAdapter.ListViewHolder> {

    Context context;
    List<OrderInfo.Order> data ;
    OnItemClickListener listener;
    
    /**
     * Tied to the looper of the thread that builds the adapter, normally the main thread; every
     * row's pay timer is posted to and removed from this one instance.
     */
    Handler handler = new Handler();

    /**
     * Keeps the passed list itself, so later changes to it show up after a notify call.
     */
    public MyTakeOutOrderListAdapter(Context context, List<OrderInfo.Order> data){
        this.context = context;
        this.data = data;
    }
    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_* attributes on the item's root element are
        // dropped.
        View view = View.inflate(context,R.layout.item_my_take_out_order,null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // Any exception in binding is caught and logged at the end, leaving the row partly filled
        // from this or an earlier bind instead of crashing the list.
        try {
            final OrderInfo.Order order = data.get(position);
            ShowImageUtil.showBusCircleImage(context,BaseActivity.headImageUrl + order.getBusIcon(),holder.storeImage);
            holder.nameTv.setText(order.getBusName());
            holder.dateTv.setText(DateUtil.getDateFull(order.getCreateTime()));
            if(order.getStatus() == OrderStatus.FINISH){
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.text_no));
                if(order.getIsComment() == 0) {
                    holder.commentBtn.setVisibility(View.VISIBLE);
                    holder.commentBtn.setText(R.string.assess_get_intgral);
                    // Restores the background and text colours captured when the holder was
                    // created, since a recycled holder may still carry the green style the SENDED
                    // case sets further down.
                    holder.commentBtn.setBackgroundDrawable(holder.commentBg);
                    holder.commentBtn.setTextColor(holder.commentColors);
                    holder.statusTv.setText("已完成");
                }else {
                    holder.commentBtn.setVisibility(View.GONE);
                    holder.statusTv.setText("已完成(已评价)");
                }
                holder.againBtn.setVisibility(View.VISIBLE);
            }else {
                holder.againBtn.setVisibility(View.GONE);
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                // Hidden here so only the SENDED block below can show it again; the status label
                // indexes the OrderStatus string array by status code when the code is above 0 and
                // inside the array, so status 0 or any code past the array's end shows the
                // fallback text.
                holder.commentBtn.setVisibility(View.GONE);
                //设置订单状态文字
                holder.statusTv.setText(order.getStatus() > 0 && order.getStatus() < context.getResources().getStringArray(R.array.OrderStatus).length ?
                        context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()]:"待支付");
            }

            // Milliseconds since the order was created, fixed at bind time; the timer below reuses
            // this captured value instead of reading the clock again.
            final long tempYime = System.currentTimeMillis() - order.getCreateTime().getTime();
            // Cancels the pending tick left by whatever order this holder showed before, so a
            // recycled row does not refresh or time out for another position.
            handler.removeCallbacks(holder.payTimer);
            holder.payTimer = null;
            if(order.getStatus() == OrderStatus.WAIING_PAY) {//待支付 0
                // The countdown runs only for an unpaid order of payment type 0 created less than
                // 15 minutes (900000 ms) ago; an age of zero or less, as when the creation time is
                // ahead of the device clock, also falls to the cancelled branch.
                if (order.getPaymentType() == 0 && order.getIsPayment() == 0 && tempYime > 0 && tempYime < 15 * 60 * 1000) {
                    holder.payBtn.setVisibility(View.VISIBLE);
                    // Integer division floors the elapsed minutes: 3 min 30 s elapsed gives 15 - 3
                    // = 12 minutes left, and 14 min 59 s still shows 1.
                    holder.payBtn.setText("支付剩余时间" + (15 - tempYime / 1000 / 60) + "分钟");
                    // One tick per bind: the Runnable fires once after 60 s and calls
                    // notifyItemChanged, and the rebind that follows recomputes the age and posts
                    // a fresh tick.
                    holder.payTimer = new Runnable() {
                        @Override
                        public void run() {
                            //超过15分钟自动取消订单
                            if(tempYime / 1000 / 60 == 14 && listener != null) {
                                // Fires when the age captured at this bind was in its 15th minute
                                // (14 whole minutes); bound at 14 min 10 s, the tick at 15 min 10
                                // s reports onOut, and the rebind then sees an age over 15 minutes
                                // and takes the cancelled branch.
                                listener.onOut(holder.payBtn, position);
                            }
                            notifyItemChanged(position);
                        }
                    };
                    handler.postDelayed(holder.payTimer, 60000);
                }else{//已取消
                    holder.payBtn.setVisibility(View.GONE);
                    holder.statusTv.setText("已取消");
                    // Reached on every bind of such an order, so onOut is called each time the row
                    // is bound, with the bound position.
                    if(listener != null) {
                        listener.onOut(holder.payBtn, position);
                    }
                }
            }else holder.payBtn.setVisibility(View.GONE);
            //整个item
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, so the check covers the list
                    // having shrunk or the entry being nulled before the click.
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onClick(v,position);
                }
            });

            // Runs after the status branches, so for SENDED orders it brings back the comment
            // button hidden above as a green confirm-delivery button; the FINISH branch undoes
            // this styling on reuse.
            if(order.getStatus() == OrderStatus.SENDED){
                holder.commentBtn.setBackgroundResource(R.drawable.selector_simple_circle_green);
                holder.commentBtn.setTextColor(context.getResources().getColor(R.color.store_green));
                holder.commentBtn.setVisibility(View.VISIBLE);
                holder.commentBtn.setText("确认送达");
            }
            // A failure reading the first menu name clears the dish text and is logged here, and the
            // rest of the bind still runs.
            try {
                // The cast of the first entry to OrderMenuRelation and its getMenu() chain can
                // both throw, which is why this part has its own catch.
                if (null != order.getOrderMenus() && !order.getOrderMenus().isEmpty()) {
                    if (order.getOrderMenus().size() == 1) {
                        holder.dishesNameTv.setText(TextUtils.isEmpty(((OrderInfo.OrderMenuRelation) order.getOrderMenus().get(0)).getMenu().getName()) ? "未命名" : "" + ((OrderInfo.OrderMenuRelation) order.getOrderMenus().get(0)).getMenu().getName());
                    } else {
                        // With several entries only the first name is shown plus the total count:
                        // three entries whose first is named X give X followed by the count suffix
                        // for 3 items, and an empty first name uses the unnamed placeholder with
                        // the same count.
                        holder.dishesNameTv.setText(TextUtils.isEmpty(((OrderInfo.OrderMenuRelation) order.getOrderMenus().get(0)).getMenu().getName()) ? "未命名等" + order.getOrderMenus().size() + "件商品" : ((OrderInfo.OrderMenuRelation) order.getOrderMenus().get(0)).getMenu().getName() + "等" + order.getOrderMenus().size() + "件商品");
                    }
                }else holder.dishesNameTv.setText("");
            }catch(Exception e){
                holder.dishesNameTv.setText("");
                LogUtil.log("MyTakeOutOrderListAdapter.java","onBindViewHolder(行数：" + "131)-->>[holder, position]"+e);
            }
            //菜名
            holder.dishesNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onClick(v,position);
                }
            });

            //总价
            holder.priceTv.setText("\u00a5 " + CommonUtil.showPrice(order.getPrice()));

            //评论
            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position)) {
                        // Reads the status from the list at click time, not from the order
                        // captured at bind, to choose between onSendFinish and onComment.
                        if(data.get(position).getStatus() == OrderStatus.SENDED)
                            listener.onSendFinish(v,position);
                        else
                            listener.onComment(v,position);
                    }
                }
            });

            //退单
            if(order.getStatus() == OrderStatus.WAITING_ACCEPT || order.getStatus() == OrderStatus.ACCEPTED_WAITING_DEAL || order.getStatus() == OrderStatus.SENDING || order.getStatus() == OrderStatus.SENDED){
                // Quit is offered for WAITING_ACCEPT, ACCEPTED_WAITING_DEAL, SENDING and SENDED;
                // delete below uses a separate set, so a status can show one, the other or
                // neither.
                holder.quitBtn.setVisibility(View.VISIBLE);
            }else {
                holder.quitBtn.setVisibility(View.GONE);
            }

            //删除
            if(order.getStatus() == OrderStatus.WAIING_PAY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.FINISH || order.getStatus() == OrderStatus.OUT_TIME){
                holder.deletBtn.setVisibility(View.VISIBLE);
            }else {
                holder.deletBtn.setVisibility(View.GONE);
            }

            //店家图片
            holder.storeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onStore(v,position);
                }
            });

            //支付
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onPay(v,position);
                }
            });

            //再次购买
            holder.againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onAgain(v,position);
                }
            });

            //退单
            holder.quitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onQuit(v,position);
                }
            });

            //删除
            holder.deletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null && null != data && position < data.size() && null != data.get(position))
                        listener.onDelet(v,position);
                }
            });
        }catch (Exception e){
            LogUtil.log("MyTakeOutOrderListAdapter.java","onBindViewHolder(行数：" + "223)-->>[holder, position]"+e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data is loaded.
        return null == data ? 0 : data.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.store_image)
        ImageView storeImage;               //商家图片
        @Bind(R.id.name_tv)
        TextView nameTv;                    //商家名称
        @Bind(R.id.status_tv)
        TextView statusTv;                  //订单状态
        @Bind(R.id.date_tv)
        TextView dateTv;                    //时间
        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv; //描述
        @Bind(R.id.price_tv)
        TextView priceTv;                   //总价
        @Bind(R.id.comment_btn)
        TextView commentBtn;                //评论
        @Bind(R.id.delet_btn)
        TextView deletBtn;                  //删除
        @Bind(R.id.pay_btn)
        TextView payBtn;                    //支付
        @Bind(R.id.again_btn)
        TextView againBtn;                  //再来一次
        @Bind(R.id.quit_btn)
        TextView quitBtn;                  //退单

        /**
         * The tick currently posted for this holder, or null; onBindViewHolder removes it from the
         * handler before replacing it.
         */
        Runnable payTimer;
        /**
         * The comment button's own background and text colours, kept so the FINISH branch can undo
         * the green SENDED styling on a reused holder.
         */
        Drawable commentBg;
        ColorStateList commentColors;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Read right after the views are bound and before any onBindViewHolder call, so these
            // are the layout's own values.
            commentBg = commentBtn.getBackground();
            commentColors = commentBtn.getTextColors();
        }
    }

    /**
     * Treats null, the literal text "null" and blank strings as empty; for example "  " trims to
     * length 0 and returns true.
     */
    public boolean isStringNull(String value){
        return (null == value || "null".equals(value) || 0 >= value.trim().length());
    }

    /**
     * Each callback receives the clicked view and the position captured when the row was last
     * bound; onOut is called from binding and from the pay timer instead of from a click.
     */
    public interface OnItemClickListener{
        void onClick(View view, int position);
        void onSendFinish(View view, int position);
        void onStore(View view, int position);
        void onPay(View view, int position);
        void onAgain(View view, int position);
        void onDelet(View view, int position);
        void onQuit(View view, int position);
        void onComment(View view, int position);
        void onOut(View view, int position);
    }

    /**
     * May be set or replaced at any time: click handlers read the field when clicked, but onOut
     * calls made during a bind with no listener set are skipped.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
