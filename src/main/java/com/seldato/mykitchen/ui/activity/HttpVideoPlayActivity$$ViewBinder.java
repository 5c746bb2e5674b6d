/*
 * ButterKnife binder that connects HttpVideoPlayActivity's layout to its fields. bind looks up
 * eleven required views by id in source and casts each into the matching target field. The back,
 * like and add-comment views also get a click listener that forwards to target.onClick, so all
 * three share one handler that switches on the view id. unbind sets the same eleven fields back to
 * null.
 */
package com.seldato.mykitchen.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.seldato.mykitchen.R;

public class HttpVideoPlayActivity$$ViewBinder<T extends com.seldato.mykitchen.ui.activity.HttpVideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every one of
    // these ids must exist in the inflated layout. The same local view variable is reused for each
    // lookup.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.back_btn, "field 'backBtn'");
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, so a quick
    // double press on the back button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.wathch_number_tv, "field 'wathchNumberTv'");
    target.wathchNumberTv = finder.castView(view, R.id.wathch_number_tv, "field 'wathchNumberTv'");
    view = finder.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'onClick'");
    target.likeBtn = finder.castView(view, R.id.like_btn, "field 'likeBtn'");
    // The like button uses the same forwarding as back, so onClick tells the two apart only by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.like_number_tv, "field 'likeNumberTv'");
    target.likeNumberTv = finder.castView(view, R.id.like_number_tv, "field 'likeNumberTv'");
    view = finder.findRequiredView(source, R.id.add_comment_btn, "field 'addCommentBtn' and method 'onClick'");
    target.addCommentBtn = finder.castView(view, R.id.add_comment_btn, "field 'addCommentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = finder.castView(view, R.id.player, "field 'player'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned, so the activity holds no view references after
    // unbinding.
    target.backBtn = null;
    target.topBar = null;
    target.recyclerView = null;
    target.titleTv = null;
    target.wathchNumberTv = null;
    target.likeBtn = null;
    target.likeNumberTv = null;
    target.addCommentBtn = null;
    target.content = null;
    target.player = null;
    target.info = null;
  }
}
