/*
 * Connects the views of a LuckyActivity to its fields and its click handler, as the generated
 * partner of the activity's @Bind and @OnClick annotations. bind looks up each id in the source,
 * casts the view into the matching field and, for the back, go and look buttons, routes clicks to
 * target.onClick; unbind later clears the same twelve fields.
 */
package com.seldato.mykitchen.ui.activity.shopping;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;
import com.seldato.mykitchen.support.widget.view.LuckPanLayout;
import com.seldato.mykitchen.support.widget.view.RotatePan;

public class LuckyActivity$$ViewBinder<T extends LuckyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so a layout lacking any of these ids makes findRequiredView
   * fail, and the quoted description names the field in the resulting error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener drops a tap that arrives right after an earlier one, so a quick
    // double tap reaches onClick once; the listener captures target, which is why the parameter is
    // final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields with no click handler get only the lookup and the cast.
    view = finder.findRequiredView(source, R.id.shan, "field 'shan'");
    target.shan = finder.castView(view, R.id.shan, "field 'shan'");
    view = finder.findRequiredView(source, R.id.yun, "field 'yun'");
    target.yun = finder.castView(view, R.id.yun, "field 'yun'");
    view = finder.findRequiredView(source, R.id.luckpan_layout, "field 'luckpanLayout'");
    target.luckpanLayout = finder.castView(view, R.id.luckpan_layout, "field 'luckpanLayout'");
    view = finder.findRequiredView(source, R.id.rotatePan, "field 'rotatePan'");
    target.rotatePan = finder.castView(view, R.id.rotatePan, "field 'rotatePan'");
    // The go button uses the same debounced path into onClick, which decides what to do from the
    // view id.
    view = finder.findRequiredView(source, R.id.go, "field 'go' and method 'onClick'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hit_user_tv, "field 'hitUserTv'");
    target.hitUserTv = finder.castView(view, R.id.hit_user_tv, "field 'hitUserTv'");
    view = finder.findRequiredView(source, R.id.hit_user, "field 'hitUser'");
    target.hitUser = finder.castView(view, R.id.hit_user, "field 'hitUser'");
    view = finder.findRequiredView(source, R.id.huodong_rule, "field 'huodongRule'");
    target.huodongRule = finder.castView(view, R.id.huodong_rule, "field 'huodongRule'");
    view = finder.findRequiredView(source, R.id.look_btn, "field 'lookBtn' and method 'onClick'");
    target.lookBtn = finder.castView(view, R.id.look_btn, "field 'lookBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.prize_number_tv, "field 'prizeNumberTv'");
    target.prizeNumberTv = finder.castView(view, R.id.prize_number_tv, "field 'prizeNumberTv'");
    view = finder.findRequiredView(source, R.id.game_rule, "field 'gameRule'");
    target.gameRule = finder.castView(view, R.id.game_rule, "field 'gameRule'");
  }

  /**
   * Only the fields are set to null; the three click listeners stay attached to their views and
   * still reference the target.
   */
  @Override public void unbind(T target) {
    target.backBtn = null;
    target.shan = null;
    target.yun = null;
    target.luckpanLayout = null;
    target.rotatePan = null;
    target.go = null;
    target.hitUserTv = null;
    target.hitUser = null;
    target.huodongRule = null;
    target.lookBtn = null;
    target.prizeNumberTv = null;
    target.gameRule = null;
  }
}
