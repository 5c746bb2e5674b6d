/*
 * Shows the dishes of an order in a RecyclerView and lets the user mark each one good or bad. A
 * parallel isCommentList keeps one rating per row index. onBindViewHolder draws the buttons from
 * that list, and their click handlers write back into it and swap the images directly. Callers
 * read the choices through getIsCommentList, which returns the same list the adapter updates.
 */
package com.seldato.mykitchen.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.OrderInfo;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.widget.ScrollForeverTextView;

import java.util.ArrayList;
import java.util.List;

public class ShowCommentDishesListAdapter extends RecyclerView.Adapter<ShowCommentDishesListAdapter.ListViewHolder> {
    Context context;
    List<OrderInfo.OrderMenuRelation> data;
    /**
     * Must be at least as long as data. The constructor fills one 0 per dish, and a shorter list
     * makes the get calls in onBindViewHolder throw, which the catch only logs.
     */
    List<Integer> isCommentList;//0:未评论，1：好评，2差评
    public ShowCommentDishesListAdapter(Context context, List<OrderInfo.OrderMenuRelation> data) {
        this.context=context;
        this.data=data;
        isCommentList=new ArrayList<>();
        // Sized once here, so entries added to data later have no rating slot.
        for(int i=0;i<data.size();i++){
            isCommentList.add(0);
        }
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root= View.inflate(context, R.layout.item_comment_order_dishes,null);
        ListViewHolder vh = new ListViewHolder(root);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {

        try{

            // An exception anywhere below is logged, and the row keeps what it showed before,
            // including any click handlers from an earlier binding.
            final OrderInfo.OrderMenuRelation item=data.get(position);

            // Falls back to a fixed label when the menu is missing or its name passes
            // isStringNull.
            holder.dishesNameTv.setText(item.getMenu()==null||isStringNull(item.getMenu().getName())?"未命名":item.getMenu().getName());
            holder.goodAssessBtn.setImageResource(isCommentList.get(position)==1?R.mipmap.ic_good_assess_select:R.mipmap.ic_good_assess_unselect);
            holder.badAssessBtn.setImageResource(isCommentList.get(position)==2?R.mipmap.ic_bad_assess_select:R.mipmap.ic_bad_assess_unselect);
            holder.badAssessBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is captured at bind time. The images are swapped here directly
                    // instead of rebinding the row, so the two buttons act as a pair where
                    // choosing one unselects the other.
                    isCommentList.set(position,2);
                    holder.goodAssessBtn.setImageResource(R.mipmap.ic_good_assess_unselect);
                    holder.badAssessBtn.setImageResource(R.mipmap.ic_bad_assess_select);
                }
            });
            holder.goodAssessBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    isCommentList.set(position,1);
                    holder.goodAssessBtn.setImageResource(R.mipmap.ic_good_assess_select);
                    holder.badAssessBtn.setImageResource(R.mipmap.ic_bad_assess_unselect);
                }
            });



        }catch (Exception e){
            LogUtil.log("store",e);
        }

    }

    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
    }


    public List<Integer> getIsCommentList() {
        return isCommentList;
    }

    /**
     * Replaces the list the bind code reads. The new list needs one entry per dish in data.
     */
    public void setIsCommentList(List<Integer> isCommentList) {
        this.isCommentList = isCommentList;
    }
    class ListViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.good_assess_btn)
        ImageView goodAssessBtn;
        @Bind(R.id.bad_assess_btn)
        ImageView badAssessBtn;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }


    /**
     * Returns true for null, the text "null", or text that is empty after trimming. For example, "
     * " trims to length 0 and counts as null, while "a" does not.
     */
    public boolean isStringNull(String str) {

        if (str == null ||"null".equals(str)|| str.trim().length() <= 0) {

            return true;

        } else {

            return false;

        }

    }


}
