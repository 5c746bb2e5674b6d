/*
 * Bottom tab bar that pairs its AlphaView children, in layout order, with ViewPager pages. Tapping
 * a tab jumps to its page without smooth scrolling, and while swiping the icons of the current and
 * next tab cross-fade. setViewPager collects the children once, so it must run after they are in
 * place; afterwards the selected tab has icon alpha 1 and the others 0.
 */
package com.seldato.mykitchen.support.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.seldato.mykitchen.support.widget.AlphaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：子控件 AlphaView 依次对应 ViewPager 的各页
 */
public class AlphaIndicator extends LinearLayout {
    ViewPager viewPager;
    List<AlphaView> alphaViews = new ArrayList<>();

    public AlphaIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定 ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first keeps a repeated setViewPager call from collecting the same tabs twice.
        alphaViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaView) {
                // The page index counts only AlphaView children, so other views between tabs do
                // not shift page numbers.
                final int position = alphaViews.size();
                AlphaView alphaView = (AlphaView) getChildAt(i);
                alphaView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击标签，切换页面
                        AlphaIndicator.this.viewPager.setCurrentItem(position, false);
                    }
                });
                alphaViews.add(alphaView);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动时当前页与下一页渐变
                if (positionOffset > 0 && position + 1 < alphaViews.size()) {
                    alphaViews.get(position).setIconAlpha(1 - positionOffset);
                    alphaViews.get(position + 1).setIconAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                resetState();
                if (position < alphaViews.size()) {
                    alphaViews.get(position).setIconAlpha(1f);
                }
            }
        });
        // The initial state is set here because no selection event fires for the page already
        // showing when the pager is bound.
        resetState();
        if (viewPager.getCurrentItem() < alphaViews.size()) {
            alphaViews.get(viewPager.getCurrentItem()).setIconAlpha(1f);
        }
    }

    /**
     * 全部标签置为未选中
     */
    public void resetState() {
        for (AlphaView alphaView : alphaViews) {
            alphaView.setIconAlpha(0f);
        }
    }

    public List<AlphaView> getAlphaViews() {
        return alphaViews;
    }
}
