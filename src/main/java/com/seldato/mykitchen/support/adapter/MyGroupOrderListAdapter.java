/*
 * Shows a list of group orders in a RecyclerView, one row per order. Each row holds the shop icon,
 * name, date, status, a payment countdown, prices and an optional QR code. onCreateViewHolder
 * inflates the row layout, and the holder binds its views through ButterKnife. onBindViewHolder
 * then fills the row from the order at that position and routes every button tap to the
 * OnItemClickListener along with the position. One shared Handler runs a one-minute countdown task
 * per holder, and the task rebinds its row when it fires. The listener may be null or set later,
 * and every callback checks for it.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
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
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.List;

/**
 * 我的拼团列表
 */
public class MyGroupOrderListAdapter extends RecyclerView.Adapter<MyGroupOrderListAdapter.ListViewHolder> {
    /**
     * The context is used to inflate rows and read resources. The list is kept as given, not
     * copied, so caller changes show once the adapter is notified.
     */
    Context context;
    List<OrderInfo.Order> data;
    OnItemClickListener listener;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * adapter. All holders share it for their countdown tasks.
     */
    Handler handler = new Handler();

    public MyGroupOrderListAdapter(Context context, List<OrderInfo.Order> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_my_group_order, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // If any step throws, the exception is only logged, and the row keeps whatever was set
        // before the failure.
        try {
            final OrderInfo.Order order = data.get(position);
            //头像显示
            String url = BaseActivity.headImageUrl + order.getBusIcon();
            ShowImageUtil.showBusCircleImage(context, url, holder.storeImage);
            //名字显示
            holder.nameTv.setText(order.getBusName());
            //时间显示
            holder.dateTv.setText(DateUtil.getDateFull(order.getCreateTime()));
            // Always hidden here, although its click listener is still attached further down.
            holder.againBtn.setVisibility(View.GONE);
            //状态
            if (order.getStatus() == OrderStatus.FINISH) {
                //完成的状态
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.text_no));
                // An isComment value of 0 shows the comment button, and any other value hides it
                // and marks the status as already commented.
                if (order.getIsComment() == 0) {
                    //未评价
                    holder.commentBtn.setVisibility(View.VISIBLE);
                    holder.commentBtn.setText(R.string.assess_get_intgral);
                    holder.statusTv.setText("已完成");
                } else {
                    holder.commentBtn.setVisibility(View.GONE);
                    holder.statusTv.setText("已完成(已评价)");
                }
            } else {
                //非完成状态
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                holder.commentBtn.setVisibility(View.GONE);
                // Uses the status as an index into the OrderStatus string array only when 0 <
                // status < array length. For example, with six entries, status 3 shows entry 3,
                // while 0, negative or out-of-range values fall through to the fixed text below.
                if (order.getStatus() > 0 && order.getStatus() < context.getResources().getStringArray(R.array.OrderStatus).length) {
                    holder.statusTv.setText(context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()]);
                } else {
                    holder.statusTv.setText("待支付");
                }
            }
            // Milliseconds since the order was created. It is negative if the creation time is
            // later than the device clock.
            final long tempYime = System.currentTimeMillis() - order.getCreateTime().getTime();
            //待支付的情况
            handler.removeCallbacks(holder.payTask);
            if (order.getStatus() == OrderStatus.WAIING_PAY) {
                // The countdown shows only for payment type 0, not yet paid, and elapsed time
                // strictly between 0 and 900000 ms (15 minutes).
                if (order.getPaymentType() == 0 && order.getIsPayment() == 0 && (tempYime > 0) && (tempYime < 1000 * 60 * 15)) {
                    holder.payBtn.setVisibility(View.VISIBLE);
                    // Integer division gives whole elapsed minutes from 0 to 14, so the label
                    // reads 15 down to 1. For example, 270000 ms elapsed is 4 minutes, which shows
                    // 11.
                    holder.payBtn.setText("支付剩余时间" + (15 - tempYime / 1000 / 60) + "分钟");
                    // After one minute the row is rebound, which recomputes the countdown. A new
                    // delayed task replaces the holder's earlier one on each such bind.
                    handler.postDelayed(holder.payTask = new Runnable() {
                        @Override
                        public void run() {
                            // The elapsed time was captured at bind, so a bind made during the
                            // fourteenth elapsed minute reports the order as timed out when the
                            // task fires a minute later.
                            if (tempYime / 1000 / 60 == 14) {
                                //超时未付款
                                if (listener != null) {
                                    listener.onOut(holder.payBtn, position);
                                }
                            }
                            // Rebinding this position runs onBindViewHolder again, which
                            // recomputes the countdown or switches the row to the timed-out
                            // branch.
                            notifyItemChanged(position);
                        }
                    }, 1000 * 60);
                } else {
                    //超时
                    holder.payBtn.setVisibility(View.GONE);
                    // Any waiting-to-pay order outside the countdown conditions, including other
                    // payment types or already-paid flags, is shown as cancelled, and onOut runs
                    // on every bind of such a row.
                    holder.statusTv.setText("已取消");
                    if (listener != null) {
                        listener.onOut(holder.payBtn, position);
                    }
                }
            } else {
                holder.payBtn.setVisibility(View.GONE);
            }
            // Blank, whitespace-only or literal "null" group names show as empty text.
            holder.dishesNameTv.setText(isStringNull(order.getGroupName()) ? "" : order.getGroupName());
            //总价格
            holder.allPriceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));
            //数量
            holder.dishesNumberTv.setText("x " + order.getGroupCount());
            //单价
            try {
                // Unit price is the total divided by the group count. If that division throws, the
                // total price is shown instead.
                holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice() / order.getGroupCount()));
            } catch (Exception e) {
                holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));
            }
            // Each click handler uses the position captured at bind time and only calls the
            // listener when it exists and the list still has a non-null entry at that position.
            holder.dishesNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            //是否显示退拼团
            if (order.getStatus() == OrderStatus.GETTING) {
                holder.quitBtn.setVisibility(View.VISIBLE);
            } else {
                holder.quitBtn.setVisibility(View.GONE);
            }
            //是否显示删除
            if (order.getStatus() == OrderStatus.WAIING_PAY || order.getStatus() == OrderStatus.CLOSE || order.getStatus() == OrderStatus.FINISH || order.getStatus() == OrderStatus.OUT_TIME) {
                holder.deletBtn.setVisibility(View.VISIBLE);
            } else {
                holder.deletBtn.setVisibility(View.GONE);
            }
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            holder.commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onComment(v, position);
                    }
                }
            });
            holder.payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onPay(v, position);
                    }
                }
            });
            holder.storeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onStore(v, position);
                    }
                }
            });
            holder.againBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onAgain(v, position);
                    }
                }
            });
            holder.quitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onQuit(v, position);
                    }
                }
            });
            holder.deletBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onDelet(v, position);
                    }
                }
            });
            // The QR code is drawn only for an order in the GETTING status that has a non-blank
            // code. It is a 100×100 bitmap with the app icon as its logo, and both are rebuilt on
            // every bind.
            if (!isStringNull(order.getTwoCode()) && order.getStatus() == OrderStatus.GETTING) {
                holder.twoCodeImage.setVisibility(View.VISIBLE);
                int scale = 100;
                Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app);
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(order.getTwoCode(), scale, scale, logo);
                holder.twoCodeImage.setImageBitmap(qrCodeBitmap);
            } else {
                holder.twoCodeImage.setVisibility(View.GONE);
            }
            holder.twoCodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onTwoCodeClick(v, position);
                    }
                }
            });
        } catch (final Exception e) {
            LogUtil.log("takeoutorder", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return data != null ? data.size() : 0;
    }

    /**
     * Returns true for null, for the literal text "null", and for strings that are empty after
     * trimming. For example, "  " trims to length 0 and returns true.
     */
    public boolean isStringNull(String str) {
        if (str == null || "null".equals(str) || str.trim().length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Holds one row's views, bound in the constructor, and the countdown task last posted for the
     * row it shows.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.twocode_image)
        ImageView twoCodeImage;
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
        ScrollForeverTextView priceTv;
        @Bind(R.id.comment_btn)
        TextView commentBtn;
        @Bind(R.id.pay_btn)
        TextView payBtn;
        @Bind(R.id.delet_btn)
        TextView deletBtn;
        @Bind(R.id.again_btn)
        TextView againBtn;
        @Bind(R.id.quit_btn)
        TextView quitBtn;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;
        @Bind(R.id.all_price_tv)
        TextView allPriceTv;
        /**
         * Kept so the next bind of this holder can remove the pending task from the shared Handler
         * before posting a new one.
         */
        Runnable payTask;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Every callback receives the view involved and the position captured at bind. onOut is called
     * from binding and from the countdown task rather than from a tap, and it always passes the
     * pay button.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onPay(View view, int position);

        void onComment(View view, int position);

        void onOut(View view, int position);

        void onStore(View view, int position);

        void onAgain(View view, int position);

        void onQuit(View view, int position);

        void onDelet(View view, int position);

        void onTwoCodeClick(View view, int position);
    }

    /**
     * May be called at any time, even with null. Rows bound earlier read this field when tapped,
     * so they pick up the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
