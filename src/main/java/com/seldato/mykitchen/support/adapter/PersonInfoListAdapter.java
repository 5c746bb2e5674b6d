/*
 * Binds AddressInfo.AddressList records to address rows in a RecyclerView, showing name, phone,
 * address, sex icon, an optional label and whether the entry is the default. onCreateViewHolder
 * inflates a row, the holder constructor attaches its views, and onBindViewHolder fills them for
 * one position and attaches click handlers. Taps go to the single OnItemClickListener in the
 * listener field, which is read at tap time. A status of 1 marks the default entry, and such rows
 * ignore set-default taps.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.AddressInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.List;

public class PersonInfoListAdapter extends RecyclerView.Adapter<PersonInfoListAdapter.ListViewHolder>{

    Context context;
    /**
     * The caller's list object itself; a null list gives zero rows.
     */
    List<AddressInfo.AddressList> data;
    OnItemClickListener listener;
    public PersonInfoListAdapter(Context context,List<AddressInfo.AddressList> list) {
        this.context = context;
        this.data = list;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_persion_info, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // One try block covers the whole bind, so a failure part-way is only logged under the tag
        // "store" and leaves the later views as the reused holder had them.
        try{
            AddressInfo.AddressList addressInfo = data.get(position);
            // Blank values, including the text "null", show as empty; only the address falls back
            // to a single space instead.
            holder.nameTv.setText(isStringNull(addressInfo.getName()) ? "" : addressInfo.getName());
            holder.addressTv.setText(isStringNull(addressInfo.getAddress()) ?  " "  : addressInfo.getAddress());
            holder.phoneTv.setText(isStringNull(addressInfo.getPhone()) ? "" : addressInfo.getPhone());
            // Sex 0 shows the female icon; any other value shows the male icon.
            holder.sexImage.setImageResource(addressInfo.getSex() == 0 ? R.mipmap.ic_female : R.mipmap.ic_male );

            holder.labelTv.setText(isStringNull(addressInfo.getTitle()) ? "" : addressInfo.getTitle());
            // A blank title hides the label entirely, not just its text.
            holder.labelTv.setVisibility(isStringNull(addressInfo.getTitle()) ? View.GONE : View.VISIBLE);
            // The checkbox is reset first and then set again by the branch below, so a reused
            // holder never keeps the previous row's state.
            holder.checkboxImage.setImageResource(R.mipmap.ic_unchecked);

            // Status 1 marks the default address, which shows the default tag, a checked box and
            // yellow set-default text; every other status shows the unchecked form.
            if(addressInfo.getStatus() == 1){
                holder.defaultAddressTv.setVisibility(View.VISIBLE);
                holder.checkboxImage.setImageResource(R.mipmap.ic_checked);
                holder.setDefaultTv.setTextColor(context.getResources().getColor(R.color.yellow));
            }else{
                holder.defaultAddressTv.setVisibility(View.GONE);
                holder.checkboxImage.setImageResource(R.mipmap.ic_unchecked);
                holder.setDefaultTv.setTextColor(context.getResources().getColor(R.color.text_no));
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(v,position);
                    }
                }
            });
            // Tapping set-default on the address that is already the default (status 1) does
            // nothing. The status is read from the list when tapped, not when bound.
            holder.setDefaultBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        if (data.get(position).getStatus() != 1)
                            listener.onSetDefault(v,position);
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
            LogUtil.log("store",e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.sex_image)
        ImageView sexImage;
        @Bind(R.id.default_address_tv)
        TextView defaultAddressTv;
        @Bind(R.id.phone_tv)
        TextView phoneTv;
        @Bind(R.id.address_tv)
        ScrollForeverTextView addressTv;
        @Bind(R.id.label_tv)
        TextView labelTv;
        @Bind(R.id.checkbox_image)
        ImageView checkboxImage;
        @Bind(R.id.set_default_tv)
        TextView setDefaultTv;
        @Bind(R.id.set_default_btn)
        LinearLayout setDefaultBtn;
        @Bind(R.id.delet_btn)
        LinearLayout deletBtn;
        @Bind(R.id.root)
        RelativeLayout root;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * True for null, the literal "null" or whitespace-only text, so a field stored as "null" is
     * shown blank rather than as that word.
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
     * Each method gets the tapped view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
        void onSetDefault(View view, int position);
        void onDelet(View view, int position);
    }
}
